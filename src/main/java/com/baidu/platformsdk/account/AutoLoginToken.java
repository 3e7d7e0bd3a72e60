package com.baidu.platformsdk.account;

/**
 * The token that logs the last user in again without typing: the server's access token of that
 * login, with the kind of account it belongs to.
 */
public class AutoLoginToken {

    /** 0 own account; 1 and 2 older account kinds; other values other kinds. */
    private final int type;
    private final String token;

    public AutoLoginToken(int type, String token) {
        this.type = type;
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public String getToken() {
        return token;
    }
}
