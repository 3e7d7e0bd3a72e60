package com.baidu.platformsdk.account.util;

/**
 * Called when the restricted-account dialog is closed.
 */
public interface ForbiddenCallback {
    void onCallback();
}
