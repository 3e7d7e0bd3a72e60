package com.welbelix.fusionsdk.util;

import android.app.Activity;

import com.welbelix.fusionsdk.entity.FsOrderInfo;

/**
 * Hands the fusion layer's events on to third-party tracking components; this build has none, so
 * each event is only logged.
 */
public class ThirdComponentsUtil {

    private static final ThirdComponentsUtil INSTANCE = new ThirdComponentsUtil();

    public static ThirdComponentsUtil getInstance() {
        return INSTANCE;
    }

    public void onPayRequest(Activity activity, FsOrderInfo order) {
        MkLog.i("third components, pay request: " + order.getUsBillNo());
    }
}
