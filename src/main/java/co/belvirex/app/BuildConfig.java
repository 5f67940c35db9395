package co.belvirex.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.belvirex.app.id_hEJip0qYVg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "installed";
  public static final boolean APPSFLYER_ENABLED = false;
  public static final boolean IS_ANDROID_PAY_TEST = true;
}
