/*
 * Writes warnings and errors to the Android log under one tag; a null message is logged as the
 * text null.
 */
package com.welbelix.h5.nativesdk.utils;

import android.util.Log;

/**
 * The H5 layer's log.
 */
public class SdkLog {

    private static final String TAG = "H5SDK";

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
