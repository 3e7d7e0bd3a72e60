package com.baidu.operationsdk.commonlib;

/**
 * The actions a cloud host can send; a command names one by its name.
 */
public enum OperationAction {
    /** The cloud host's login: params uid, ip, appid, accesstoken. */
    CLOUD_LOGIN
}
