package com.welbelix.fusionsdk.listener;

import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.h5.nativesdk.entity.H5LoginAccount;

/**
 * What the game hears from the fusion layer. A failure carries its type (TYPE_*), a code and a text.
 */
public interface FusionSDKListener {

    int TYPE_INIT = 1;
    int TYPE_LOGIN = 2;
    int TYPE_PAY = 3;

    void onInitSuccess();

    void onInitFailed(int type, int code, String message);

    void onLoginSuccess(H5LoginAccount account);

    void onLoginFailed(int type, int code, String message);

    void onLogout();

    void onPaySuccess(FsOrderInfo order);

    void onPayFailed(int type, int code, String message);

    void onExit();
}
