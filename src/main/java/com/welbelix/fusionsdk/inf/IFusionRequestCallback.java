package com.welbelix.fusionsdk.inf;

import java.util.Map;

/**
 * The answer of a request to the game's server: a code (0 is success), its text and the answer's data.
 */
public interface IFusionRequestCallback {
    void onFusionSDKRequestCallback(int resultCode, String resultDesc, Map data);
}
