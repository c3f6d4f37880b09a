// Stand-in for the B4A runtime's BA (module context and event dispatch). Written for this project
// from its callers: subs are found by lower-case name and invoked on the module.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static String packageName;
    public static final Locale cul = Locale.US;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();

    public Context context;
    public Activity activity;
    public BALayout vg;
    public String className;
    public HashMap<String, Method> htSubs;
    public SharedProcessBA sharedProcessBA;
    /** The BA that owns the subs: itself for process and class BAs, the process BA for an activity BA. */
    public BA processBA;
    /** The class instance for class modules, null for static modules. */
    public final Object module;
    private final BA parent;
    private Exception lastException;
    /** Parked ResumableSubs by event: {rsub, sender filter, module BA}. */
    static final HashMap<String, ArrayList<Object[]>> waiting = new HashMap<String, ArrayList<Object[]>>();

    public BA(BA parent, Object module, HashMap<String, Method> htSubs, String className) {
        this.parent = parent;
        this.module = module;
        this.htSubs = htSubs;
        this.className = className;
        this.context = parent.context;
        this.activity = parent.activity;
        this.vg = parent.vg;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.processBA = this;
    }

    public BA(Context context, BALayout vg, BA sharedProcessBA, String packageName, String className) {
        this.parent = null;
        this.module = null;
        this.context = context;
        this.vg = vg;
        this.className = className;
        if (context instanceof Activity)
            this.activity = (Activity) context;
        applicationContext = context.getApplicationContext();
        BA.packageName = packageName;
        if (sharedProcessBA != null) {
            this.processBA = sharedProcessBA;
            this.sharedProcessBA = sharedProcessBA.sharedProcessBA;
        } else {
            this.processBA = this;
            this.sharedProcessBA = new SharedProcessBA();
        }
    }

    public BA(Context context, BALayout vg, BA sharedProcessBA, SharedProcessBA.ModuleType type, String className) {
        this(context, vg, sharedProcessBA, context.getPackageName(), className);
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public BA getActivityBA() {
        BA b = this;
        while (b.parent != null)
            b = b.parent;
        if (b.sharedProcessBA != null && b.sharedProcessBA.activityBA != null && b.activity == null) {
            BA a = b.sharedProcessBA.activityBA.get();
            if (a != null)
                return a;
        }
        return b;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean throwErrorIfMissingSub, String event, boolean flag, Object... params) {
        String sub = event.toLowerCase(cul);
        BA target = processBA;
        ArrayList<Object[]> waiters = waiting.get(sub);
        if (waiters != null) {
            for (Object[] w : waiters) {
                if (w[2] == target && (w[1] == null || w[1] == sender)) {
                    waiters.remove(w);
                    try {
                        ((ResumableSub) w[0]).resume(target, params);
                    } catch (Exception e) {
                        throw toRuntime(e);
                    }
                    return null;
                }
            }
        }
        Object previous = senderHolder.get();
        senderHolder.set(sender);
        try {
            if (target.module instanceof SubDelegator) {
                Object r = ((SubDelegator) target.module).callSub(sub, sender, params);
                if (r != SubDelegator.SubNotFound)
                    return r;
            }
            Method m = target.htSubs == null ? null : target.htSubs.get(sub);
            // A missing sub gives null here even when throwErrorIfMissingSub is true; the B4A
            // runtime throws in that case.
            if (m == null)
                return null;
            if (params == null)
                params = new Object[0];
            return m.invoke(target.module, params);
        } catch (InvocationTargetException e) {
            throw toRuntime(e.getCause());
        } catch (Exception e) {
            throw toRuntime(e);
        } finally {
            senderHolder.set(previous);
        }
    }

    private static RuntimeException toRuntime(Throwable e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    public Object raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                raiseEvent(sender, event, params);
            }
        });
        return null;
    }

    public void raiseEventFromDifferentThread(Object sender, Object container, int delay, String event,
            boolean flag, Object[] params) {
        raiseEventFromUI(sender, event, params);
    }

    /** Parks a ResumableSub until the event is raised on this module (Wait For). */
    public void waitFor(String event, ResumableSub rs, Object senderFilter) {
        String sub = event.toLowerCase(cul);
        ArrayList<Object[]> list = waiting.get(sub);
        if (list == null)
            waiting.put(sub, list = new ArrayList<Object[]>());
        list.add(new Object[] {rs, senderFilter, processBA});
    }

    /** Resumes the sub that waits for "complete" of the given ResumableSub, if any (Return of a resumable sub). */
    public static void complete(ResumableSub finished, Object result) {
        ArrayList<Object[]> list = waiting.get("complete");
        if (list == null)
            return;
        for (Object[] w : list) {
            if (w[1] instanceof AbsObjectWrapper && ((AbsObjectWrapper<?>) w[1]).getObject() == finished) {
                list.remove(w);
                try {
                    ((ResumableSub) w[0]).resume((BA) w[2], new Object[] {result});
                } catch (Exception e) {
                    throw toRuntime(e);
                }
                return;
            }
        }
    }

    public boolean runHook(String hookName, Object target, Object[] args) {
        return false;
    }

    /**
     * Does nothing in this stub, so a result sent back to the activity reaches no callback; the
     * B4A runtime hands it to the callback registered when the activity for that result was
     * started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Does nothing in this stub, so events still reach a module whose activity is paused; the B4A
     * runtime records the pause and ignores events raised while it lasts.
     */
    public void setActivityPaused(boolean value) {
    }

    public void setLastException(Exception e) {
        lastException = e;
        getActivityBA().lastException = e;
    }

    public Exception getLastException() {
        return lastException;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        // Always false in this stub; the B4A runtime answers true when the app runs in its
        // debugger's shell mode.
        return false;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static boolean fastSubCompare(String sub, String upperCaseName) {
        return sub.equalsIgnoreCase(upperCaseName);
    }

    public static <E extends Enum<E>> E getEnumFromString(Class<E> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    public static int switchObjectToInt(Object value, Object... options) {
        for (int i = 0; i < options.length; i++) {
            if (value.equals(options[i]))
                return i;
        }
        return -1;
    }

    /** Plain decimal digits for every finite value, whole numbers without a fraction. */
    public static String NumberToString(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return String.valueOf(value);
        return java.math.BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        return Double.parseDouble(String.valueOf(o));
    }

    public static boolean ObjectToBoolean(Object o) {
        return (Boolean) o;
    }

    public static char ObjectToChar(Object o) {
        return String.valueOf(o).charAt(0);
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public abstract static class ResumableSub {
        public int state;
        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;

        public enum ModuleType {
            ACTIVITY, RECEIVER
        }
    }

    public @interface ShortName {
        String value();
    }

    public @interface Version {
        float value();
    }

    public @interface Author {
        String value();
    }
}
