/*
 * Throttles payment requests and passes accepted ones to PaymentManager. The PayRequestCallback it
 * supplies then carries the server's order into the adapter.
 */
package com.welbelix.fusionsdk.b;

import android.app.Activity;

import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.request.PaymentManager;
import com.welbelix.fusionsdk.util.MkLog;

/**
 * 请求支付工具类
 *
 */
public final class PayHelper {

    //防止频繁调用
    private static long lastPayTime = 0;

    /**
     * 请求生成订单，成功后调用适配器支付
     * @param activity 上下文
     * @param params  支付请求参数
     * @param roleInfo 游戏角色信息
     */
    public static void pay(Activity activity, FsPayParams params, GameRoleInfo roleInfo) {
        //1、业务逻辑层，方法多次调用检查
        if (System.currentTimeMillis() - lastPayTime >= 1200) {
            // The timestamp is updated only on accepted calls. A call 1000 ms after an accepted
            // one is dropped; one 1200 ms or more after it passes.
            lastPayTime = System.currentTimeMillis();
        } else {
            // A dropped call produces only this debug log; no listener callback is made.
            MkLog.d("频繁调用支付接口 请稍候重试");
            return;
        }

        PaymentManager.getInstance().requestPayOrder(activity, params, roleInfo, new PayRequestCallback(params, roleInfo, activity));
    }



}
