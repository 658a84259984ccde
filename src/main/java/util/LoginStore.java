/*
 * Keeps the saved login in a private SharedPreferences file. saveUser packs uid, type and token
 * into one string, and the nickname and login time sit under their own keys. Most methods reach
 * the file through AppConfig's context, so that context must be set first; clearUser takes its
 * context directly. Writes use apply, which updates the in-memory values at once and writes to
 * disk in the background.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import config.AppConfig;

/**
 * The stored login: "uid|type|token", the nickname and the first login time in seconds.
 */
public final class LoginStore {
  private static final String PREFS = "login_store";
  private static final String USER = "user";
  private static final String NICK = "nick";
  private static final String LOGIN_TIME = "login_time";

  private LoginStore() {
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  private static SharedPreferences prefs() {
    return prefs(AppConfig.getInstance().getContext());
  }

  public static void saveUser(String uid, String type, String token) {
    // For example, uid u1001, type phone and token t-1001 are stored as u1001|phone|t-1001.
    prefs().edit().putString(USER, uid + "|" + type + "|" + token).apply();
  }

  public static String getUserData() {
    return prefs().getString(USER, null);
  }

  public static void setNick(String nick) {
    prefs().edit().putString(NICK, nick).apply();
  }

  public static String getNickname() {
    return prefs().getString(NICK, null);
  }

  public static void setLoginTime(long seconds) {
    prefs().edit().putLong(LOGIN_TIME, seconds).apply();
  }

  public static long getFirstLoginTime() {
    return prefs().getLong(LOGIN_TIME, 0);
  }

  public static String getSessionKey() {
    return prefs().getString("session_key", null);
  }

  public static int getAdultFlag() {
    return prefs().getInt("adult_flag", 0);
  }

  public static boolean isAlwaysValid() {
    return prefs().getBoolean("always_valid", false);
  }

  /** Drops the stored user, so the next init does not log in with it. */
  public static void clearUser(Context context) {
    // Removes only the user, the nick and the login time, so keys such as session_key stay in
    // place; clear wipes the whole file.
    prefs(context).edit().remove(USER).remove(NICK).remove(LOGIN_TIME).apply();
  }

  public static void resetLogin() {
    clearUser(AppConfig.getInstance().getContext());
  }

  public static void clear() {
    prefs().edit().clear().apply();
  }
}
