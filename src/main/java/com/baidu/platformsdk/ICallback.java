package com.baidu.platformsdk;

/**
 * Result of an asynchronous SDK call: code 0 is success, any other code a failure with its
 * description.
 */
public interface ICallback<T> {
    void onCallback(int code, String description, T data);
}
