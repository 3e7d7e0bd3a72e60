/*
 * Holds a login result as private string fields and mirrors each setter's value into a map keyed
 * by the field name, which toJsonObjectStr serializes to JSON.
 */
package com.welbelix.h5.nativesdk.entity;

import com.welbelix.h5.nativesdk.utils.JsonUtils;

import java.util.HashMap;

public class H5LoginAccount {
    private String userId = "";//用户Id
    private String token = "";//用户token
    private String status = "";//状态码
    private String message = "";//返回信息
    private String channelName = "";//渠道名
    private String channelUid = "";//渠道用户id
    private String extendMessage = "";//扩展字段
    /**
     * Public and raw-typed, so entries written to it directly reach the JSON but not the private
     * fields; a setter called twice overwrites its key.
     */
    public HashMap accountDetail = new HashMap();

    public H5LoginAccount() {
        // Seeds only extendMessage as an empty string, so a fresh account serializes with that one
        // key and other keys appear only once their setter runs.
        accountDetail.put("extendMessage", extendMessage);
    }

    public String getStatus() {
        return status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        accountDetail.put("userId", userId);
    }

    public void setToken(String token) {
        this.token = token;
        accountDetail.put("token", token);
    }

    public void setMessage(String message) {
        this.message = message;
        accountDetail.put("message", message);
    }

    public void setStatus(String status) {
        this.status = status;
        accountDetail.put("status", status);
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
        accountDetail.put("channelName", channelName);
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
        accountDetail.put("channelUid", channelUid);
    }

    public void setExtendMessage(String extendMessage) {
        this.extendMessage = extendMessage;
        accountDetail.put("extendMessage", extendMessage);
    }

    public String toJsonObjectStr() {
        return JsonUtils.toJsonString(accountDetail);
    }

}
