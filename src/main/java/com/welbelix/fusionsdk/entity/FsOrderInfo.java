/*
 * Immutable order record whose fields are all set once in the constructor. Only the bill number,
 * goods name, notify address and money in cents are read back through getters, while toString
 * prints every field.
 */
package com.welbelix.fusionsdk.entity;

/**
 * An order that the game's server issued (bill number, notify address, ext) for the game's goods.
 */
public class FsOrderInfo {

    /**
     * Held as a double in yuan; getPayMoneyLong turns it into whole cents.
     */
    private final double payMoney;
    private final String goodsName;
    private final String goodsDesc;
    private final String goodsId;
    private final int goodsCount;
    private final String usBillNo;
    private final String usNotifyUrl;
    private final String ext;
    private final int payStatus;
    private final int exchangeGoldRate;
    private final String channelBillNo;
    private final int payType;

    public FsOrderInfo(double payMoney, String goodsName, String goodsDesc, String goodsId, int goodsCount,
            String usBillNo, String usNotifyUrl, String ext, int payStatus, int exchangeGoldRate,
            String channelBillNo, int payType) {
        this.payMoney = payMoney;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.goodsId = goodsId;
        this.goodsCount = goodsCount;
        this.usBillNo = usBillNo;
        this.usNotifyUrl = usNotifyUrl;
        this.ext = ext;
        this.payStatus = payStatus;
        this.exchangeGoldRate = exchangeGoldRate;
        this.channelBillNo = channelBillNo;
        this.payType = payType;
    }

    public String getUsBillNo() {
        return usBillNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * @return the money in cents
     */
    public long getPayMoneyLong() {
        // Rounds rather than truncates because the double product can fall just short of a whole
        // number: 19.99 * 100 is 1998.9999999999998, which rounds to 1999 where a cast to long
        // would give 1998.
        return Math.round(payMoney * 100);
    }

    public String getUsNotifyUrl() {
        return usNotifyUrl;
    }

    @Override
    public String toString() {
        // Prints every field, ext and the notify address included, so their full text goes
        // wherever the string is logged.
        return "FsOrderInfo [payMoney=" + payMoney + ", goodsName=" + goodsName + ", goodsDesc=" + goodsDesc
                + ", goodsId=" + goodsId + ", goodsCount=" + goodsCount + ", usBillNo=" + usBillNo
                + ", usNotifyUrl=" + usNotifyUrl + ", ext=" + ext + ", payStatus=" + payStatus
                + ", exchangeGoldRate=" + exchangeGoldRate + ", channelBillNo=" + channelBillNo
                + ", payType=" + payType + "]";
    }
}
