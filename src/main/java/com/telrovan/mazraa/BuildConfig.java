package com.telrovan.mazraa;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
