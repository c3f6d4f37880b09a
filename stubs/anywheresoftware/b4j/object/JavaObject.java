// Stand-in for the B4A JavaObject library: calls public methods and reads public fields by reflection.
package anywheresoftware.b4j.object;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
    /** Set by InitializeStatic: members are then looked up on this class and called without a target. */
    private Class<?> staticClass;

    /** Wraps the activity of ba's module when there is one, else ba's context. */
    public JavaObject InitializeContext(BA ba) {
        Object activity = ba.getActivityBA().activity;
        setObject(activity != null ? activity : ba.context);
        return this;
    }

    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        Class<?> cls = Class.forName(className);
        setObject(cls);
        staticClass = cls;
        return this;
    }

    private Class<?> targetClass() {
        return staticClass != null ? staticClass : getObject().getClass();
    }

    public Object RunMethod(String method, Object[] args) throws Exception {
        if (args == null)
            args = new Object[0];
        Method m = match(targetClass().getMethods(), method, args);
        if (m == null)
            throw new NoSuchMethodException(targetClass().getName() + "." + method + " with " + args.length + " argument(s)");
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : getObject(), args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable c = e.getCause();
            throw c instanceof Exception ? (Exception) c : e;
        }
    }

    public JavaObject RunMethodJO(String method, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(method, args));
        return jo;
    }

    public Object GetField(String field) throws Exception {
        java.lang.reflect.Field f = targetClass().getField(field);
        return f.get(Modifier.isStatic(f.getModifiers()) ? null : getObject());
    }

    private static Method match(Method[] methods, String name, Object[] args) {
        outer:
        for (Method m : methods) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length)
                continue;
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                if (!accepts(types[i], args[i]))
                    continue outer;
            }
            return m;
        }
        return null;
    }

    /** Of the primitive types only int is passed (as an Integer). */
    private static boolean accepts(Class<?> type, Object arg) {
        if (type == int.class)
            return arg instanceof Integer;
        return !type.isPrimitive() && (arg == null || type.isInstance(arg));
    }
}
