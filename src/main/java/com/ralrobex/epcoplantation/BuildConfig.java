package com.ralrobex.epcoplantation;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ralrobex.epcoplantation";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 45;
    public static final String VERSION_NAME = "5.1";
    // Fields from build type: release
    public static final String BASE_URL = "https://portal.example/api/";
}
