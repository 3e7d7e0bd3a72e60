/*
 * Each field comes from Android's own services: the Android ID, the network type, the Wi-Fi MAC
 * address and the carrier name. Every reader catches any exception and turns a null value into "",
 * so callers get a string from each and no exception.
 */
package com.baidu.platformsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device fields of a request, read from Android's own services; a field that cannot be read, for
 * example without its permission, is "".
 */
public class DeviceInfoHelper {

    public static String getDeviceId(Context context) {
        try {
            // The secure setting ANDROID_ID; a null value gives "".
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetStatus(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, gives "none", apart from "" for a
            // failure to read.
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Any connected type other than Wi-Fi is reported as "mobile".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            // The application context is used for the Wi-Fi service.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            // No connection info, or no address in it, gives "".
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCarrierInfo(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The name of the registered network operator; null gives "".
            String name = tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
