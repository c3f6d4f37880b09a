// Stand-in for the B4A runtime's ServiceHelper: starts the starter service before the first activity goes on.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.util.ArrayList;

public class ServiceHelper {
    public static class StarterHelper {
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

        /**
         * Returns true when the starter service (BA.packageName + ".starter") already exists (its static processBA
         * is set): the caller then posts onStarted itself. Otherwise starts the service, keeps onStarted for
         * runWaitForLayouts and returns false.
         */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable onStarted, boolean flag) {
            if (Common.getComponentBA(processBA, "starter") != null)
                return true;
            waiting.add(onStarted);
            activity.startService(new Intent().setClassName(activity, BA.packageName + ".starter"));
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
