package com.welbelix.fusionsdk.baseadapter;

import android.app.Activity;

import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.inf.IAdapterHelperCallback;
import com.welbelix.fusionsdk.listener.FusionSDKListener;
import com.welbelix.fusionsdk.util.MkLog;
import com.welbelix.h5.nativesdk.entity.H5LoginAccount;

/**
 * What every channel adapter shares: its settings, and the after* methods that tell the game's
 * listener how a call ended.
 */
public abstract class BaseAdapter implements IAdapter {

    private IAdapterHelperCallback helperCallback;
    private Activity appActivity;
    private boolean landScape;

    @Override
    public void init(Activity activity, IAdapterHelperCallback callback) {
        helperCallback = callback;
        initSDK(activity);
    }

    public String getSdkParam(String key) {
        return AdapterManager.getSetting(key);
    }

    public boolean isDebugMode() {
        return Boolean.parseBoolean(getSdkParam("debug"));
    }

    public String getSdkName() {
        return getSdkParam("sdk_name");
    }

    public void setIsLandScape(boolean landScape) {
        this.landScape = landScape;
    }

    public boolean isLandScape() {
        return landScape;
    }

    /**
     * The activity that the channel SDK was initialised with.
     */
    public void setAppActivity(Activity activity) {
        this.appActivity = activity;
    }

    public void adapterInitSuccessStartFsSplash() {
        afterInitSDK();
    }

    public void adapterInitFailedStartFsSplash(int code, String message) {
        IAdapterHelperCallback cb = takeHelperCallback();
        if (cb != null) {
            cb.onInitFailed(FusionSDKListener.TYPE_INIT, code, message);
        }
        FusionSDKListener l = listener();
        if (l != null) {
            l.onInitFailed(FusionSDKListener.TYPE_INIT, code, message);
        }
    }

    /**
     * The channel SDK is ready: the init callback (once) and the game's listener hear it.
     */
    public void afterInitSDK() {
        IAdapterHelperCallback cb = takeHelperCallback();
        if (cb != null) {
            cb.onInitSuccess(getSdkName());
        }
        // at launch the game has not given its listener yet; it hears this on its own init
        FusionSDKListener l = UsLocalSaveHelper.getInstance().getUsListener();
        if (l != null) {
            l.onInitSuccess();
        }
    }

    private IAdapterHelperCallback takeHelperCallback() {
        IAdapterHelperCallback cb = helperCallback;
        helperCallback = null;
        return cb;
    }

    public void afterLoginSDK(H5LoginAccount account) {
        FusionSDKListener l = listener();
        if (l != null) {
            l.onLoginSuccess(account);
        }
    }

    public void afterLoginSDKFailed(int code, String message) {
        FusionSDKListener l = listener();
        if (l != null) {
            l.onLoginFailed(FusionSDKListener.TYPE_LOGIN, code, message);
        }
    }

    public void afterLogoutSDK() {
        FusionSDKListener l = listener();
        if (l != null) {
            l.onLogout();
        }
    }

    /**
     * The saved order was paid.
     */
    public void afterPaySDK() {
        FusionSDKListener l = listener();
        if (l != null) {
            l.onPaySuccess(UsLocalSaveHelper.getInstance().getUsOrderInfo());
        }
    }

    public void afterPaySDKFailed(int code, String message) {
        FusionSDKListener l = listener();
        if (l != null) {
            l.onPayFailed(FusionSDKListener.TYPE_PAY, code, message);
        }
    }

    public void afterExitSDK() {
        FusionSDKListener l = listener();
        if (l != null) {
            l.onExit();
        }
    }

    /**
     * The account the game's listener gets after a login: the channel's uid and token.
     */
    public H5LoginAccount getApiLoginAccount(String extendMessage, String uid, String token) {
        H5LoginAccount account = new H5LoginAccount();
        account.setExtendMessage(extendMessage);
        account.setChannelUid(uid);
        account.setToken(token);
        account.setChannelName(getSdkName());
        return account;
    }

    /**
     * The game's activity came to the front; a channel adapter adds its SDK's part.
     */
    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public boolean isShowExitDialog() {
        return false;
    }

    private static FusionSDKListener listener() {
        FusionSDKListener l = UsLocalSaveHelper.getInstance().getUsListener();
        if (l == null) {
            MkLog.e("no FusionSDKListener set: the game cannot hear the result");
        }
        return l;
    }
}
