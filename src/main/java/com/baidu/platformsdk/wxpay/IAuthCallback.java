package com.baidu.platformsdk.wxpay;

/**
 * Result of AuthActivity.AuthLogin and QQAuthActivity.QQAuthLogin: the mapped result code, the
 * message, the auth code and the token (always null from AuthActivity).
 */
public interface IAuthCallback {
    void onCallback(int resultCode, String message, String authCode, String token);
}
