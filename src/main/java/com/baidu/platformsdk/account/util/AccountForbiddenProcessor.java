/*
 * Shows a dialog for a restricted account, titled from a string resource and holding the server's
 * message. Its only action is a plain OK button, and the caller learns the dialog is gone through
 * the callback.
 */
package com.baidu.platformsdk.account.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baidu.platformsdk.resource.ResourceIdHelper;

/**
 * 帐号受限（code 95）的提示
 */
public class AccountForbiddenProcessor {

    /**
     * Shows the server's message in a dialog; closing it calls the callback.
     */
    public static void process(Activity activity, String message, final ForbiddenCallback callback) {
        // The OK button has no listener of its own, so it only closes the dialog. That close goes
        // through the dismiss listener below, like any other way the dialog is closed.
        new AlertDialog.Builder(activity)
                .setTitle(ResourceIdHelper.getStringId(activity, "bdp_account_forbidden_title"))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The callback is used without a null check, so callers must pass one.
                        callback.onCallback();
                    }
                })
                .show();
    }
}
