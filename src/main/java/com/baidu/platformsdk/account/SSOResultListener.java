package com.baidu.platformsdk.account;

import org.json.JSONObject;

/**
 * SSO 返回结果监听器
 * 
 */
public interface SSOResultListener {
    /**
     * SSO 失败
     */
    public void onFail();

    /**
     * SSO 成功
     * 
     * @param result JSON 格式的单点登录返回数据
     */
    public void onSuccess(JSONObject result);
}
