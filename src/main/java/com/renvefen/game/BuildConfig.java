package com.renvefen.game;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
