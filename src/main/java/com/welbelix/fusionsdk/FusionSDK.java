package com.welbelix.fusionsdk;

import android.app.Activity;

import com.welbelix.fusionsdk.b.PayHelper;
import com.welbelix.fusionsdk.baseadapter.AdapterManager;
import com.welbelix.fusionsdk.baseadapter.IAdapter;
import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.listener.FusionSDKListener;

/**
 * The game's entry to the fusion layer: each call reaches the channel adapter that the settings
 * name, and the results come back to the listener given to init.
 */
public class FusionSDK {

    private static final FusionSDK INSTANCE = new FusionSDK();

    IAdapter _adapter;

    public static FusionSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the game's listener and inits the adapter; when the launch already initialised the
     * channel SDK, the listener hears onInitSuccess straight away. With no adapter (the settings name
     * none that exists) the game goes on without one, as the launcher does.
     */
    public void init(Activity activity, FusionSDKListener listener) {
        UsLocalSaveHelper.getInstance().setUsListener(listener);
        AdapterManager.init(activity);
        _adapter = AdapterManager.getAdapter();
        if (_adapter != null) {
            _adapter.init(activity, null);
        }
    }

    public void login(Activity activity) {
        _adapter.login(activity, "");
    }

    public void logout(Activity activity) {
        _adapter.logout(activity);
    }

    /**
     * Asks the game's server for an order, then pays it through the adapter.
     */
    public void pay(Activity activity, FsPayParams params, GameRoleInfo roleInfo) {
        PayHelper.pay(activity, params, roleInfo);
    }

    /**
     * The adapter's exit dialog when the channel has one; otherwise the listener hears onExit at once.
     */
    public void exit(Activity activity) {
        if (_adapter.isShowExitDialog()) {
            _adapter.exit(activity);
        } else {
            UsLocalSaveHelper.getInstance().getUsListener().onExit();
        }
    }

    public void showFloatView(Activity activity, boolean isShow) {
        activity.runOnUiThread(new ShowFloatViewTask(this, activity, isShow));
    }

    public void onResume(Activity activity) {
        if (_adapter != null) {
            _adapter.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (_adapter != null) {
            _adapter.onPause(activity);
        }
    }
}
