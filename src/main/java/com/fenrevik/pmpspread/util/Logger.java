/*
 * Thin static wrappers over android.util.Log at debug, info, warn and error level, each taking a
 * tag and a message.
 */
package com.fenrevik.pmpspread.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
