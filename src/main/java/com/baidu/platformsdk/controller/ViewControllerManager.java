/*
 * Shows one screen at a time, tracks whether the activity is resumed to time each screen's
 * onResume, and shares one loading dialog among screens. It ends the activity with a single
 * result: the first result set, or the cancel code on back or on a destroy with no result.
 */
package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.resource.ResourceIdHelper;

/**
 * Shows one ViewController at a time in its activity, and ends the activity with one result for
 * whoever started it.
 */
public class ViewControllerManager {

    private final Activity activity;
    private final int cancelCode;
    private ICallback<Object> callback;
    private ViewController current;
    private Bundle currentArguments;
    private boolean firstResume;
    private boolean resumed;
    /**
     * One dialog, made on first use and reused. setCancelable(false) keeps back from closing it.
     */
    private ProgressDialog loading;

    ViewControllerManager(Activity activity, int cancelCode, ICallback<Object> callback) {
        this.activity = activity;
        this.cancelCode = cancelCode;
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public void showNext(ViewController next, Bundle arguments) {
        ViewController previous = current;
        current = next;
        currentArguments = arguments;
        // The new view is built and set before the old screen is destroyed. The old screen's
        // onDestory hides the shared loading dialog.
        View view = next.onCreateView(activity);
        next.onInitView(activity, view);
        activity.setContentView(view);
        if (previous != null) {
            previous.onDestory();
        }
        // If the activity is not resumed yet, as when the launcher runs in onCreate, the screen
        // gets onResume(true, arguments) at the activity's resume. A later pause and resume gives
        // onResume(false, arguments).
        firstResume = true;
        if (resumed) {
            resumeCurrent();
        }
    }

    /**
     * Ends the hosting activity; only the first result reaches the caller.
     */
    public void setFinishActivityCallbackResult(int code, String description, Object data) {
        // The callback is cleared before finish(). The onDestroy that follows then sees no
        // callback and sends no cancel, so the caller gets exactly one result.
        ICallback<Object> cb = callback;
        callback = null;
        hideLoading();
        activity.finish();
        if (cb != null) {
            cb.onCallback(code, description, data);
        }
    }

    void showLoading(String text) {
        if (loading == null) {
            loading = new ProgressDialog(activity);
            loading.setCancelable(false);
        }
        loading.setMessage(text);
        loading.show();
    }

    void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    void onActivityResume() {
        resumed = true;
        resumeCurrent();
    }

    void onActivityPause() {
        resumed = false;
    }

    private void resumeCurrent() {
        if (current != null) {
            boolean first = firstResume;
            firstResume = false;
            current.onResume(first, currentArguments);
        }
    }

    void onBackPressed() {
        setFinishActivityCallbackResult(cancelCode,
                activity.getString(ResourceIdHelper.getStringId(activity, "bdp_user_cancel")), null);
    }

    void onConfigurationChanged() {
        if (current != null) {
            current.onScreenOrientationChanged();
        }
    }

    void onDestroy() {
        hideLoading();
        if (current != null) {
            current.onDestory();
            current = null;
        }
        // A destroy before any result reports the cancel code, the same as pressing back.
        if (callback != null) {
            onBackPressed();
        }
    }
}
