package com.baidu.gamesdk;

/**
 * The answer of a BDGameSDK call: a result code (0 is success), its text and the call's data.
 */
public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
