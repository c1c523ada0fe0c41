package com.dalvavio.smsdkex.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_DEBUG = false;
  public static final boolean MSAL_CONFIG_TESTING = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dalvavio.smsdkex.core";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.0.3138";
  public static final int VERSION_CODE = 3138;
}
