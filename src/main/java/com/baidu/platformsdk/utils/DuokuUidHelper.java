package com.baidu.platformsdk.utils;

import android.content.Context;

import com.baidu.platformsdk.BDPlatformSDK;

/**
 * The logged-in user's second id, as the server gave it at login.
 */
public class DuokuUidHelper {

    public static String getBridetraUid(Context context) {
        return BDPlatformSDK.getInstance().getBridetraUid();
    }
}
