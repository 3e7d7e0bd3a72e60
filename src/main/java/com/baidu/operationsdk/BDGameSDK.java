package com.baidu.operationsdk;

import android.content.Context;

import com.baidu.operationsdk.commonlib.OperationAction;
import com.baidu.platformsdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import baiduopsdk.SdkGuard;

/**
 * Hands the commands that a cloud host sends through BDGameService to the registered client.
 */
public class BDGameSDK {

    private static final String TAG = "BDGameSDK";
    private static BDGameSDK instance;

    private BDGameActionListener client;

    public static synchronized BDGameSDK getInstance(Context context) {
        if (instance == null) {
            instance = new BDGameSDK();
        }
        return instance;
    }

    /**
     * Keeps the client; from now on the service takes commands.
     */
    public void listenerClient(BDGameActionListener listener) {
        client = listener;
        SdkGuard.enable();
    }

    /**
     * Parses {"action": "&lt;OperationAction name&gt;", "params": {"key": "value", ...}} and hands it
     * to the client. An unknown action, or text that is not JSON, is logged and dropped.
     */
    public void processCommand(String command) {
        OperationAction action;
        Map<String, String> params = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(command);
            action = OperationAction.valueOf(json.getString("action"));
            JSONObject values = json.optJSONObject("params");
            if (values != null) {
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, values.getString(key));
                }
            }
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            LogUtils.error(TAG, "command dropped: " + e.getMessage());
            return;
        }
        if (client != null) {
            client.processAction(action, params);
        }
    }
}
