package com.baidu.platformsdk.pay.model;

/**
 * Reads the server's pay error codes.
 */
public class PayErrorChecker {

    /** The server's answer to a wrong pay password. */
    public static final int CODE_PWD_ERROR = 2101;

    public static boolean isPwdError(int code) {
        return code == CODE_PWD_ERROR;
    }
}
