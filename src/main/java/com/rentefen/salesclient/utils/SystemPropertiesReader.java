/*
 * Reads an Android system property by calling the hidden android.os.SystemProperties class through
 * reflection. It returns ro.lenovosn2, with null meaning the property is unset or the lookup
 * failed.
 */
package com.rentefen.salesclient.utils;

import java.lang.reflect.Method;

/**
 * 通过反射技术调用android.os.SystemProperties中函数
 */
public class SystemPropertiesReader {

    /**
     * 根据className的类；methodName的函数；parameterTypes参数类型；params参数值 通过反射调用静态方法,
     * 失败时返回 null
     */
    private static Object invokeStaticMethod(String className, String methodName,
            Class[] parameterTypes, Object... params) {
        Class clazz;
        Method method;
        Object value = null;
        try {
            clazz = Class.forName(className);
            method = clazz.getMethod(methodName, parameterTypes);
            // The Class object is passed as the receiver and ignored because the method is static;
            // any reflection failure, such as a missing class or method, is printed and yields
            // null.
            value = method.invoke(clazz, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    // 读取 ro.lenovosn2 属性,未设置时返回 null
    public static String getLenovoSerial() {
        // get(key, default) returns "unknown" when the key is unset.
        String result = (String) invokeStaticMethod("android.os.SystemProperties", "get",
                new Class[] {String.class, String.class}, new Object[] {"ro.lenovosn2", "unknown"});
        // "unknown" in any letter case is treated the same as a failed lookup.
        if (result == null || "unknown".equalsIgnoreCase(result)) {
            return null;
        }
        return result;
    }

}
