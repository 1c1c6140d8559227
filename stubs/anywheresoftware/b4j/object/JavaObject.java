// Stand-in for the JavaObject library (an outside library that can't be had): calls a method of
// the wrapped object by name, through reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
    public Object RunMethod(String name, Object[] args) throws Exception {
        int count = args == null ? 0 : args.length;
        for (Method m : getObject().getClass().getMethods()) {
            // First name-and-count match wins; JavaObject also matches argument types.
            if (m.getName().equals(name) && m.getParameterCount() == count) {
                return m.invoke(getObject(), args == null ? new Object[0] : args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
