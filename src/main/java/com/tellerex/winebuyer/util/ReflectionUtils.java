package com.tellerex.winebuyer.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {
    private static final String TAG = ReflectionUtils.class.getName();

    /**
     * 利用反射获取指定对象的指定属性
     *
     * @param clazz     所要反射的class
     * @param fieldName 所要反射的字段
     * @param object    指定的对象
     * @return 包含属性对象的Object
     */
    public static Object getFieldValue(Class<?> clazz, String fieldName,
                                       Object object) {
        Object value = null;
        try {
            final Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(object);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
        return value;
    }

    /**
     * 利用反射设置指定对象的指定属性为指定的值
     *
     * @param clazz     所要反射的class
     * @param fieldName 所要反射的字段
     * @param object    指定的对象
     * @param value     指定的值
     */
    public static void setFieldValue(Class<?> clazz, String fieldName,
                                     Object object, Object value) {
        try {
            final Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(object, value);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 利用反射获取指定对象里面的指定方法
     *
     * @param clazz          所要反射的class
     * @param methodName     方法名称
     * @param parameterTypes 方法参数类型
     * @param object         方法所在的对象
     * @param parameters     方法所需参数
     * @return 获取方法的返回值
     */
    public static Object invokeMethod(Class<?> clazz, String methodName,
                                      Class<?>[] parameterTypes, Object object, Object... parameters) {
        Object value = null;
        try {
            final Method method = clazz.getDeclaredMethod(methodName,
                    parameterTypes);
            method.setAccessible(true);
            value = method.invoke(object, parameters);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
        return value;
    }
}
