package com.baidu.platformsdk.pay.model;

/**
 * Extra information the server gives with the order: a notice for the cashier, or none.
 */
public class PayExtraInfo {

    private final String notice;

    public PayExtraInfo(String notice) {
        this.notice = notice;
    }

    public String getNotice() {
        return notice;
    }
}
