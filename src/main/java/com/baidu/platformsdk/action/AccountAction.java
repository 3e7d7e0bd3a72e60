package com.baidu.platformsdk.action;

import com.baidu.platformsdk.ICallback;

import org.json.JSONObject;

/**
 * One account request under way. Once cancelled, its answer is dropped: nothing is saved and the
 * callback is not called.
 */
public abstract class AccountAction implements ICallback<JSONObject> {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    @Override
    public final void onCallback(int code, String description, JSONObject data) {
        if (!cancelled) {
            onAnswer(code, description, data);
        }
    }

    /** The server's answer, on the main thread. */
    protected abstract void onAnswer(int code, String description, JSONObject data);
}
