/*
 * Stand-in for the outside sign-in library's callback interface, which is not shipped here.
 */
package com.baidu.sapi2.callback;

public interface SapiCallback<R> {

    void onStart();

    void onSuccess(R result);

    void onFailure(R result);

    void onFinish();
}
