package com.baidu.platformsdk.pay.channel;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.platformsdk.pay.model.PayToastHelper;

/**
 * Stops a channel that cannot be used now.
 */
public class PayChannelChecker {

    /**
     * A channel without a pay page is closed: the user is told and nothing is paid.
     */
    public static boolean isIntercepted(Context context, PayChannel channel) {
        if (!TextUtils.isEmpty(channel.getUrl())) {
            return false;
        }
        PayToastHelper.show(context, "bdp_paycenter_channel_closed");
        return true;
    }
}
