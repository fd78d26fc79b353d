package com.pelridor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelridor.maptalk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "PelriDorCustomer";
  public static final int VERSION_CODE = 40;
  public static final String VERSION_NAME = "2.7";
}
