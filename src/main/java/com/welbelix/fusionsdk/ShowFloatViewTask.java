/*
 * Wraps a show or hide request for the floating button in a Runnable, so the call can be scheduled
 * and run later rather than inline.
 */
package com.welbelix.fusionsdk;

import android.app.Activity;

/**
 * 显示/隐藏悬浮按钮异步调用
 *
 */
final class ShowFloatViewTask implements Runnable {


    final FusionSDK fusionSdk;
    private final Activity activity;
    private final boolean isShow;

    ShowFloatViewTask(FusionSDK sdk, Activity activity, boolean isShow) {
        this.fusionSdk = sdk;
        this.activity = activity;
        this.isShow = isShow;
    }


    @Override
    public final void run() {
        // _adapter is read when the task runs, not when it is built, so the adapter current at
        // execution time receives the call.
        fusionSdk._adapter.showFloatView(activity,isShow);
    }

}
