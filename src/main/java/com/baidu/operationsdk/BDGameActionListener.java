package com.baidu.operationsdk;

import com.baidu.operationsdk.commonlib.OperationAction;

import java.util.Map;

/**
 * The client that takes the cloud host's commands.
 */
public interface BDGameActionListener {
    void processAction(OperationAction action, Map<String, String> params);
}
