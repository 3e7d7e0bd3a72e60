/*
 * Shows the name of the payment, takes a pay password and hands it, or a click on the
 * find-password link, to the listener. The dialog never closes itself on confirm; its owner
 * decides, and can clear the field with resetInput() after a wrong password. All views and the
 * layout are found by resource name, and the width follows the screen.
 */
package com.baidu.platformsdk.pay.channel.kucoin91bean;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.platformsdk.resource.ResourceIdHelper;

/**
 * Asks for the pay password before paying with beans. It stays open while the password is
 * checked; the find-password link works once enableFindPwd() was called.
 */
public class BeanPayDialog extends Dialog {

    private final TextView payName;
    private final EditText password;
    private final TextView findPwd;
    private final Button confirm;
    private BeanPayListener listener;

    public BeanPayDialog(Activity activity) {
        super(activity);
        // Android only accepts window features before the content is set, so this must come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIdHelper.getLayoutId(activity, "bdp_paycenter_dialog_bean_pay"));
        payName = (TextView) findViewById(ResourceIdHelper.getId(activity, "bdp_paycenter_bean_pay_name"));
        password = (EditText) findViewById(ResourceIdHelper.getId(activity, "bdp_paycenter_bean_pay_pwd"));
        findPwd = (TextView) findViewById(ResourceIdHelper.getId(activity, "bdp_paycenter_bean_pay_find_pwd"));
        confirm = (Button) findViewById(ResourceIdHelper.getId(activity, "bdp_paycenter_bean_pay_confirm"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the text as typed, empty included; a listener must be set before the user
                // can click.
                listener.onPay(password.getText().toString());
            }
        });
        findPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFindPwdClick();
            }
        });
        // Sizes the window once here; call refreshLayout() again after a change of orientation.
        refreshLayout();
    }

    public void setPayName(String name) {
        payName.setText(name);
    }

    public void setPayListener(BeanPayListener listener) {
        this.listener = listener;
    }

    public void setConfirmText(String text) {
        confirm.setText(text);
    }

    public void enableFindPwd() {
        findPwd.setEnabled(true);
    }

    public void resetInput() {
        password.setText("");
    }

    /**
     * Fits the dialog to the width of the screen in its current orientation.
     */
    public void refreshLayout() {
        // Multiplies before dividing in integers: a 1080-pixel-wide screen gives 1080 * 4 / 5 =
        // 864 pixels.
        getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
