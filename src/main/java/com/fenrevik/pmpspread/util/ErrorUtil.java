/*
 * Logs any throwable at error level with its stack trace; a missing message is logged as "null".
 */
package com.fenrevik.pmpspread.util;

import android.util.Log;

/**
 * 异常记录
 */
public class ErrorUtil {
    private static final String TAG = "ErrorUtil";

    public static void handle(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
