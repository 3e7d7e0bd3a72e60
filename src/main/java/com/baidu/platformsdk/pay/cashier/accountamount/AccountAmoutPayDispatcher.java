package com.baidu.platformsdk.pay.cashier.accountamount;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.WebActivity;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.cashier.PaymodeViewControllerDispatcher;
import com.baidu.platformsdk.pay.cashier.verfiypwd.PayPwdVerifyCallback;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.PayAmountFormatter;

import org.json.JSONObject;

/**
 * Pays through a channel: with the balance when it is enough (after the pay password where the
 * pay mode asks for it), else on the channel's pay page.
 */
public class AccountAmoutPayDispatcher {

    private final PaymodeViewControllerDispatcher dispatcher;
    private final ViewControllerManager manager;

    public AccountAmoutPayDispatcher(PaymodeViewControllerDispatcher dispatcher, ViewControllerManager manager) {
        this.dispatcher = dispatcher;
        this.manager = manager;
    }

    public void pay(PayChannel channel) {
        if (channel.isBalance() && dispatcher.isBalanceSufficient()) {
            boolean verified = dispatcher.checkPwdVerified(new PayPwdVerifyCallback() {
                @Override
                public void onVerifyResult(boolean verified) {
                    if (verified) {
                        payWithBalance();
                    }
                }
            });
            if (verified) {
                payWithBalance();
            }
        } else {
            // The page's payment is confirmed only by the order's state when the user comes back.
            dispatcher.setPaymentFlag(true);
            WebActivity.show(manager.getActivity(), channel.getName(), channel.getUrl());
        }
    }

    private void payWithBalance() {
        dispatcher.showLoading();
        ActionHelper.send(dispatcher.getContext(), "balancepay", new ICallback<JSONObject>() {
            @Override
            public void onCallback(int code, String description, JSONObject data) {
                dispatcher.hideLoading();
                dispatcher.dispatchPartOperation(code == 0 ? PaymodeViewControllerDispatcher.RESULT_SUCCESS
                        : PaymodeViewControllerDispatcher.RESULT_FAILED);
            }
        }, "orderSerial", dispatcher.getOrder().getCooperatorOrderSerial());
    }

    /**
     * @return the balance there is to pay with, in beans
     */
    public long getAvailableAmount() {
        return PayAmountFormatter.getBalance(dispatcher.getAccountBalance());
    }
}
