package com.synolix.icse;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
