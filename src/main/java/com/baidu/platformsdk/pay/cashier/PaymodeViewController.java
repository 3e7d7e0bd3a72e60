/*
 * Builds the cashier screen for one orientation from one of two layouts. It binds the account,
 * balance, amount, shortfall and ratio texts and fills one button per pay channel, all from the
 * dispatcher. The setters must be called before createView, because onCreateView and onInitView
 * read the fields they set. refresh can run again whenever the dispatcher's pay data changes.
 */
package com.baidu.platformsdk.pay.cashier;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platformsdk.controller.OrientationViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.resource.ResourceIdHelper;
import com.baidu.platformsdk.utils.ResourceStringHelper;

/**
 * The cashier's view: the account, the amount to pay, the shortfall, the exchange ratio and a
 * button for each pay channel.
 */
public class PaymodeViewController extends OrientationViewController {

    private final PaymodeViewControllerDispatcher dispatcher;
    private boolean accountViewVisible;
    private int primaryLayoutId;
    private int secondaryLayoutId;
    /**
     * The mode chooses the layout. The mode 1 case is spelled out on setDisplayMode.
     */
    private int displayMode;

    private TextView userName;
    private TextView balance;
    private TextView amount;
    private TextView shortfall;
    private TextView exchangeRatio;
    private LinearLayout channels;

    public PaymodeViewController(ViewControllerManager manager, PaymodeViewControllerDispatcher dispatcher) {
        super(manager);
        this.dispatcher = dispatcher;
    }

    public void setAccountViewVisible(boolean visible) {
        accountViewVisible = visible;
    }

    public void setPrimaryLayoutId(int layoutId) {
        primaryLayoutId = layoutId;
    }

    public void setSecondaryLayoutId(int layoutId) {
        secondaryLayoutId = layoutId;
    }

    /**
     * @param mode 1 shows the primary layout, any other the secondary one
     */
    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    @Override
    protected View onCreateView(Activity activity) {
        // Inflating with a null parent leaves the root's layout params to whoever adds the view.
        return LayoutInflater.from(activity).inflate(displayMode == 1 ? primaryLayoutId : secondaryLayoutId, null);
    }

    @Override
    protected void onInitView(Activity activity, View view) {
        // Each lookup here is used without a null check, so both layouts must contain all these
        // ids.
        view.findViewById(id("bdp_paycenter_account_view")).setVisibility(accountViewVisible ? View.VISIBLE : View.GONE);
        userName = (TextView) view.findViewById(id("bdp_paycenter_user_name"));
        balance = (TextView) view.findViewById(id("bdp_paycenter_balance"));
        amount = (TextView) view.findViewById(id("bdp_paycenter_amount"));
        shortfall = (TextView) view.findViewById(id("bdp_paycenter_shortfall"));
        exchangeRatio = (TextView) view.findViewById(id("bdp_paycenter_exchange_ratio"));
        channels = (LinearLayout) view.findViewById(id("bdp_paycenter_channels"));
        // If the pay config is not valid yet, the views keep their layout defaults until refresh
        // is called again.
        refresh();
    }

    /**
     * Shows the pay information once the server has given it.
     */
    @Override
    public void refresh() {
        // Until the config is valid, nothing is filled in and no channel buttons exist.
        if (!dispatcher.isPayConfigValid()) {
            return;
        }
        String unit = dispatcher.getExchangeUnit();
        userName.setText(text("bdp_paycenter_account", dispatcher.getPayUserName()));
        balance.setText(text("bdp_paycenter_balance", dispatcher.getFormattedBalance(), unit));
        amount.setText(text("bdp_paycenter_amount", dispatcher.getFormattedPayAmount(), unit));
        // The shortfall text is set even while it is hidden, so it is current if the balance later
        // falls short.
        shortfall.setVisibility(dispatcher.isBalanceSufficient() ? View.GONE : View.VISIBLE);
        shortfall.setText(text("bdp_paycenter_shortfall", dispatcher.getFormattedShortfall(), unit));
        exchangeRatio.setText(dispatcher.getExchangeRatioText());
        // Clearing first keeps repeated refreshes from stacking duplicate buttons.
        channels.removeAllViews();
        // Buttons follow the order the channel manager returns. Each click hands its channel to
        // the dispatcher, which chooses how to pay.
        for (final PayChannel channel : dispatcher.getPayChannelManager().getChannels()) {
            Button button = new Button(getActivity());
            button.setText(channel.getName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatcher.startPayChannel(channel);
                }
            });
            channels.addView(button);
        }
    }

    private int id(String name) {
        return ResourceIdHelper.getId(getContext(), name);
    }

    private String text(String name, Object... args) {
        // The resource string is a format pattern filled with the given arguments. For example, a
        // pattern "%s %s" with "10" and "beans" gives "10 beans".
        return String.format(ResourceStringHelper.getString(getContext(), name), args);
    }
}
