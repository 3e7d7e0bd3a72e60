/*
 * A ViewController whose whole view comes from a LoginDKPhoneController. BDGameSDK.changeAccount
 * and UserUpgradeFlow push it onto a ViewControllerManager; its create and destroy hooks build
 * that controller and stop its countdown.
 */
package com.baidu.platformsdk.account;

import android.app.Activity;
import android.view.View;

import com.baidu.platformsdk.account.controller.LoginDKPhoneController;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

/**
 * 手动登录界面：手机号加短信验证码登录
 */
public class LoginBaiduViewNewControllerFt extends ViewController {

    private LoginDKPhoneController phoneController;

    public LoginBaiduViewNewControllerFt(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    protected View onCreateView(Activity activity) {
        // The phone controller is assigned only here, before onDestory uses it.
        phoneController = new LoginDKPhoneController(this, true);
        return phoneController.getView();
    }

    /**
     * Nothing to set up: the view from onCreateView comes whole from the phone controller.
     */
    @Override
    protected void onInitView(Activity activity, View view) {
    }

    @Override
    protected void onDestory() {
        super.onDestory();
        // The countdown would otherwise keep ticking for a view that is gone.
        phoneController.stopCountdown();
    }
}
