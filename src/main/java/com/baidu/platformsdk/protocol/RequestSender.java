package com.baidu.platformsdk.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.account.coder.RequestBuilder;
import com.baidu.platformsdk.resource.ResourceIdHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The one transport of the SDK: POSTs a request off the main thread and hands the server's answer
 * {"code":0,"desc":"","data":{...}} to the callback on the main thread.
 */
public class RequestSender {

    /** No answer could be read from the server. */
    public static final int CODE_NETWORK_ERROR = -1;
    /** The server no longer knows the session's access token. */
    public static final int CODE_SESSION_INVALID = 1001;

    private static final int TIMEOUT_MILLIS = 10 * 1000;
    private static final RequestSender INSTANCE = new RequestSender();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RequestSender getInstance() {
        return INSTANCE;
    }

    /**
     * @param callback may be null when the answer is not needed
     */
    public void send(final RequestBuilder builder, final ICallback<JSONObject> callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String desc;
                JSONObject data;
                try {
                    JSONObject answer = new JSONObject(post(builder.getUrl(), builder.getBody()));
                    code = answer.optInt("code", CODE_NETWORK_ERROR);
                    desc = answer.optString("desc", "");
                    data = answer.optJSONObject("data");
                } catch (Exception e) {
                    Context context = builder.getContext();
                    code = CODE_NETWORK_ERROR;
                    desc = context.getString(ResourceIdHelper.getStringId(context, "bdp_error_network"));
                    data = null;
                }
                deliver(code, desc, data, callback);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private void deliver(final int code, final String desc, final JSONObject data,
            final ICallback<JSONObject> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == CODE_SESSION_INVALID) {
                    BDPlatformSDK.getInstance().onSessionInvalid();
                }
                if (callback != null) {
                    callback.onCallback(code, desc, data);
                }
            }
        });
    }

    /**
     * POSTs the form body to the address and returns the answer's text; call it off the main thread.
     */
    public static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("utf-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("utf-8");
        } finally {
            conn.disconnect();
        }
    }
}
