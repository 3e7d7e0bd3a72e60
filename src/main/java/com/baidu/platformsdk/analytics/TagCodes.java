package com.baidu.platformsdk.analytics;

/**
 * Tags that carry only their number.
 */
public class TagCodes {

    public static TagBuilder get(int code) {
        return TagBuilder.of(code);
    }

    public static TagBuilder create(int code) {
        return TagBuilder.of(code);
    }
}
