package com.lorvetor.solitaire.landscape;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.freegame.solitaire.basic2";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "basic_new_v2";
    public static final int VERSION_CODE = 57;
    public static final String VERSION_NAME = "2.322.0";
}
