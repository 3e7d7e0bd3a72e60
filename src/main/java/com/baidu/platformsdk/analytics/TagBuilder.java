package com.baidu.platformsdk.analytics;

/**
 * A tag: a numbered UI event, with the result of what it reports when there is one.
 */
public class TagBuilder {

    final int code;
    String result = "";

    private TagBuilder(int code) {
        this.code = code;
    }

    public static TagBuilder of(int code) {
        return new TagBuilder(code);
    }

    public TagBuilder result(boolean success) {
        this.result = success ? "1" : "0";
        return this;
    }
}
