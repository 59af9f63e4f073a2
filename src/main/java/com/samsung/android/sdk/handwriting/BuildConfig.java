package com.samsung.android.sdk.handwriting;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.samsung.android.sdk.handwriting";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "snote";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1.0.16";
}
