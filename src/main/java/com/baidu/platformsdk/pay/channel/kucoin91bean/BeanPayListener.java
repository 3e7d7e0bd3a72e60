package com.baidu.platformsdk.pay.channel.kucoin91bean;

/**
 * Hears the bean pay dialog: the typed password, or the find-password link.
 */
public interface BeanPayListener {
    void onPay(String password);

    void onFindPwdClick();
}
