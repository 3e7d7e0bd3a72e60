package com.baidu.platformsdk.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.account.coder.RequestBuilder;
import com.baidu.platformsdk.protocol.RequestSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the logged-in user to the server; each carries the session's access token.
 */
public class ActionHelper {

    /**
     * Sends the action with the access token and the given name/value pairs.
     */
    public static void send(Context context, String action, ICallback<JSONObject> callback, Object... fields) {
        JSONObject data = new JSONObject();
        try {
            data.put("accessToken", BDPlatformSDK.getInstance().getLoginAccessToken());
            for (int i = 0; i < fields.length; i += 2) {
                data.put((String) fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        RequestSender.getInstance().send(RequestBuilder.create(context, action, data), callback);
    }

    /**
     * Asks for the address of the page where the user finds the pay password again.
     */
    public static void getFindPwdUrl(Context context, int type, final ICallback<String> callback) {
        send(context, "findpwdurl", new ICallback<JSONObject>() {
            @Override
            public void onCallback(int code, String description, JSONObject data) {
                callback.onCallback(code, description, data == null ? null : data.optString("url"));
            }
        }, "type", type);
    }

    /**
     * Has the server check the pay password.
     *
     * @return false when nothing was sent: the password is empty
     */
    public static boolean verifyPayPassword(Activity activity, String password, final ICallback<Void> callback) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        send(activity, "verifypaypwd", new ICallback<JSONObject>() {
            @Override
            public void onCallback(int code, String description, JSONObject data) {
                callback.onCallback(code, description, null);
            }
        }, "password", password);
        return true;
    }
}
