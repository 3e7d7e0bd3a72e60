package com.welbelix.h5.nativesdk.release.fs2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
