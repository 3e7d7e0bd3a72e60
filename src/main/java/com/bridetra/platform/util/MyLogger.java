package com.bridetra.platform.util;

import android.util.Log;

/**
 * Tagged logger over android.util.Log.
 */
public class MyLogger {
    private final String mTag;

    private MyLogger(String tag) {
        mTag = tag;
    }

    public static MyLogger getLogger(String tag) {
        return new MyLogger(tag);
    }

    public void d(String msg) {
        Log.d(mTag, String.valueOf(msg));
    }

    /**
     * A null message, as from a Throwable without one, is logged as "null".
     */
    public void e(String msg) {
        Log.e(mTag, String.valueOf(msg));
    }
}
