package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baidu.platformsdk.resource.ResourceIdHelper;

/**
 * One screen of the SDK, shown by a ViewControllerManager inside its hosting activity.
 */
public abstract class ViewController {

    private final ViewControllerManager manager;
    private Object data;

    public ViewController(ViewControllerManager manager) {
        this.manager = manager;
    }

    protected abstract View onCreateView(Activity activity);

    protected abstract void onInitView(Activity activity, View view);

    /**
     * Called each time the screen comes to the front; firstResume is true only the first time.
     */
    protected void onResume(boolean firstResume, Bundle arguments) {
    }

    protected void onScreenOrientationChanged() {
    }

    protected void onDestory() {
        loadStatusHide();
    }

    public Context getContext() {
        return manager.getActivity();
    }

    public Activity getActivity() {
        return manager.getActivity();
    }

    public ViewControllerManager getViewControllerManager() {
        return manager;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setFinishActivityCallbackResult(int code, String description, Object data) {
        manager.setFinishActivityCallbackResult(code, description, data);
    }

    /**
     * Shows the next screen in place of this one, which is destroyed.
     */
    public void showNextWithoutStackFromController(ViewController next, Bundle arguments) {
        manager.showNext(next, arguments);
    }

    public void loadStatusShow(int resId) {
        manager.showLoading(getContext().getString(resId));
    }

    public void loadStatusHide() {
        manager.hideLoading();
    }

    public void showLoading() {
        loadStatusShow(ResourceIdHelper.getStringId(getContext(), "bdp_loading"));
    }

    public void hideLoading() {
        loadStatusHide();
    }
}
