package com.baidu.platformsdk.pay.model;

import android.content.Context;

import com.baidu.platformsdk.utils.ResourceStringHelper;
import com.baidu.platformsdk.utils.ToastUtils;

/**
 * The cashier's short messages.
 */
public class PayToastHelper {

    /**
     * @param name the name of a string resource
     */
    public static void show(Context context, String name) {
        ToastUtils.show(context, ResourceStringHelper.getString(context, name));
    }

    public static void showServerError(Context context) {
        show(context, "bdp_paycenter_tips_server_error");
    }

    /** The request was not sent: no password was typed. */
    public static void showRequestError(Context context) {
        show(context, "bdp_paycenter_tips_request_error");
    }
}
