package com.baidu.platformsdk.pay.controller;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.controller.OrientationViewController;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.cashier.PaymodeViewControllerDispatcher;

/**
 * A cashier screen: shows the landscape or the portrait view for the current orientation, makes
 * the other one when it changes, and starts the pay flow once its view exists.
 */
public abstract class CashierViewControllerBase extends ViewController {

    private FrameLayout container;
    private OrientationViewController current;
    private PayOrderInfo order;
    private String notifyUrl;

    public CashierViewControllerBase(ViewControllerManager manager) {
        super(manager);
    }

    protected abstract OrientationViewController onCreateLandscapeViewController(ViewControllerManager manager);

    protected abstract OrientationViewController onCreatePortraitViewController(ViewControllerManager manager);

    protected abstract void initPayFlow();

    /** Draws the cashier's parts again from its data. */
    public abstract void resumeModules();

    /** The order to pay and the game server's address for the payment's notice. */
    public void setOrder(PayOrderInfo order, String notifyUrl) {
        this.order = order;
        this.notifyUrl = notifyUrl;
    }

    public PayOrderInfo getOrder() {
        return order;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    @Override
    protected View onCreateView(Activity activity) {
        container = new FrameLayout(activity);
        return container;
    }

    @Override
    protected void onInitView(Activity activity, View view) {
        showOrientationView();
        initPayFlow();
    }

    private void showOrientationView() {
        boolean landscape = getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        current = landscape ? onCreateLandscapeViewController(getViewControllerManager())
                : onCreatePortraitViewController(getViewControllerManager());
        container.removeAllViews();
        container.addView(current.createView(getActivity()));
    }

    /** Draws the current view again from the cashier's data. */
    public void refreshView() {
        current.refresh();
    }

    @Override
    protected void onScreenOrientationChanged() {
        showOrientationView();
    }

    /**
     * A part of the payment ended: success, failure or back end the cashier with that operation;
     * a cancel (coming back from a pay page) leaves it open.
     */
    protected void onPartOperation(int operation) {
        if (operation != PaymodeViewControllerDispatcher.RESULT_CANCEL) {
            setFinishActivityCallbackResult(operation, "", null);
        }
    }
}
