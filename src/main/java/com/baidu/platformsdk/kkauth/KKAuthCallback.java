package com.baidu.platformsdk.kkauth;

/**
 * Result of KKAuthActivity.authLogin: the mapped result code (1 on failure) and the message.
 */
public interface KKAuthCallback {
    void onCallback(int resultCode, String message);
}
