package com.baidu.platformsdk.account.coder;

import org.json.JSONObject;

/**
 * What the server answers with code 36100: the account that must be upgraded before it logs in.
 */
public class LoginContext {

    private String accountName;

    /** Reads the answer's data {"accountName"}. */
    public static LoginContext fromJson(JSONObject data) {
        LoginContext context = new LoginContext();
        context.accountName = data.optString("accountName");
        return context;
    }

    public String getAccountName() {
        return accountName;
    }
}
