/*
 * Reflection helpers: one reads the first generic type argument of a field, the other walks
 * interfaces and superclasses to tell whether a class implements a given interface.
 */
package com.zenrivia.framework.utils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ReflectionUtil {

    public static Class<?> getFieldInterface(Field field) {
        Class<?> clazz = null;

        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            // A List<String> field yields String.class. A first argument that is itself
            // parameterized, such as List<List<String>>, is not a Class, so this cast throws
            // ClassCastException.
            clazz = (Class<?>) ((ParameterizedType) type)
                    .getActualTypeArguments()[0];

        } else {
            clazz = Object.class;
        }

        return clazz;
    }

    /**
     * 检测给定的类是否实现了给定的接口
     *
     * @param clazz 源类
     * @param inter 接口
     */
    public static boolean isClassImplementsInterface(Class<?> clazz,
                                                     Class<?> inter) {
        boolean result = false;

        Class<?>[] inters = clazz.getInterfaces();
        if (inters.length > 0) {
            for (Class<?> cls : inters) {
                // Recursing into each interface catches indirect cases: ArrayList implements List,
                // which extends Collection, so asking for Collection returns true.
                if (inter == cls || isClassImplementsInterface(cls, inter)) {
                    return true;
                }
            }
        }

        // The walk ends at a type with no superclass or whose superclass is Object.
        if (clazz.getSuperclass() == null || clazz.getSuperclass() == Object.class) {
            result = false;
        } else {
            // Repeats the whole check on the superclass, so interfaces declared by ancestors also
            // count.
            result = isClassImplementsInterface(clazz.getSuperclass(), inter);
        }

        return result;
    }
}
