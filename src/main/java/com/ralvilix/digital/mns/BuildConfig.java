package com.ralvilix.digital.mns;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LOCALE = "en_HK";
  public static final String APPLICATION_ID = "com.ralvilix.digital.mns.hk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hkProd";
  public static final int VERSION_CODE = 79;
  public static final String VERSION_NAME = "3.2.7";
  public static final String HostName = "shop-app.example";
  public static final String authSocialUrl = "https://auth-app.example/auth/v3/oAuth/register";
  public static final String authTokenUrl = "https://auth-app.example/auth/v3/token";
  public static final String baseUrl = "https://api-app.example/api/v3/";
  public static final String baseWebUrl = "https://shop-app.example";
  public static final String configUrl = "https://config-app.example/prod/hk/android/";
  public static final String FLAVOR_region = "hk";
  public static final String FLAVOR_enviornment = "prod";
}
