package com.baidu.platformsdk.account;

import android.app.Activity;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.controller.ViewControllerActivity;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.resource.ResourceIdHelper;

/**
 * Opens the login screens: the auto login view first, which picks the path.
 */
public class LoginStarter {

    /** Code of a login the user backed out of. */
    public static final int CODE_CANCEL = -20;

    /**
     * Cloud game mode (the bdp_cloud_game setting, read from the caller's resources) logs in with
     * what the cloud host sends; else a saved passport logs in by itself; else SSO, which falls
     * back to the manual view. The callback gets the login's code, description and data.
     */
    public static void start(Activity from, ICallback<Object> callback) {
        final boolean cloudGame = from.getResources().getBoolean(
                ResourceIdHelper.getBoolId(from, "bdp_cloud_game"));
        ViewControllerActivity.start(from, new ViewControllerActivity.Launcher() {
            @Override
            public void onLaunch(ViewControllerManager manager) {
                LoginAutoViewController auto = new LoginAutoViewController(manager);
                manager.showNext(auto, null);
                auto.switchToNormalLoading();
                BDPlatformPassport passport = BDPlatformPassport.load(manager.getActivity());
                if (cloudGame) {
                    auto.exeCloudLogin();
                } else if (passport != null) {
                    auto.exeAutoLogin(passport);
                } else {
                    auto.exeSSOLogin();
                }
            }
        }, CODE_CANCEL, callback);
    }
}
