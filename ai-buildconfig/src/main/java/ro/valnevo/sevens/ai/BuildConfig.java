package ro.valnevo.sevens.ai;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ro.example.sevens.ai";
  public static final String BUILD_TYPE = "release";
}
