package com.lanmevel.sunmobile;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
