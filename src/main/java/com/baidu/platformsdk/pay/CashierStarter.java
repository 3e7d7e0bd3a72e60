package com.baidu.platformsdk.pay;

import android.app.Activity;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.controller.ViewControllerActivity;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.cashier.PaymodeViewControllerDispatcher;

/**
 * The pay entry: opens the cashier for an order in the SDK's hosting activity and tells the caller
 * how it ended, once.
 */
public class CashierStarter {

    /** The order was paid. */
    public static final int CODE_PAID = 0;
    /** The payment failed. */
    public static final int CODE_FAILED = -30;
    /** The user left the cashier without paying. */
    public static final int CODE_CANCELLED = -31;
    /** The user left after a pay page whose payment the server has not confirmed yet. */
    public static final int CODE_SUBMITTED = -32;

    public static void start(Activity from, final PayOrderInfo order, final String notifyUrl,
            final ICallback<PayOrderInfo> callback) {
        final PaymodeViewControllerDispatcher[] cashier = new PaymodeViewControllerDispatcher[1];
        ViewControllerActivity.start(from, new ViewControllerActivity.Launcher() {
            @Override
            public void onLaunch(ViewControllerManager manager) {
                cashier[0] = new PaymodeViewControllerDispatcher(manager);
                cashier[0].setOrder(order, notifyUrl);
                manager.showNext(cashier[0], null);
            }
        }, PaymodeViewControllerDispatcher.RESULT_BACK, new ICallback<Object>() {
            @Override
            public void onCallback(int operation, String description, Object data) {
                callback.onCallback(resultCode(operation, cashier[0].getPaymentFlag()),
                        description, order);
            }
        });
    }

    /**
     * The caller's code for the operation that ended the cashier; back is the only other one.
     */
    private static int resultCode(int operation, boolean paymentMade) {
        switch (operation) {
        case PaymodeViewControllerDispatcher.RESULT_SUCCESS:
            return CODE_PAID;
        case PaymodeViewControllerDispatcher.RESULT_FAILED:
            return CODE_FAILED;
        default:
            return paymentMade ? CODE_SUBMITTED : CODE_CANCELLED;
        }
    }
}
