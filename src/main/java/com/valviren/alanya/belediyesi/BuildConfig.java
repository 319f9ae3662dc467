package com.valviren.alanya.belediyesi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
