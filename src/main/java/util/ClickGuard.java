/*
 * Keeps one static last-click time shared by all callers and updates it only for clicks that pass.
 * With clicks at 10000 and 10300 ms, the second is dropped, so a third at 10600 passes with delta
 * 600. A click in the first 500 ms of uptime is dropped because the time starts at 0, while a
 * delta of 0 passes.
 */
package util;

import android.os.SystemClock;

/**
 * Drops a second click within half a second of the one before.
 */
public final class ClickGuard {
  private static final long INTERVAL = 500;
  private static long lastClickTime;

  private ClickGuard() {
  }

  public static synchronized boolean isFastDoubleClick() {
    long now = SystemClock.elapsedRealtime();
    long delta = now - lastClickTime;
    if (0 < delta && delta < INTERVAL) {
      return true;
    }
    lastClickTime = now;
    return false;
  }
}
