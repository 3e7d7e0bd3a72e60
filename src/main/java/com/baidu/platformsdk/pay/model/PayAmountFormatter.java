package com.baidu.platformsdk.pay.model;

/**
 * Bean amounts of the cashier, as numbers and as shown text.
 */
public class PayAmountFormatter {

    /**
     * @return the balance in beans, 0 while none is known
     */
    public static long getBalance(AccountBalance balance) {
        return balance == null ? 0 : balance.getBalance();
    }

    public static String formatBalance(long bean) {
        return formatAmount(bean);
    }

    public static String formatAmount(long bean) {
        return String.valueOf(bean);
    }

    /**
     * @return the balance less the amount; negative when the balance is short
     */
    public static long getDifference(AccountBalance balance, long amount) {
        return getBalance(balance) - amount;
    }
}
