package com.lanreza.zoogzoog;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
