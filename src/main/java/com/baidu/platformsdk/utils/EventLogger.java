/*
 * Records each named screen event as the BI event "sdkevent", with the name under the key "event".
 * One shared instance serves all callers.
 */
package com.baidu.platformsdk.utils;

import android.content.Context;

import com.baidu.platformsdk.analytics.BiRecorder;

import java.util.Hashtable;

/**
 * Records named events of the screens; each event becomes a BI event.
 */
public class EventLogger {

    private static final EventLogger INSTANCE = new EventLogger();

    /**
     * The context is not read; every call returns the same instance.
     */
    public static EventLogger getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String event) {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("event", event);
        BiRecorder.recordBiEvent("sdkevent", ht);
    }

    /**
     * Same as logEvent(String).
     */
    public void onEvent(String event) {
        logEvent(event);
    }
}
