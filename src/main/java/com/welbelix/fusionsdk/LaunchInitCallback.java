/*
 * Starts the launch activity's splash once adapter initialization has reported, whether it
 * succeeded or failed.
 */
package com.welbelix.fusionsdk;

import com.welbelix.fusionsdk.inf.IAdapterHelperCallback;

/**
 * Adapter初始化之后回调
 *
 */
final class LaunchInitCallback implements IAdapterHelperCallback {

    final FusionSDKLaunchActivity activity;

    LaunchInitCallback(FusionSDKLaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitSuccess(String adapterName) {
        activity.startSplash();
    }

    @Override
    public final void onInitFailed(int type, int code, String message) {
        // The failure type, code and message are ignored, so the splash proceeds exactly as it
        // does on success.
        activity.startSplash();
    }

}
