package com.baidu.platformsdk.protocol;

import android.content.Context;

/**
 * What every request needs to know: the context, the app, the channel and the server's address.
 * Set when the SDK is initialised; the context is null before that.
 */
public class ProtocolContext {

    private static final ProtocolContext INSTANCE = new ProtocolContext();

    private Context context;
    private int appId;
    private String appKey;
    private String channelId;
    private String serverUrl;

    public static ProtocolContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int appId, String appKey, String serverUrl, String channelId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        this.serverUrl = serverUrl;
        this.channelId = channelId;
    }

    public Context getContext() {
        return context;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
