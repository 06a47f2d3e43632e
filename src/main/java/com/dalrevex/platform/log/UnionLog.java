/*
 * Sends debug, info and error messages to Logcat under one shared tag so SDK output can be
 * filtered together.
 */
package com.dalrevex.platform.log;

import android.util.Log;

/**
 * SDK日志，统一TAG
 */
public class UnionLog {
    private static final String TAG = "UnionSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
