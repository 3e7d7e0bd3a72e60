/*
 * Static log helpers that write every message under the single tag FusionSDK through
 * android.util.Log.
 */
package com.welbelix.fusionsdk.util;

import android.util.Log;

/**
 * The fusion layer's log.
 */
public class MkLog {

    private static final String TAG = "FusionSDK";

    public static void d(String msg) {
        // String.valueOf logs a null message as the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
