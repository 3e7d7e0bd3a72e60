/*
 * Builds the request body on the calling thread, then posts it from a new daemon thread and parses
 * the JSON answer, copying the entries of its data object into a HashMap. Every path ends in one
 * call to the callback. The network path reaches it through deliver on the main looper, while a
 * body that could not be built is reported directly on the caller's thread before requestPayOrder
 * returns.
 */
package com.welbelix.fusionsdk.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.account.coder.RequestBuilder;
import com.baidu.platformsdk.protocol.RequestSender;
import com.welbelix.fusionsdk.baseadapter.AdapterManager;
import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.inf.IFusionRequestCallback;
import com.welbelix.fusionsdk.resource.helper.ResourceStrings;
import com.welbelix.fusionsdk.util.MkLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Asks the game's order server (the order_server setting) for an order. The request is
 * "action=fusion_order&amp;data=&lt;encoded JSON&gt;", the answer {"code","desc","data"}; the callback
 * hears it on the main thread, with data's values as a map (orderId, notifyUrl, ext).
 */
public class PaymentManager {

    /** No answer could be read from the order server. */
    public static final int CODE_NETWORK_ERROR = -1;

    /**
     * Shared by all callers and holds no per-request state, so concurrent requests each get their
     * own thread and callback.
     */
    private static final PaymentManager INSTANCE = new PaymentManager();

    /**
     * Bound to the main looper, so the callback runs on the UI thread whichever thread made the
     * request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    public void requestPayOrder(Activity activity, FsPayParams params, GameRoleInfo roleInfo,
            final IFusionRequestCallback callback) {
        final String body;
        try {
            // JSONObject.put throws JSONException for a NaN or infinite double, so such a money
            // value ends in the catch below.
            JSONObject data = new JSONObject()
                    .put("appId", AdapterManager.getSetting("app_id"))
                    .put("goodsId", params.getGoodsId())
                    .put("goodsName", params.getGoodsName())
                    .put("goodsCount", params.getGoodsCount())
                    .put("money", params.getPayMoney())
                    .put("serverId", roleInfo.getServerId())
                    .put("roleId", roleInfo.getRoleId());
            body = RequestBuilder.body("fusion_order", data);
        } catch (Exception e) {
            MkLog.e(e.getMessage(), e);
            // Reported synchronously with an empty map and the exception's message, which may be
            // null.
            callback.onFusionSDKRequestCallback(CODE_NETWORK_ERROR, e.getMessage(), new HashMap());
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String desc;
                Map data = new HashMap();
                try {
                    JSONObject answer = new JSONObject(
                            RequestSender.post(AdapterManager.getSetting("order_server"), body));
                    // An answer without a code counts as CODE_NETWORK_ERROR, and an answer that is
                    // not JSON throws into the catch.
                    code = answer.optInt("code", CODE_NETWORK_ERROR);
                    desc = answer.optString("desc", "");
                    // A missing data field, or one that is not an object, leaves the map empty.
                    // Values keep their JSON types, so {"orderId":"A1","ext":{}} gives a String
                    // and a JSONObject.
                    JSONObject json = answer.optJSONObject("data");
                    if (json != null) {
                        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            data.put(key, json.get(key));
                        }
                    }
                } catch (Exception e) {
                    MkLog.e("order request failed", e);
                    code = CODE_NETWORK_ERROR;
                    // Only this path takes desc from the app's strings; an answer that was read
                    // keeps the server's own desc.
                    desc = ResourceStrings.getString("fs_msg_network_error");
                }
                deliver(code, desc, data, callback);
            }
        });
        // A daemon thread does not keep the VM alive. It is never joined or cancelled, so a late
        // answer still reaches the callback.
        thread.setDaemon(true);
        thread.start();
    }

    private void deliver(final int code, final String desc, final Map data, final IFusionRequestCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFusionSDKRequestCallback(code, desc, data);
            }
        });
    }
}
