/*
 * Reflection helpers: one creates an instance of a type argument declared on an object's
 * superclass, the other loads a class by name. Both print caught exceptions and return null.
 */
package com.taltanix.daijia.consumer.client29.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射工具
 */

public class ReflectUtil {


    /**
     * 创建父类第 i 个泛型参数类型的实例,失败时返回 null
     *
     * @param i        在<>中的第几个
     * @param <T>      泛型
     */
    public static<T> T getT(Object obj, int i) {
        // Example: for class A extends B<C, D>, getT(a, 1) reads D and creates it through its
        // no-argument constructor.
        ParameterizedType pt = (ParameterizedType) obj.getClass().getGenericSuperclass();
        Type type = pt.getActualTypeArguments()[i];
        T t = null;
        try {
            t = ((Class<T>) type).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // Null when the type can't be instantiated or is not a plain Class.
        return t;
    }

    /**
     * Returns null when no class has that name.
     */
    public static Class<?> forName(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz;
    }
}
