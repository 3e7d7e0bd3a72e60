/*
 * Builds one analytics event per call as a JSON object of app, device, network and login fields
 * plus caller-supplied extras. It then encodes the event and hands it to RequestSender without
 * waiting for a reply. Every value it reads comes through the shared ProtocolContext, so nothing
 * is sent until that context holds an Android Context.
 */
package com.baidu.platformsdk.analytics;

import android.text.TextUtils;

import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.account.coder.RequestBuilder;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.RequestSender;
import com.baidu.platformsdk.protocol.hex.BytesCoder;
import com.baidu.platformsdk.utils.DeviceInfoHelper;
import com.baidu.platformsdk.utils.DuokuUidHelper;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 记录BI事件类
 */
public class BiRecorder {
	
	/**
     * Private constructor, make sure that the object cannot be created.
     */
    private BiRecorder() {
    }

    /**
     * BiRecorderHolder, it's used to create object lazy.
     */
    private static class BiRecorderHolder {
        /**
         * The JVM initializes this holder, and so creates the single instance, only when
         * getInstance first reads it; class initialization is thread-safe, so no locking is
         * needed.
         */
        static final BiRecorder INSTANCE = new BiRecorder();
    }

    /**
     * It's lazy initialization BiRecorder.
     * 
     * @return the object of BiRecorder.
     */
    private static BiRecorder getInstance() {
        return BiRecorderHolder.INSTANCE;
    }
    
    /**
     * Sends a BI event with device and account info plus the given extra fields.
     */
    public static void recordBiEvent(final String action, final Hashtable<String, String> collection) {
        
        // Every device and login lookup below needs the Android Context, so without one the event
        // is dropped silently.
        if (ProtocolContext.getInstance().getContext() == null) {
            return;
        }

        String bridetraId = "";
        String uid = BDPlatformSDK.getInstance().getLoginUid(ProtocolContext.getInstance().getContext());

        // Only a logged-in user gets the bridetra id; when no one is logged in, both baiduid and
        // duokuid are sent as empty strings rather than null.
        if (!TextUtils.isEmpty(uid)) {
            bridetraId = DuokuUidHelper.getBridetraUid(ProtocolContext.getInstance().getContext());
        } else {
            uid = "";
        }

        JSONObject objectBi = new JSONObject();
        try {
            objectBi.put("action", action);
            objectBi.put("appid", ProtocolContext.getInstance().getAppId());
            objectBi.put("deviceid", DeviceInfoHelper.getDeviceId(ProtocolContext.getInstance().getContext()));
            objectBi.put("ua", android.os.Build.MODEL);
            objectBi.put("sdkver", "online_sdk_4.3.0");
            objectBi.put("channelid", ProtocolContext.getInstance().getChannelId());
            objectBi.put("net_status", DeviceInfoHelper.getNetStatus(ProtocolContext.getInstance().getContext()));
            objectBi.put("mac_wifi", DeviceInfoHelper.getMacAddress(ProtocolContext.getInstance().getContext()));
            objectBi.put("mac_3g", DeviceInfoHelper.getMacAddress(ProtocolContext.getInstance().getContext()));
            objectBi.put("baiduid", uid);
            objectBi.put("duokuid", bridetraId);

            objectBi.put("platform", "android");
            objectBi.put("carrierinfo", DeviceInfoHelper.getCarrierInfo(ProtocolContext.getInstance().getContext()));

            // Extras are added after the fixed fields, so a key such as "action" in the collection
            // replaces the value set above; an entry with an empty key or an empty value is
            // skipped.
            if (collection != null && !collection.isEmpty()) {
                for (String key : collection.keySet()) {
                    String value = collection.get(key);
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }
                    objectBi.put(key, value);
                }
            }

            // The JSON text becomes UTF-8 bytes that BytesCoder encodes into the form body, giving
            // a body shaped like action=X&data=<encoded JSON>.
            final StringBuffer buffer = new StringBuffer();
            buffer.append("action=").append(action).append("&data=")
                    .append(BytesCoder.encode(objectBi.toString().getBytes("utf-8")));

            RequestBuilder requestBuilder = RequestBuilder.create(ProtocolContext.getInstance()
                    .getContext(), buffer.toString());
            // With a null callback the reply is never observed, and any exception from building or
            // sending is caught below and only printed, so callers never see a failure.
            RequestSender.getInstance().send(requestBuilder, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
