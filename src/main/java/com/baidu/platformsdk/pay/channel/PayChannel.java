package com.baidu.platformsdk.pay.channel;

/**
 * A way of paying the order that the server offers: the balance or another channel, with its pay page.
 */
public class PayChannel {

    /** The id of paying with the balance; its page tops the balance up. */
    public static final String BALANCE = "balance";

    private final String id;
    private final String name;
    private final String url;

    public PayChannel(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    public boolean isBalance() {
        return BALANCE.equals(id);
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
