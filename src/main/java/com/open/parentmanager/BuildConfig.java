package com.open.parentmanager;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.open.parentmanager";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "qq";
    public static final int VERSION_CODE = 20601;
    public static final String VERSION_NAME = "2.6.1";
    public static final String ENDPOINT = "http://api.example/";
    public static final boolean LOG_HTTP_CALLS = false;
    public static final String IMG_BASE_URL = "http://img.example:16000/";
}
