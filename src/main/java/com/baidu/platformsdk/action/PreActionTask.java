package com.baidu.platformsdk.action;

import android.content.Context;

/**
 * Work that AccountActions.runAction runs once its precondition holds (the SDK is initialised);
 * otherwise onPreActionFail is called instead.
 */
public abstract class PreActionTask {

    protected final Context context;

    public PreActionTask(Context context) {
        this.context = context;
    }

    protected abstract void onPreActionFail(Context context, int code, String description);

    protected abstract void execute(Context context);
}
