package com.baidu.platformsdk.action;

import android.app.Activity;
import android.content.Context;

import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.account.AutoLoginToken;
import com.baidu.platformsdk.account.BDPlatformPassport;
import com.baidu.platformsdk.account.coder.LoginContext;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.account.coder.RequestBuilder;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.RequestSender;
import com.baidu.platformsdk.utils.ResourceStringHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account requests. A login that succeeds saves the session in BDPlatformSDK and the passport
 * for the next auto login, then answers 0 with the LoginUser; 36100 answers a LoginContext.
 */
public class AccountActions {

    /** The account must be upgraded before it logs in. */
    public static final int CODE_UPGRADE = 36100;
    /** The SDK was not initialised, so no request can be sent. */
    public static final int CODE_NOT_INIT = -2;

    public static AccountAction loginWithSso(Context context, JSONObject sso, ICallback<Object> callback) {
        return login(context, "loginwithsso", data(null, "sso", sso), callback);
    }

    /**
     * @param extra more fields for the request, or null
     */
    public static AccountAction loginWithToken(Context context, JSONObject extra, AutoLoginToken token,
            ICallback<Object> callback) {
        return login(context, "loginwithtoken", tokenData(extra, token), callback);
    }

    public static AccountAction guestLoginWithToken(Context context, JSONObject extra, AutoLoginToken token,
            ICallback<Object> callback) {
        return login(context, "guestloginwithtoken", tokenData(extra, token), callback);
    }

    /** Cloud game: the access token that the cloud host sent. */
    public static AccountAction loginWithAccessToken(Context context, String accessToken,
            ICallback<Object> callback) {
        return login(context, "loginwithaccesstoken", data(null, "accessToken", accessToken), callback);
    }

    /** Cloud game: the cloud user id that the cloud host sent. */
    public static AccountAction loginWithCuid(Context context, String cuid, ICallback<Object> callback) {
        return login(context, "loginwithcuid", data(null, "cuid", cuid), callback);
    }

    /**
     * Asks the server to text a verify code to the phone; 113 means one was sent a moment ago.
     */
    public static AccountAction requestVerifyCode(Activity activity, String phone, String type,
            final ICallback<Void> callback) {
        AccountAction action = new AccountAction() {
            @Override
            protected void onAnswer(int code, String description, JSONObject data) {
                callback.onCallback(code, description, null);
            }
        };
        JSONObject data = data(data(null, "phone", phone), "type", type);
        RequestSender.getInstance().send(RequestBuilder.create(activity, "requestverifycode", data), action);
        return action;
    }

    /** 95 means the account is restricted. */
    public static AccountAction loginByPhone(Context context, String phone, String verifyCode,
            ICallback<Object> callback) {
        return login(context, "loginbyphone", data(data(null, "phone", phone), "code", verifyCode), callback);
    }

    /**
     * Runs the task if the SDK is initialised, else tells it why not.
     */
    public static void runAction(Context context, PreActionTask task) {
        if (ProtocolContext.getInstance().getServerUrl() == null) {
            task.onPreActionFail(context, CODE_NOT_INIT,
                    ResourceStringHelper.getString(context, "bdp_error_not_init"));
        } else {
            task.execute(context);
        }
    }

    private static AccountAction login(final Context context, String name, JSONObject data,
            final ICallback<Object> callback) {
        AccountAction action = new AccountAction() {
            @Override
            protected void onAnswer(int code, String description, JSONObject data) {
                if (code == 0) {
                    LoginUser user = LoginUser.fromJson(data);
                    BDPlatformSDK.getInstance().setLoginSession(user.getUid(), user.getAccessToken(),
                            user.getBridetraUid());
                    BDPlatformPassport.save(context, new BDPlatformPassport(user.getAccountName(),
                            user.isGuest(), new AutoLoginToken(user.getType(), user.getAccessToken())));
                    callback.onCallback(code, description, user);
                } else if (code == CODE_UPGRADE && data != null) {
                    callback.onCallback(code, description, LoginContext.fromJson(data));
                } else {
                    callback.onCallback(code, description, null);
                }
            }
        };
        RequestSender.getInstance().send(RequestBuilder.create(context, name, data), action);
        return action;
    }

    private static JSONObject tokenData(JSONObject extra, AutoLoginToken token) {
        JSONObject data = data(extra, "token", token.getToken());
        return data(data, "type", token.getType());
    }

    /** Puts one field into data (a new object when data is null). */
    private static JSONObject data(JSONObject data, String key, Object value) {
        JSONObject json = data == null ? new JSONObject() : data;
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
