/*
 * Checks whether the running app's package name equals the single main platform package listed in
 * the array.
 */
package login.core;

import android.content.Context;

public abstract class PackageChecker {
  public static boolean isMainPackage(Context context) {
    String[] mainGames = new String[]{"com.gamekipo.play"};
    return mainGames[0].equals(context.getPackageName());
  }
}
