/*
 * Wraps android.util.Log. info and error always print, while d prints only after init has found
 * the game's debuggable flag set.
 */
package util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import config.AppConfig;

/**
 * Log output; debug lines only for a debuggable game, once init has checked that.
 */
public final class Logger {
  /**
   * False until init runs, so debug lines are dropped before that.
   */
  private static boolean debug;

  private Logger() {
  }

  public static void init() {
    ApplicationInfo info = AppConfig.getInstance().getContext().getApplicationInfo();
    debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }

  public static void d(String tag, String msg) {
    if (debug) {
      Log.d(tag, msg);
    }
  }

  public static void info(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void error(String tag, String msg) {
    Log.e(tag, msg);
  }
}
