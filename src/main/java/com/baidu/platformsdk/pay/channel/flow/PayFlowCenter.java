/*
 * Asks the server for the order's pay information and, on later resumes, for the order's state,
 * and passes each answer to the cashier's dispatcher. start() stores the dispatcher, shows loading
 * and sends "payinfo" with the order's fields. The answer fills the dispatcher's config, balance,
 * user, mode and notice, then either ends the cashier as failed or redraws its parts. resume()
 * sends "orderstate" and ends the cashier with success once the order is paid. destroy() clears
 * the dispatcher, and both callbacks return early when it is null.
 */
package com.baidu.platformsdk.pay.channel.flow;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.pay.cashier.PaymodeViewControllerDispatcher;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.AccountBalance;
import com.baidu.platformsdk.pay.model.PayConfig;
import com.baidu.platformsdk.pay.model.PayExtraInfo;
import com.baidu.platformsdk.pay.model.PayToastHelper;
import com.baidu.platformsdk.pay.model.PayUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for the pay information of the cashier's order, and for the order's state when
 * the user comes back to the cashier. Answers after destroy() are dropped.
 */
public class PayFlowCenter {

    private PaymodeViewControllerDispatcher dispatcher;

    public void start(PaymodeViewControllerDispatcher cashier) {
        dispatcher = cashier;
        PayOrderInfo order = cashier.getOrder();
        cashier.showLoading();
        ActionHelper.send(cashier.getContext(), "payinfo", new ICallback<JSONObject>() {
            @Override
            public void onCallback(int code, String description, JSONObject data) {
                // The request runs on while the cashier may be torn down, so a late answer after
                // destroy() does nothing.
                if (dispatcher == null) {
                    return;
                }
                dispatcher.hideLoading();
                if (code == 0 && data != null) {
                    setPayInfo(data);
                }
                // Checked even when the request failed, so a failed request without a valid config
                // already held by the dispatcher ends the cashier as failed.
                if (!dispatcher.isPayConfigValid()) {
                    PayToastHelper.showServerError(dispatcher.getContext());
                    dispatcher.dispatchPartOperation(PaymodeViewControllerDispatcher.RESULT_FAILED);
                    return;
                }
                dispatcher.resumeModules();
            }
        }, "orderSerial", order.getCooperatorOrderSerial(), "productName", order.getProductName(),
                "totalPriceCent", order.getTotalPriceCent(), "ratio", order.getRatio(),
                "extInfo", order.getExtInfo(), "cpUid", order.getCpUid(), "notifyUrl", cashier.getNotifyUrl());
    }

    private void setPayInfo(JSONObject data) {
        List<PayChannel> channels = new ArrayList<PayChannel>();
        JSONArray list = data.optJSONArray("channels");
        // A missing "channels" array gives an empty channel list, not an error.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject c = list.optJSONObject(i);
            channels.add(new PayChannel(c.optString("id"), c.optString("name"), c.optString("url")));
        }
        // The same amount goes into the config and the balance. A balance of 50 against an amount
        // of 80 makes isSufficient() false.
        long amount = data.optLong("amount");
        dispatcher.setPayConfig(new PayConfig(amount, data.optString("unit"), data.optInt("exchangeRatio"), channels));
        dispatcher.setAccountBalance(new AccountBalance(data.optLong("balance"), amount));
        dispatcher.setPayUser(new PayUser(data.optString("userName")));
        // A missing "payModeType" counts as 1.
        dispatcher.setPayModeType(data.optInt("payModeType", 1));
        dispatcher.setExtraInfo(new PayExtraInfo(data.optString("notice")));
    }

    /**
     * Asks whether the order was paid meanwhile; a paid order ends the cashier with success.
     */
    public void resume() {
        // Reads the dispatcher without a null check, so call it only after start() and before
        // destroy().
        dispatcher.showLoading();
        ActionHelper.send(dispatcher.getContext(), "orderstate", new ICallback<JSONObject>() {
            @Override
            public void onCallback(int code, String description, JSONObject data) {
                if (dispatcher == null) {
                    return;
                }
                dispatcher.hideLoading();
                if (code == 0 && data != null && data.optBoolean("paid")) {
                    dispatcher.dispatchPartOperation(PaymodeViewControllerDispatcher.RESULT_SUCCESS);
                }
            }
        }, "orderSerial", dispatcher.getOrder().getCooperatorOrderSerial());
    }

    public void destroy() {
        dispatcher = null;
    }
}
