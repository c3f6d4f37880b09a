// Stand-in for the B4A runtime's ServiceHelper: starts the starter service before the first activity goes on.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    public static class StarterHelper {
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

        /**
         * Returns true when the starter service (BA.packageName + ".starter") already exists (its static processBA
         * is set): the caller then posts onStarted itself. Otherwise starts the service, keeps onStarted for
         * runWaitForLayouts and returns false. A project without a starter returns true.
         */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable onStarted, boolean flag) {
            Class<?> starter;
            try {
                starter = Class.forName(BA.packageName + ".starter");
                if (starter.getField("processBA").get(null) != null)
                    return true;
            } catch (ReflectiveOperationException e) {
                return true;
            }
            waiting.add(onStarted);
            activity.startService(new Intent(activity, starter));
            return false;
        }

        /** Called by the starter service at the end of its onCreate: posts the kept Runnables. */
        public static void runWaitForLayouts() {
            for (Runnable r : waiting)
                BA.handler.post(r);
            waiting.clear();
        }
    }
}
