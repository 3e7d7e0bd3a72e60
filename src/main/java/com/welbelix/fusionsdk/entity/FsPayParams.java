/*
 * Immutable value object for what the game passes to a pay call. PaymentManager reads the goods
 * id, name and count and the money from it to build the order request.
 */
package com.welbelix.fusionsdk.entity;

/**
 * What the game wants to sell: the goods and the money, in yuan.
 */
public class FsPayParams {

    private final String goodsId;
    private final String goodsName;
    private final String goodsDesc;
    private final int goodsCount;
    /**
     * In yuan, not cents; PaymentManager sends it unchanged as the request's money field.
     */
    private final double payMoney;
    private final int exchangeGoldRate;
    private final int payType;

    public FsPayParams(String goodsId, String goodsName, String goodsDesc, int goodsCount,
            double payMoney, int exchangeGoldRate, int payType) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.goodsCount = goodsCount;
        this.payMoney = payMoney;
        this.exchangeGoldRate = exchangeGoldRate;
        this.payType = payType;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public int getExchangeGoldRate() {
        return exchangeGoldRate;
    }

    public int getPayType() {
        return payType;
    }
}
