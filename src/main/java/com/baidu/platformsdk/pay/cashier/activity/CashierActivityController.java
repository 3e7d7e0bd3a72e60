/*
 * Keeps the cashier's notice text in step with the order's extra information. It registers with
 * the dispatcher for orientation changes and fills the notice again each time. destroy must be
 * called to unregister it.
 */
package com.baidu.platformsdk.pay.cashier.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.platformsdk.pay.cashier.PaymodeViewControllerDispatcher;
import com.baidu.platformsdk.pay.model.PayExtraInfo;
import com.baidu.platformsdk.resource.ResourceIdHelper;

/**
 * Shows the notice of the order's extra information, if any, also in the view made for a new
 * orientation.
 */
public class CashierActivityController implements PaymodeViewControllerDispatcher.OnPayModeVCScreenChangedCallback {

    private final PaymodeViewControllerDispatcher dispatcher;

    public CashierActivityController(PaymodeViewControllerDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        dispatcher.addScreenChangedCallback(this);
    }

    public void refresh() {
        // The notice is looked up in the activity's current content, so refresh only works once a
        // view holding that id is shown.
        TextView notice = (TextView) dispatcher.getActivity().findViewById(
                ResourceIdHelper.getId(dispatcher.getContext(), "bdp_paycenter_notice"));
        PayExtraInfo info = dispatcher.getExtraInfo();
        String text = info == null ? null : info.getNotice();
        notice.setText(text);
        // The notice is hidden when there is no extra information or its text is empty.
        notice.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onScreenOrientationChanged() {
        // The view made for the new orientation has its own notice view, which starts unfilled.
        refresh();
    }

    public void destroy() {
        dispatcher.removeScreenChangedCallback(this);
    }
}
