package com.solvolix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
