/*
 * Hosts the SDK's screens. start stores a launcher, a callback and a cancel code in static fields
 * and opens the activity. onCreate moves these into a new ViewControllerManager and lets the
 * launcher show the first screen. The activity's lifecycle events are then passed on to that
 * manager.
 */
package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.ICallback;

/**
 * The activity that hosts the SDK's screens. The caller's launcher shows the first screen; the
 * result goes to the caller's callback, and backing out gives the caller's cancel code.
 */
public class ViewControllerActivity extends Activity {

    /**
     * Shows the first screen in the new activity's manager.
     */
    public interface Launcher {
        void onLaunch(ViewControllerManager manager);
    }

    /**
     * These statics carry one pending launch from start to onCreate. A second start before the
     * first onCreate replaces the first launcher and callback.
     */
    private static Launcher sLauncher;
    private static ICallback<Object> sCallback;
    private static int sCancelCode;

    private ViewControllerManager manager;

    public static void start(Context from, Launcher launcher, int cancelCode, ICallback<Object> callback) {
        sLauncher = launcher;
        sCallback = callback;
        sCancelCode = cancelCode;
        Intent intent = new Intent(from, ViewControllerActivity.class);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without a pending launcher there is nothing to show. This covers any onCreate not
        // preceded by a new start, so the activity closes and its manager stays null.
        if (sLauncher == null) {
            finish();
            return;
        }
        setRequestedOrientation(BDPlatformSDK.getInstance().isLandscape()
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Launcher launcher = sLauncher;
        manager = new ViewControllerManager(this, sCancelCode, sCallback);
        // Clearing the handoff means a later onCreate without a new start finishes at once instead
        // of relaunching. The callback now belongs to the manager alone.
        sLauncher = null;
        sCallback = null;
        launcher.onLaunch(manager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (manager != null) {
            manager.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        // The manager is marked paused before the platform's pause runs.
        if (manager != null) {
            manager.onActivityPause();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // With a manager, back ends the activity with the cancel code instead of the default back
        // handling.
        if (manager != null) {
            manager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (manager != null) {
            manager.onConfigurationChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (manager != null) {
            manager.onDestroy();
        }
        super.onDestroy();
    }
}
