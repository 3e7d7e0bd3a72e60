package com.baidu.platformsdk.pay.model;

/**
 * A way of paying that the cashier may hold as chosen; nothing reads its contents yet.
 */
public class PayModel {
}
