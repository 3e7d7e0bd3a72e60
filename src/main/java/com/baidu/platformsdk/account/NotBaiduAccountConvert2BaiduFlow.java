package com.baidu.platformsdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.resource.ResourceIdHelper;

/**
 * After an auto login with an older kind of account: tells the user that the account can become a
 * platform account, then ends the login with success (the session is already saved).
 */
public class NotBaiduAccountConvert2BaiduFlow {

    private final ViewControllerManager manager;
    private final LoginUser user;

    public NotBaiduAccountConvert2BaiduFlow(ViewControllerManager manager, LoginUser user) {
        this.manager = manager;
        this.user = user;
    }

    public void convert2Baidu() {
        final Activity activity = manager.getActivity();
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(ResourceIdHelper.getStringId(activity,
                        "bdp_account_convert_tip"), user.getAccountName()))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        manager.setFinishActivityCallbackResult(0, activity.getString(
                                ResourceIdHelper.getStringId(activity, "bdp_passport_login")), null);
                    }
                })
                .show();
    }
}
