/*
 * Singleton that supplies the device fields every request carries and, through UrlConfig, the
 * server addresses. The first call to getServerConfig reads the asset, so AppConfig's context must
 * already be set.
 */
package config;

import android.os.Build;

import java.util.Map;

import endpoint.UrlConfig;

/**
 * Device facts sent with every request, and the server addresses.
 */
public class SdkContext {
  private static final SdkContext INSTANCE = new SdkContext();

  public static SdkContext getInstance() {
    return INSTANCE;
  }

  /**
   * Writes into the caller's map and replaces any entries with these four keys; sdkInt is turned
   * into a string like the other values.
   */
  public void appendCommonParams(Map params) {
    params.put("deviceModel", Build.MODEL);
    params.put("deviceBrand", Build.BRAND);
    params.put("osVersion", Build.VERSION.RELEASE);
    params.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
  }

  public UrlConfig getServerConfig() {
    return UrlConfig.getInstance();
  }
}
