package com.school.stjoseph;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.school.stjoseph";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dev";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.3";
  public static final String EDUKOOL_BASE_URL = " https://portal.example/api/";
  public static final String LEGACY_SERVER_KEY = "YOUR_LEGACY_SERVER_KEY";
}
