package com.baidu.platformsdk.pay.model;

import com.baidu.platformsdk.pay.channel.PayChannel;

import java.util.List;

/**
 * What the server asks for this order: the amount in beans, the bean unit, beans per yuan, and the
 * channels it may be paid through.
 */
public class PayConfig {

    private final long amount;
    private final String unit;
    private final int exchangeRatio;
    private final List<PayChannel> channels;

    public PayConfig(long amount, String unit, int exchangeRatio, List<PayChannel> channels) {
        this.amount = amount;
        this.unit = unit;
        this.exchangeRatio = exchangeRatio;
        this.channels = channels;
    }

    /**
     * Only an order with an amount can be paid.
     */
    public boolean isValid() {
        return amount > 0;
    }

    public long getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }

    public int getExchangeRatio() {
        return exchangeRatio;
    }

    public List<PayChannel> getChannels() {
        return channels;
    }
}
