package com.baidu.platformsdk.pay.cashier.verfiypwd;

/**
 * Hears whether the pay password was checked.
 */
public interface PayPwdVerifyCallback {
    void onVerifyResult(boolean verified);
}
