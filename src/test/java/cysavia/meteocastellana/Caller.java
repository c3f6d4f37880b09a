package cysavia.meteocastellana;

import anywheresoftware.b4a.BA;

import java.lang.ref.WeakReference;

/** Test helper: starts a caller module (a class with static processBA and its own subs) on the launched main's screen, as an activity module of a B4A program would. */
public class Caller {
    public static BA start(main activity, Class<?> module) throws Exception {
        BA process = new BA(activity, null, null, "cysavia.meteocastellana", module.getName());
        process.loadHtSubs(module);
        module.getField("processBA").set(null, process);
        BA activityBA = new BA(activity, activity.layout, process, "cysavia.meteocastellana", module.getName());
        process.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        return activityBA;
    }
}
