package com.baidu.platformsdk.pay.cashier.paychannel;

import com.baidu.platformsdk.pay.cashier.PaymodeViewControllerDispatcher;
import com.baidu.platformsdk.pay.channel.PayChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay channels the cashier offers: those of the server's pay information.
 */
public class PayChannelManager {

    private final PaymodeViewControllerDispatcher dispatcher;
    private final List<PayChannel> channels = new ArrayList<PayChannel>();

    public PayChannelManager(PaymodeViewControllerDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public List<PayChannel> getChannels() {
        return channels;
    }

    /**
     * Takes the channels of the current pay information and shows them.
     */
    public void refresh() {
        channels.clear();
        if (dispatcher.isPayConfigValid()) {
            channels.addAll(dispatcher.getPayConfig().getChannels());
        }
        dispatcher.refreshView();
    }

    public void destroy() {
        channels.clear();
    }
}
