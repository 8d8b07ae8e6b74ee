package com.jaldaria.community;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
