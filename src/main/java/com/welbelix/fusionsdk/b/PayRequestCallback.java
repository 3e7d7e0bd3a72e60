/*
 * Handles the server's reply to a pay-order request. On success it builds an FsOrderInfo, stores
 * it, records tracking and third-party events, and calls the current adapter's pay. With no
 * adapter registered, the game listener receives failure 24002. If the request itself fails, the
 * server message is shown as a tip and the listener receives 14002. A missing listener is only
 * logged, and listener exceptions are caught and logged.
 */
package com.welbelix.fusionsdk.b;

import android.app.Activity;

import com.welbelix.fusionsdk.baseadapter.AdapterManager;
import com.welbelix.fusionsdk.baseadapter.IAdapter;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.inf.IFusionRequestCallback;
import com.welbelix.fusionsdk.listener.FusionSDKListener;
import com.welbelix.fusionsdk.resource.helper.ResourceStrings;
import com.welbelix.fusionsdk.util.MkLog;
import com.welbelix.fusionsdk.util.MkUtil;
import com.welbelix.fusionsdk.util.ThirdComponentsUtil;
import com.welbelix.fusionsdk.util.TrackingHelper;

import java.util.Map;

/**
 * 请求支付回调
 *
 */
final class PayRequestCallback implements IFusionRequestCallback {

    private final FsPayParams params;
    private final GameRoleInfo roleInfo;
    private final Activity activity;

    PayRequestCallback(FsPayParams params, GameRoleInfo roleInfo, Activity activity) {
        this.params = params;
        this.roleInfo = roleInfo;
        this.activity = activity;
    }

    @Override
    public final void onFusionSDKRequestCallback(int resultCode, String resultDesc, Map data) {
        if (resultCode == 0) {
            IAdapter adapter = AdapterManager.getAdapter();

            if (adapter != null) {
                // These casts throw ClassCastException if the response holds non-string values
                // here.
                String orderId = (String) data.get("orderId");
                String notifyUrl = (String) data.get("notifyUrl");
                // String.valueOf turns a missing ext into the text "null" rather than a null
                // reference.
                String ext = String.valueOf(data.get("ext"));
                String goodId = params.getGoodsId();
                int payType = params.getPayType();//跟服务器返回的数据无关，走当前用户选择的支付方式

                // Only the order id, notify URL and ext come from the server; goods, count, price
                // and rate all come from the caller's params.
                FsOrderInfo usOrderinfo = new FsOrderInfo(params.getPayMoney(),
                        params.getGoodsName(), params.getGoodsDesc(),
                        goodId, params.getGoodsCount(),
                        orderId, notifyUrl, ext,
                        0, params.getExchangeGoldRate(),
                        "",
                        payType);

                MkLog.i(usOrderinfo.toString());
                MkLog.i(roleInfo.toString());
                // The order is stored before tracking and adapter.pay run, so it is already saved
                // when payment starts.
                UsLocalSaveHelper.getInstance().setUsOrderInfo(usOrderinfo);

                TrackingHelper.trackPayRequest(orderId, (float) params.getPayMoney());
                //第三方组件追踪下单数据
                ThirdComponentsUtil.getInstance().onPayRequest(activity, usOrderinfo);
                // The whole response map is converted to JSON and handed to the adapter as its pay
                // arguments.
                adapter.pay(activity, usOrderinfo, roleInfo, MkUtil.getJsonObject4Map(data));
            } else {
                try {
                    FusionSDKListener l = UsLocalSaveHelper.getInstance().getUsListener();
                    if (l != null) {
                        l.onPayFailed(3, 24002, ResourceStrings.getString("fs_msg_payment_failed"));
                    } else {
                        MkLog.e("afterPaySDKFailed，未设置SDK支付监听器,无法回调支付结果");
                    }
                } catch (Exception e) {
                    MkLog.e(e.getMessage(), e);
                }
            }
        } else {//非0都是请求失败
            // Any non-zero code skips the adapter entirely and shows the server's description to
            // the user.
            MkUtil.showTip(activity, resultDesc);

            try {
                FusionSDKListener usListener = UsLocalSaveHelper.getInstance().getUsListener();
                if (usListener != null) {
                    usListener.onPayFailed(3, 14002, resultDesc);
                } else {
                    MkLog.e("afterPaySDKFailed，未设置SDK支付监听器,无法回调支付结果");
                }
            } catch (Exception e) {
                MkLog.e(e.getMessage(), e);
            }
        }
    }
}
