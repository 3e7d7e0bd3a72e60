package com.baidu.platformsdk.account.coder;

import android.content.Context;

import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.hex.BytesCoder;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * One request to the platform's server: its body is "action=&lt;action&gt;&amp;data=&lt;encoded JSON&gt;".
 */
public class RequestBuilder {

    private final Context context;
    private final String url;
    private final String body;

    private RequestBuilder(Context context, String url, String body) {
        this.context = context;
        this.url = url;
        this.body = body;
    }

    public static RequestBuilder create(Context context, String body) {
        return new RequestBuilder(context, ProtocolContext.getInstance().getServerUrl(), body);
    }

    /**
     * Builds the body of an action from its JSON data.
     */
    public static RequestBuilder create(Context context, String action, JSONObject data) {
        return create(context, body(action, data));
    }

    /**
     * The body of an action: "action=&lt;action&gt;&amp;data=&lt;encoded JSON&gt;".
     */
    public static String body(String action, JSONObject data) {
        return "action=" + action + "&data=" + BytesCoder.encode(data.toString().getBytes(Charset.forName("utf-8")));
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }
}
