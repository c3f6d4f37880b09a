package cysavia.meteocastellana;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import anywheresoftware.b4a.Msgbox;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as the system would (starter service, then the launcher activity main) and reports its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Creates the starter service and launches main, running the looper until activity_create has finished
     * and main's alert download and alert form request have ended (here they fail: there is no network, and
     * the form shows its "Errore" box), so that no JobDone of this start reaches a later one.
     */
    static main start() {
        Msgbox.visibleDialog = null;
        Robolectric.buildService(starter.class).create();
        main activity = Robolectric.buildActivity(main.class).setup().get();
        for (int i = 0; i < 100 && main.mostCurrent._tabstrip.ba == null; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(() -> (activity._httpjob._success || !activity._httpjob._errormessage.isEmpty()) && Msgbox.visibleDialog != null);
        return activity;
    }

    /** Runs the main looper while real time passes (HTTP answers on its own threads), for up to 10 s; true once done. */
    static boolean await(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    @Test
    public void run() throws Exception {
        main activity = start();
        // the splash panel stays up until the "tm" timer has hidden it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        View page;
        for (int i = 0; i < activity._pagecontainer.getObject().size(); i++) {
            page = (View) activity._pagecontainer.getObject().get(i);
            System.out.println("page " + (i + 1) + ": " + describe(page));
        }
        for (int i = 0; i < activity._tabstrip._labels.getSize(); i++)
            System.out.println("tab " + (i + 1) + ": \"" + ((TextView) activity._tabstrip._labels.GetValueAt(i)).getText() + "\"");
        Bitmap shot = Bitmap.createBitmap(activity.getWindow().getDecorView().getWidth(),
                activity.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(shot));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    static String describe(View v) {
        if (v instanceof WebView)
            return "WebView " + shadowOf((WebView) v).getLastLoadedUrl();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (((ViewGroup) v).getChildAt(i) instanceof WebView)
                    return describe(((ViewGroup) v).getChildAt(i));
        return v.getClass().getSimpleName();
    }
}
