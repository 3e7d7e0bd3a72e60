package com.baidu.platformsdk.account.coder;

import org.json.JSONObject;

/**
 * What the server answers on a login: the session and the account it belongs to.
 */
public class LoginUser {

    private String uid;
    private String accessToken;
    private String bridetraUid;
    private String accountName;
    private boolean guest;
    private int type;

    /**
     * Reads the answer's data {"uid","accessToken","bridetraUid","accountName","guest","type"}.
     */
    public static LoginUser fromJson(JSONObject data) {
        LoginUser user = new LoginUser();
        user.uid = data.optString("uid");
        user.accessToken = data.optString("accessToken");
        user.bridetraUid = data.optString("bridetraUid");
        user.accountName = data.optString("accountName");
        user.guest = data.optBoolean("guest");
        user.type = data.optInt("type");
        return user;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getBridetraUid() {
        return bridetraUid;
    }

    public String getAccountName() {
        return accountName;
    }

    public boolean isGuest() {
        return guest;
    }

    /** The kind of account, as AutoLoginToken.getType(). */
    public int getType() {
        return type;
    }
}
