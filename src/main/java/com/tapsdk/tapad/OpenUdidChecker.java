/*
 * Probes by reflection for the org.openudid.OpenUDID_manager class and its static isInitialized()
 * method. Each answer is false when the class or method is missing or the call fails.
 */
package com.tapsdk.tapad;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class OpenUdidChecker {
    public static boolean isInitialized() {
        try {
            Class<?> clz = Class.forName("org.openudid.OpenUDID_manager");
            Method isI = clz.getMethod("isInitialized");
            Object init = isI.invoke(null);
            // A null or non-Boolean return counts as not initialized; only the four listed
            // reflection exceptions are caught.
            if (!(init instanceof Boolean)) {
                return false;
            }
            return (boolean) init;

        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
        }
        return false;
    }

    public static boolean isAvailable() {
        try {
            Class<?> ignored = Class.forName("org.openudid.OpenUDID_manager");
            return true;
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }
}
