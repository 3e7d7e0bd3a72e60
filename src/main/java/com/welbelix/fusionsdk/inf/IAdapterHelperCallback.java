package com.welbelix.fusionsdk.inf;

/**
 * Told once the adapter's channel SDK is initialised, or failed to be.
 */
public interface IAdapterHelperCallback {
    void onInitSuccess(String adapterName);

    void onInitFailed(int type, int code, String message);
}
