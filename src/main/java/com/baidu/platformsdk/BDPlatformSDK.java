package com.baidu.platformsdk;

import android.content.Context;

import com.baidu.platformsdk.account.cloudGame.CloudAccountListener;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.utils.ResourceStringHelper;

/**
 * The platform SDK: its settings, given at init, and the logged-in session that the account
 * actions set.
 */
public class BDPlatformSDK {

    private static final BDPlatformSDK INSTANCE = new BDPlatformSDK();

    private boolean landscape;
    private String loginUid;
    private String accessToken;
    private String bridetraUid;
    private ICallback<Void> sessionInvalidListener;

    public static BDPlatformSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Points the protocol at the debug or the release server address of the settings.
     */
    public void init(Context context, int appId, String appKey, boolean debug, boolean landscape) {
        this.landscape = landscape;
        String server = ResourceStringHelper.getString(context, debug ? "bdp_server_debug" : "bdp_server_release");
        String channel = ResourceStringHelper.getString(context, "bdp_channel_id");
        ProtocolContext.getInstance().init(context, appId, appKey, server, channel);
        CloudAccountListener.getInstance().registerListener(context);
    }

    public boolean isLandscape() {
        return landscape;
    }

    /**
     * @return the logged-in uid, or null with no login
     */
    public String getLoginUid(Context context) {
        return loginUid;
    }

    public String getLoginAccessToken() {
        return accessToken;
    }

    public String getBridetraUid() {
        return bridetraUid;
    }

    public void setLoginSession(String uid, String accessToken, String bridetraUid) {
        this.loginUid = uid;
        this.accessToken = accessToken;
        this.bridetraUid = bridetraUid;
    }

    public void clearLoginSession() {
        setLoginSession(null, null, null);
    }

    public void setSessionInvalidListener(ICallback<Void> listener) {
        this.sessionInvalidListener = listener;
    }

    /**
     * A server answer said the session is no longer valid: it ends, and the listener hears 0.
     */
    public void onSessionInvalid() {
        if (loginUid == null) {
            return;
        }
        clearLoginSession();
        if (sessionInvalidListener != null) {
            sessionInvalidListener.onCallback(0, "", null);
        }
    }
}
