// Stand-in for the B4A runtime's keywords (Common): static helpers, sub calls, dialogs and units.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    /**
     * Starts at 1 in this stub whatever the screen; in the B4A runtime Density is the device
     * scale, its dpi divided by 160.
     */
    public static float Density = 1;
    public static final Colors Colors = null;
    public static final Gravity Gravity = null;
    public static final File File = null;
    public static final DateTime DateTime = null;
    public static final Regex Regex = null;
    public static final TypefaceWrapper Typeface = null;
    private static final Random random = new Random();
    private static ProgressDialog progressDialog;

    public static class DateTime {
        public static long getNow() {
            return System.currentTimeMillis();
        }
    }

    public static class Regex {
        public static String[] Split(String pattern, String text) {
            return text.split(pattern);
        }
    }

    public static class LayoutValues {
        public float Scale;
        public int Width;
        public int Height;
    }

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public interface DesignerCustomView {
        void _initialize(BA ba, Object tag, String eventName);

        void DesignerCreateView(PanelWrapper base, LabelWrapper lw, anywheresoftware.b4a.objects.collections.Map props);
    }

    public static int DipToCurrent(int length) {
        return Math.round(length * BALayout.getDeviceScale());
    }

    private static int[] activitySize(BA ba) {
        BA a = ba.getActivityBA();
        if (a.vg != null && a.vg.getWidth() > 0)
            return new int[] {a.vg.getWidth(), a.vg.getHeight()};
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        return new int[] {dm.widthPixels, dm.heightPixels};
    }

    public static int PerXToCurrent(float percentage, BA ba) {
        return (int) (percentage / 100 * activitySize(ba)[0]);
    }

    public static int PerYToCurrent(float percentage, BA ba) {
        return (int) (percentage / 100 * activitySize(ba)[1]);
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        LayoutValues lv = new LayoutValues();
        lv.Scale = dm.density;
        lv.Width = dm.widthPixels;
        lv.Height = dm.heightPixels;
        return lv;
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static Object LastException(BA ba) {
        return ba.getLastException();
    }

    /** Resolves a module given as a name, a Class or a class instance to the BA that owns its subs. */
    public static BA getComponentBA(BA ba, Object module) {
        if (module instanceof B4AClass.ImplB4AClass)
            return ((B4AClass.ImplB4AClass) module).ba;
        try {
            Class<?> cls = module instanceof Class ? (Class<?>) module
                    : Class.forName(BA.packageName + "." + module);
            Field f = cls.getField("processBA");
            return (BA) f.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean SubExists(BA ba, Object module, String sub) {
        BA target = getComponentBA(ba, module);
        return target != null && target.subExists(sub);
    }

    private static Object callSub(BA ba, Object module, String sub, Object... args) {
        BA target = getComponentBA(ba, module);
        if (target == null)
            return null;
        return target.raiseEvent(BA.senderHolder.get(), sub, args);
    }

    public static Object CallSubNew(BA ba, Object module, String sub) {
        return callSub(ba, module, sub);
    }

    public static Object CallSubNew2(BA ba, Object module, String sub, Object arg) {
        return callSub(ba, module, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object module, String sub, Object arg1, Object arg2) {
        return callSub(ba, module, sub, arg1, arg2);
    }

    /** Calls the sub on a later turn of the main looper; a receiver module not yet started is started first. */
    public static void CallSubDelayed2(final BA ba, final Object module, final String sub, final Object arg) {
        // While the module has no BA, this retries every 10 ms, at most 50 times. Only a broadcast
        // receiver is started, by sending it an Intent on the first try. Any other stopped module
        // loses the call once the tries run out, and a module given by name loses it at once. The
        // B4A runtime instead starts a stopped service or activity before calling its sub.
        BA.handler.post(new Runnable() {
            int tries;

            @Override
            public void run() {
                BA target = getComponentBA(ba, module);
                if (target == null && module instanceof Class && tries++ < 50) {
                    if (tries == 1 && android.content.BroadcastReceiver.class.isAssignableFrom((Class<?>) module))
                        BA.applicationContext.sendBroadcast(new android.content.Intent(BA.applicationContext, (Class<?>) module));
                    BA.handler.postDelayed(this, 10);
                    return;
                }
                if (target != null)
                    target.raiseEvent(null, sub, arg);
            }
        });
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
        ba.waitFor(event, rs, senderFilter);
    }

    public static void ReturnFromResumableSub(final BA.ResumableSub rs, final Object result) {
        BA.handler.post(new Runnable() {
            @Override
            public void run() {
                BA.complete(rs, result);
            }
        });
    }

    /** Runs the main looper's messages that are due now, so a busy wait keeps the UI alive. */
    public static void DoEvents() {
        if (Looper.myLooper() != Looper.getMainLooper())
            return;
        try {
            MessageQueue queue = Looper.myQueue();
            Field head = MessageQueue.class.getDeclaredField("mMessages");
            Field next = Message.class.getDeclaredField("next");
            // The queue's tail and async count follow the unlinking as in MessageQueue.next(), or later posts are lost.
            Field last = MessageQueue.class.getDeclaredField("mLast");
            Field async = MessageQueue.class.getDeclaredField("mAsyncMessageCount");
            head.setAccessible(true);
            next.setAccessible(true);
            last.setAccessible(true);
            async.setAccessible(true);
            for (int i = 0; i < 100; i++) {
                Message m;
                synchronized (queue) {
                    m = (Message) head.get(queue);
                    if (m == null || m.getTarget() == null || m.getWhen() > SystemClock.uptimeMillis())
                        return;
                    head.set(queue, next.get(m));
                    if (next.get(m) == null)
                        last.set(queue, null);
                    if (m.isAsynchronous())
                        async.setInt(queue, async.getInt(queue) - 1);
                    next.set(m, null);
                }
                m.getTarget().dispatchMessage(m);
            }
        } catch (ReflectiveOperationException e) {
            Thread.yield();
        }
    }

    public static void LogImpl(String id, String message, int color) {
        BA.LogInfo(message);
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    private static Context dialogContext(BA ba) {
        BA a = ba.getActivityBA();
        return a.activity != null ? a.activity : a.context;
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogHide();
        progressDialog = new ProgressDialog(dialogContext(ba));
        progressDialog.setMessage(text);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (RuntimeException e) {
            // the activity that showed it is gone, and its window with it
        }
        progressDialog = null;
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        // Shows the dialog, keeps it in Msgbox.visibleDialog and returns at once; the B4A
        // runtime's Msgbox is modal and returns only after the user closes it.
        Msgbox.visibleDialog = new AlertDialog.Builder(dialogContext(ba)).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String file) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, file);
        return b;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapSample(String dir, String file, int width, int height) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.InitializeSample(dir, file, width, height);
        return b;
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        // Grouping is off here, so 12345.6 with 0 and 2 gives "12345.6"; the B4A runtime's
        // NumberFormat groups thousands and gives "12,345.6".
        return NumberFormat2(number, minimumIntegers, maximumFractions, 0, false);
    }

    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions, boolean groupingUsed) {
        DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        f.setMinimumIntegerDigits(minimumIntegers);
        f.setMaximumFractionDigits(maximumFractions);
        f.setMinimumFractionDigits(minimumFractions);
        f.setGroupingUsed(groupingUsed);
        return f.format(number);
    }

    public static String SmartStringFormatter(String format, Object value) {
        // The format is ignored, so each placeholder gets the plain ObjectToString text; the B4A
        // runtime applies the number, date and other formats given there.
        return BA.ObjectToString(value);
    }

    public static int Asc(char c) {
        return c;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static double Abs(double value) {
        return Math.abs(value);
    }

    public static long Round(double value) {
        return Math.round(value);
    }

    public static double Ceil(double value) {
        return Math.ceil(value);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }
}
