package com.cydelia.rentcar.activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
