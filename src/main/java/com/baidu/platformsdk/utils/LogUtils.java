/*
 * Thin wrappers over android.util.Log at the debug, info, error and verbose levels.
 */
package com.baidu.platformsdk.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

    public static void debug(String tag, String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Uses the class's simple name as the tag.
     */
    public static void debug(Class<?> tag, String msg) {
        debug(tag.getSimpleName(), msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
