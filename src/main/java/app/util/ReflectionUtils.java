/*
 * Reflection helpers that find a method by name and parameter types on an object's class or its
 * superclasses, then make it accessible and invoke it, even if it is private.
 */
package app.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

    // 获取方法。首先获取自身的，如果没有的话，再向父类获取。
    public static Method findMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Class<?> clazz = object.getClass();
        while (clazz != Object.class) {
            Method method = null;
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    // 获取方法并设置为可访问后调用。
    public static Object invokeMethod(Object object, String methodName, Class<?>[] parameterTypes,
                                      Object[] parameterValues) {
        Method method = findMethod(object, methodName, parameterTypes);
        if (method != null) {
            try {
                method.setAccessible(true);
                return method.invoke(object, parameterValues);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
