/*
 * Process-wide singleton that subscribes to the operations SDK's client actions and keeps the
 * cloud-login credentials it receives. On a CLOUD_LOGIN action, the uid, ip, appid and accesstoken
 * parameters are copied into fields and written to CloudConfigStore under the keys "cuid", "ip",
 * "mAppid" and "mAccessToken". Other actions fall through the switch and are ignored.
 */
package com.baidu.platformsdk.account.cloudGame;

import android.content.Context;

import com.baidu.operationsdk.BDGameActionListener;
import com.baidu.operationsdk.BDGameSDK;
import com.baidu.operationsdk.commonlib.OperationAction;
import com.baidu.platformsdk.utils.LogUtils;

import java.util.Map;

public class CloudAccountListener {
    /**
     * Created eagerly when the class loads; every getInstance() call returns this one object.
     */
    private static CloudAccountListener instance = new CloudAccountListener();
    private String uid;
    private String ip;
    private String appId;
    private String accessToken;

    public static CloudAccountListener getInstance() {
        return instance;
    }

    /**
     * The context is captured by the listener and used for each later store write. A second call
     * registers another listener object with the SDK.
     */
    public void registerListener(final Context context) {
        BDGameSDK sdk = BDGameSDK.getInstance(context);
        sdk.listenerClient(new BDGameActionListener() {
            @Override
            public void processAction(OperationAction action, Map<String, String> params) {
                switch (action) {
                    case CLOUD_LOGIN:
                        // A key missing from params yields null. Passed to
                        // SharedPreferences.putString, null removes the stored entry instead of
                        // writing a value.
                        uid = params.get("uid");
                        ip = params.get("ip");
                        appId = params.get("appid");
                        accessToken = params.get("accesstoken");
                        // the access token itself is kept out of the log
                        String debugString = "action:" + action.name()
                                + "\n" + "cuid:" + params.get("uid")
                                + "\n" + "ip:" + params.get("ip")
                                + "\n" + "appid:" + params.get("appid")
                                + "\n" + "accesstoken:***";
                        LogUtils.debug(CloudAccountListener.class, "Post: 下行 : cloud_account = " + debugString);
                        CloudConfigStore.putString(context, "cuid", uid);
                        CloudConfigStore.putString(context, "ip", ip);
                        CloudConfigStore.putString(context, "mAppid", appId);
                        CloudConfigStore.putString(context, "mAccessToken", accessToken);
                        break;
                }
            }
        });
    }
}
