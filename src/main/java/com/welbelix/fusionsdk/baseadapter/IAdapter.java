package com.welbelix.fusionsdk.baseadapter;

import android.app.Activity;

import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.inf.IAdapterHelperCallback;

import org.json.JSONObject;

/**
 * One channel's SDK as the fusion layer drives it.
 */
public interface IAdapter {

    /**
     * Inits the channel SDK; the callback, if any, hears the result once.
     */
    void init(Activity activity, IAdapterHelperCallback callback);

    void initSDK(Activity activity);

    void login(Activity activity, String platformName);

    void logout(Activity activity);

    void pay(Activity activity, FsOrderInfo usBaseOrderInfo, GameRoleInfo initRole, JSONObject jsPayArgs);

    void exit(Activity activity);

    void showFloatView(Activity activity, boolean isShow);

    void onResume(Activity activity);

    void onPause(Activity activity);

    /**
     * @return true when the channel shows its own exit dialog
     */
    boolean isShowExitDialog();
}
