package com.bridetra.platform.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bridetra.platform.util.PermissionUtil;
import com.bridetra.platform.util.PermissionUtil.OnApplyPermissionListener;

/**
 * Host screen for PermissionUtil's requests: it asks for the default permissions, forwards the
 * system's answers to its PermissionUtil, and finishes once the listener has been told that all
 * are granted. The listener comes through the static setCallBack before the activity starts.
 */
public class GamePermissionActivity extends Activity {
    private static OnApplyPermissionListener sCallBack;

    private PermissionUtil mPermissionUtil;

    public static void setCallBack(OnApplyPermissionListener callBack) {
        sCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OnApplyPermissionListener listener = sCallBack;
        // Taken once, so the caller's listener is not held past this activity.
        sCallBack = null;
        mPermissionUtil = new PermissionUtil(this);
        mPermissionUtil.setOnApplyPermissionListener(new OnApplyPermissionListener() {
            @Override
            public void onAfterApplyAllPermission() {
                if (listener != null) {
                    listener.onAfterApplyAllPermission();
                }
                finish();
            }
        });
        mPermissionUtil.requestPermissionsSimple();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPermissionUtil.onActivityResult(requestCode, resultCode, data);
    }
}
