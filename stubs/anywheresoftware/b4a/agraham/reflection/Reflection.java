// Stand-in for the Reflection class the project uses: reads fields and runs methods on Target by name.
package anywheresoftware.b4a.agraham.reflection;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

import anywheresoftware.b4a.BA;

public class Reflection {
    /** The object every Get and Run call works on. */
    public Object Target;

    /** The BA of the activity that hosts the module of ba. */
    public Object GetActivityBA(BA ba) {
        return ba.getActivityBA();
    }

    public Object GetContext(BA ba) {
        Context c = ba.context;
        return c != null ? c : BA.applicationContext;
    }

    /** Value of the public field named name on Target. */
    public Object GetField(String name) throws Exception {
        return Target.getClass().getField(name).get(Target);
    }

    public Object RunMethod(String method) throws Exception {
        return invoke(Target.getClass(), Target, method, new Object[0], new Class<?>[0]);
    }

    /** Runs a one-argument method that takes arg as the type named by type. */
    public Object RunMethod2(String method, String arg, String type) throws Exception {
        return invoke(Target.getClass(), Target, method, new Object[] {arg}, new Class<?>[] {classOf(type)});
    }

    public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
        return invoke(Target.getClass(), Target, method, args, classesOf(types));
    }

    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        return invoke(Class.forName(className), null, method, args, classesOf(types));
    }

    private static Object invoke(Class<?> cls, Object target, String name, Object[] args, Class<?>[] types) throws Exception {
        try {
            return cls.getMethod(name, types).invoke(target, args == null ? new Object[0] : args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof Exception ? (Exception) t : new RuntimeException(t);
        }
    }

    private static Class<?>[] classesOf(String[] types) throws ClassNotFoundException {
        if (types == null)
            return new Class<?>[0];
        Class<?>[] r = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++)
            r[i] = classOf(types[i]);
        return r;
    }

    /** Class for a type name: "java.lang.int" is int, others by full or array name (e.g. "[J"). */
    private static Class<?> classOf(String type) throws ClassNotFoundException {
        return type.equals("java.lang.int") ? int.class : Class.forName(type);
    }
}
