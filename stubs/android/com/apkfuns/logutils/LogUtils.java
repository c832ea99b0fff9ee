// Stand-in for com.apkfuns.logutils.LogUtils (LogUtils 1.x): the switches the app sets and d(), written to android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {
    public static boolean configAllowLog = true;
    public static String configTagPrefix = "";

    /**
     * Logs at debug level when configAllowLog is on; the tag is the prefix and the calling class.
     */
    public static void d(Object message) {
        if (configAllowLog) {
            Log.d(tag(), String.valueOf(message));
        }
    }

    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String caller = trace.length > 2 ? trace[2].getClassName() : "";
        caller = caller.substring(caller.lastIndexOf('.') + 1);
        int inner = caller.indexOf('$');
        if (inner > 0) {
            caller = caller.substring(0, inner);
        }
        return (configTagPrefix == null ? "" : configTagPrefix) + caller;
    }
}
