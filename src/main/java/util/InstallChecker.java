/*
 * Reports whether the authorizing app is on the device by asking the package manager for its
 * package info. Finding the info means installed, and NameNotFoundException means not.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the authorizing app is installed.
 */
public final class InstallChecker {
  public static final String AUTH_APP = "com.xmcy.hykb";

  private InstallChecker() {
  }

  public static boolean isInstalled(Context context) {
    try {
      context.getPackageManager().getPackageInfo(AUTH_APP, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
