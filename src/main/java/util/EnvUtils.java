/*
 * Gathers static checks on the game's surroundings, each answered by querying the system or
 * InstallChecker again on every call, plus exitGame, which ends the process.
 */
package util;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Process;

/**
 * Facts about where the game runs, and leaving it.
 */
public final class EnvUtils {
  public static final String HOST_AUTHORITY = "com.hykb.hostgame";
  public static final String CLOUD_AUTHORITY = "com.hykb.cloudgame";

  private EnvUtils() {
  }

  /** Finishes the activity and ends the process. */
  public static void exitGame(Activity activity) {
    if (activity != null) {
      // finish only starts the activity's teardown, and killing the process right after can keep
      // its later lifecycle callbacks from running.
      activity.finish();
    }
    Process.killProcess(Process.myPid());
  }

  public static boolean isHostGame(Context context) {
    return hasProvider(context, HOST_AUTHORITY);
  }

  public static boolean isCloudGame(Context context) {
    return hasProvider(context, CLOUD_AUTHORITY);
  }

  /** The game runs inside the host or the cloud game runtime. */
  public static boolean isQuickPlay(Context context) {
    // The cloud authority is queried only when the host authority is absent.
    return isHostGame(context) || isCloudGame(context);
  }

  public static boolean canAuthorizeWithApp(Context context) {
    return InstallChecker.isInstalled(context);
  }

  /** The first signing certificate of this game, or "" when it can't be read. */
  public static String getSignature(Context context) {
    try {
      Signature[] signatures = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
      // Takes the first signature as its hex character string; a null or empty array gives an
      // empty string, as a missing package does.
      return signatures == null || signatures.length == 0 ? "" : signatures[0].toCharsString();
    } catch (PackageManager.NameNotFoundException e) {
      return "";
    }
  }

  public static boolean canResolveActivity(Context context, Intent intent) {
    return intent.resolveActivity(context.getPackageManager()) != null;
  }

  private static boolean hasProvider(Context context, String authority) {
    // A null client means no provider has this authority. A client that is found is closed at once
    // because only its existence matters.
    ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(authority);
    if (client == null) {
      return false;
    }
    client.close();
    return true;
  }
}
