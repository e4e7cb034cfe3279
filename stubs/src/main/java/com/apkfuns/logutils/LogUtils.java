/*
 * Stand-in for the LogUtils library (com.apkfuns.logutils), which is not served: the calls the app makes,
 * written to android.util.Log while logging is allowed.
 */
package com.apkfuns.logutils;

import android.util.Log;

public final class LogUtils {
    private static final LogConfig CONFIG = new LogConfig();

    private LogUtils() {
    }

    public static LogConfig getLogConfig() {
        return CONFIG;
    }

    public static void v(Object msg) {
        print(Log.VERBOSE, msg);
    }

    public static void d(Object msg) {
        print(Log.DEBUG, msg);
    }

    public static void i(Object msg) {
        print(Log.INFO, msg);
    }

    public static void w(Object msg) {
        print(Log.WARN, msg);
    }

    public static void e(Object msg) {
        print(Log.ERROR, msg);
    }

    // LogUtils' levels run 1 (verbose) .. 5 (error); android.util.Log's run 2 .. 6
    private static void print(int priority, Object msg) {
        if (!CONFIG.allowLog || priority - 1 < CONFIG.level) {
            return;
        }
        // String.valueOf only, so an array prints as its type and hash code; LogUtils itself lays
        // out arrays, collections, maps and JSON as readable text.
        String text = String.valueOf(msg);
        if (CONFIG.showBorders) {
            text = "╔═══\n║ " + text.replace("\n", "\n║ ") + "\n╚═══";
        }
        Log.println(priority, CONFIG.tagPrefix, text);
    }

    public static final class LogConfig {
        private boolean allowLog = true;
        private String tagPrefix = "LogUtils";
        private boolean showBorders;
        private int level = 1;

        public LogConfig configAllowLog(boolean allowLog) {
            this.allowLog = allowLog;
            return this;
        }

        public LogConfig configTagPrefix(String tagPrefix) {
            this.tagPrefix = tagPrefix;
            return this;
        }

        public LogConfig configShowBorders(boolean showBorders) {
            this.showBorders = showBorders;
            return this;
        }

        public LogConfig configLevel(int level) {
            this.level = level;
            return this;
        }
    }
}
