/*
 * Runs when a login answer carries code 36100. tipBaiduLogin names the account from the
 * LoginContext in a dialog, and the manual phone login goes onto the same manager only after that
 * dialog closes.
 */
package com.baidu.platformsdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baidu.platformsdk.account.coder.LoginContext;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.resource.ResourceIdHelper;

/**
 * The server answered 36100: the account must be upgraded. Tells the user to log in with a
 * platform account, then shows the manual login view.
 */
public class UserUpgradeFlow {

    private final ViewControllerManager manager;
    private final LoginContext loginContext;

    public UserUpgradeFlow(ViewControllerManager manager, LoginContext loginContext) {
        this.manager = manager;
        this.loginContext = loginContext;
    }

    public void tipBaiduLogin() {
        // The dialog is built on the manager's activity, so it appears over the login screens that
        // activity hosts.
        Activity activity = manager.getActivity();
        // The OK button has no listener of its own and only dismisses, so the dismiss listener
        // covers both OK and the back key.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(ResourceIdHelper.getStringId(activity,
                        "bdp_account_upgrade_tip"), loginContext.getAccountName()))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A fresh login view for each dismissal, on the manager the flow was
                        // given.
                        manager.showNext(new LoginBaiduViewNewControllerFt(manager), null);
                    }
                })
                .show();
    }
}
