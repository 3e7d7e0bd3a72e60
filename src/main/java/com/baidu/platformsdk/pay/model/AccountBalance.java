package com.baidu.platformsdk.pay.model;

/**
 * The user's balance, in beans, next to the amount of the order it should pay.
 */
public class AccountBalance {

    private final long balance;
    private final long amount;

    public AccountBalance(long balance, long amount) {
        this.balance = balance;
        this.amount = amount;
    }

    public long getBalance() {
        return balance;
    }

    public boolean isSufficient() {
        return balance >= amount;
    }
}
