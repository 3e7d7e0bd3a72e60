package com.welbelix.fusionsdk.util;

/**
 * Pay tracking; this build has no tracking service, so each event is only logged.
 */
public class TrackingHelper {

    public static void trackPayRequest(String orderId, float money) {
        MkLog.i("tracking, pay request: " + orderId + " " + money);
    }
}
