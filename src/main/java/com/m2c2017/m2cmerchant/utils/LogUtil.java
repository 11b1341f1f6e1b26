/*
 * Sends messages to android.util.Log at info or error level, turning a null message into the text
 * "null" before it reaches Log.
 */
package com.m2c2017.m2cmerchant.utils;

import android.util.Log;

/**
 * Log helpers with a default tag.
 */
public class LogUtil {
    private static final String TAG = "M2CMerchant";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs the throwable's message with its stack trace under the default tag; a null throwable
     * logs the text "null".
     */
    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e == null ? null : e.getMessage()), e);
    }
}
