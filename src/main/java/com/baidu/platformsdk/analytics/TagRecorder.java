/*
 * Turns a tag into a BI event of kind "sdktag" with two string fields.
 */
package com.baidu.platformsdk.analytics;

import android.content.Context;

import java.util.Hashtable;

/**
 * Records a tag as a BI event.
 */
public class TagRecorder {

    public static void onTag(Context context, TagBuilder tag) {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("tag", String.valueOf(tag.code));
        // This is an empty string unless result(boolean) set it to "1" or "0".
        ht.put("result", tag.result);
        BiRecorder.recordBiEvent("sdktag", ht);
    }
}
