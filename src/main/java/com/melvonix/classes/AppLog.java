/*
 * Static logging helpers gated by the shared debug flag: printDebug writes the bare message to
 * standard output, while logInfo, logDebug and logTrace write to the Android log, adding the
 * caller's simple class name, method and a "(class.java:line)" suffix read from the current
 * thread's stack.
 */
package com.melvonix.classes;

import android.content.Context;
import android.util.Log;

public final class AppLog {
    public static Context context;
    public static boolean debug = false;

    public static void printDebug(String message) {
        if (debug) {
            if (message != null) {
                System.out.println(message);
            }
        }
    }

    public static void logInfo(String tag, String message) {
        // The stack is walked before the debug check, so this cost is paid even when nothing is
        // logged.
        String[] callerInfo = AppLog.callerInfo();
        if (debug) {
            if (message != null) {
                Log.i(tag, callerInfo[0] + " " + message + " : " + callerInfo[1] + callerInfo[2]);
            }
        }
    }

    /**
     * Returns the simple class name, the method name with "()" and the location suffix for the
     * stack frame at index 4, which these log methods treat as their caller; with fewer than five
     * frames all three strings stay empty.
     */
    private static String[] callerInfo() {

        String[] info = new String[]{"", "", ""};
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();

        if (trace.length >= 5) {
            info[0] = trace[4].getClassName().substring(trace[4].getClassName().lastIndexOf(".") + 1);
            info[1] = trace[4].getMethodName() + "()";
            info[2] = " at (" + trace[4].getClassName() + ".java:" + trace[4].getLineNumber() + ")";
        }
        return info;
    }

    public static void logDebug(String tag, String message) {
        String[] callerInfo = AppLog.callerInfo();
        if (debug) {
            if (message != null) {
                Log.d(tag, callerInfo[0] + " " + message + " : " + callerInfo[1] + callerInfo[2]);
            }
        }
    }

    public static void logTrace(String tag, String message) {
        String[] callerInfo = AppLog.callerInfo();
        if (debug) {
            if (message != null) {
                // Writes at debug level in the same format as logDebug.
                Log.d(tag, callerInfo[0] + " " + message + " : " + callerInfo[1] + callerInfo[2]);
            }
        }
    }
}
