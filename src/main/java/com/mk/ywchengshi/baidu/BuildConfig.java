package com.mk.ywchengshi.baidu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
