/*
 * Sends info and error messages to Logcat under the tag rentebex.
 */
package com.rentebex.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "rentebex";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
