/*
 * Caches the most recent init and login response bodies in the response_cache preferences file,
 * one slot each. A later save overwrites the earlier one, and reads give null until something has
 * been saved.
 */
package util;

import android.content.SharedPreferences;

import config.AppConfig;

/**
 * The last init and login responses, used when the server can't be reached.
 */
public final class ResponseCache {
  private static final String INIT = "init";
  private static final String LOGIN = "login";

  private ResponseCache() {
  }

  private static SharedPreferences prefs() {
    // Mode 0 is Context.MODE_PRIVATE.
    return AppConfig.getInstance().getContext().getSharedPreferences("response_cache", 0);
  }

  public static void saveInitResponse(String response) {
    prefs().edit().putString(INIT, response).apply();
  }

  public static String getInitResponse() {
    return prefs().getString(INIT, null);
  }

  public static void saveLoginResponse(String response) {
    prefs().edit().putString(LOGIN, response).apply();
  }

  public static String getLoginResponse() {
    return prefs().getString(LOGIN, null);
  }
}
