package ro.valnevo.sevens.client;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "ro.sampledev.sevens.client";
  public static final String BUILD_TYPE = "debug";
}
