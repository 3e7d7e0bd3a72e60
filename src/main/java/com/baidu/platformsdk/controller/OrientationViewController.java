package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.view.View;

/**
 * The view of a screen for one orientation; the screen that holds it makes another one when the
 * orientation changes.
 */
public abstract class OrientationViewController extends ViewController {

    public OrientationViewController(ViewControllerManager manager) {
        super(manager);
    }

    /**
     * Creates and binds the view.
     */
    public View createView(Activity activity) {
        View view = onCreateView(activity);
        onInitView(activity, view);
        return view;
    }

    /**
     * Draws the view again after the data behind it changed.
     */
    public void refresh() {
    }
}
