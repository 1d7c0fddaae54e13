/*
 * Logging facade whose d, v and e have empty bodies, so every call does nothing. Arguments are
 * still evaluated at the call site, including string concatenation. getLocation can build a
 * "[Class:method:line]: " prefix naming the caller.
 */
package com.elvilin.getlikevk.util;

import android.text.TextUtils;

public class L {

    public static void d(String str){
    }

    public static void v(String str){
    }

    public static void e(String str){
    }

    /**
     * Walks the current stack and skips frames until it meets L. It then returns the first later
     * frame outside L, such as "[MainActivity:onCreate:42]: ". startsWith also treats nested
     * classes of L as L. If no such frame exists, it returns "[]: ".
     */
    private static String getLocation() {
        final String className = L.class.getName();
        final StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        boolean found = false;

        for (int i = 0; i < traces.length; i++) {
            StackTraceElement trace = traces[i];

            try {
                if (found) {
                    if (!trace.getClassName().startsWith(className)) {
                        // Frames whose class cannot be loaded throw ClassNotFoundException and are
                        // skipped by the catch below.
                        Class<?> clazz = Class.forName(trace.getClassName());
                        return "[" + getClassName(clazz) + ":" + trace.getMethodName() + ":"
                                + trace.getLineNumber() + "]: ";
                    }
                } else if (trace.getClassName().startsWith(className)) {
                    found = true;
                }
            } catch (ClassNotFoundException e) {
                // skip frames whose class can't be loaded
            }
        }

        return "[]: ";
    }

    /**
     * Anonymous classes have an empty simple name, so the method climbs to the enclosing class. An
     * anonymous class inside MainActivity yields "MainActivity", and a null class yields "".
     */
    private static String getClassName(Class<?> clazz) {
        if (clazz != null) {
            if (!TextUtils.isEmpty(clazz.getSimpleName())) {
                return clazz.getSimpleName();
            }

            return getClassName(clazz.getEnclosingClass());
        }

        return "";
    }

}
