package com.welbelix.fusionsdk.helper;

import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.listener.FusionSDKListener;

import java.util.HashSet;
import java.util.Set;

/**
 * What the fusion layer keeps while the process lives: the game's listener, the current order and
 * the channel SDKs already initialised (a new process inits again).
 */
public class UsLocalSaveHelper {

    private static final UsLocalSaveHelper INSTANCE = new UsLocalSaveHelper();

    private FusionSDKListener usListener;
    private FsOrderInfo usOrderInfo;
    private final Set<String> initFinished = new HashSet<String>();

    public static UsLocalSaveHelper getInstance() {
        return INSTANCE;
    }

    public FusionSDKListener getUsListener() {
        return usListener;
    }

    public void setUsListener(FusionSDKListener listener) {
        this.usListener = listener;
    }

    public FsOrderInfo getUsOrderInfo() {
        return usOrderInfo;
    }

    public void setUsOrderInfo(FsOrderInfo order) {
        this.usOrderInfo = order;
    }

    public boolean isSdkInitFinished(String sdkName) {
        return initFinished.contains(sdkName);
    }

    public void setSdkInitFinished(String sdkName) {
        initFinished.add(sdkName);
    }
}
