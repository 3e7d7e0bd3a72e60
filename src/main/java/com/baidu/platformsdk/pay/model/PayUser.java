package com.baidu.platformsdk.pay.model;

/**
 * The paying user as the server names it.
 */
public class PayUser {

    private final String name;

    public PayUser(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
