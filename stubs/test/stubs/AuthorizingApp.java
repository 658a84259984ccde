/*
 * Registers the authorizing package in Robolectric's shadow package manager, optionally with its
 * authorize activity, and builds result extras from a uid-keyed JSON user map.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowPackageManager;

import util.InstallChecker;

/**
 * Stand-in for the authorizing app, which can't be had here: a Robolectric run installs its
 * package and answers the activity that the SDK starts for a result with a user's extras.
 */
public final class AuthorizingApp {
  public static final String AUTHORIZE_ACTIVITY = "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity";

  private AuthorizingApp() {
  }

  /** Installs the app, with its authorize activity when resolvable is set. */
  public static void install(Context context, boolean resolvable) {
    PackageInfo info = new PackageInfo();
    info.packageName = InstallChecker.AUTH_APP;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = InstallChecker.AUTH_APP;
    ShadowPackageManager packages = shadowOf(context.getPackageManager());
    packages.installPackage(info);
    if (resolvable) {
      packages.addActivityIfNotPresent(new ComponentName(InstallChecker.AUTH_APP, AUTHORIZE_ACTIVITY));
    }
  }

  /** The extras that the app (or a game runtime) hands the SDK for a user of the server's data file. */
  public static Intent extras(JSONObject users, String uid) throws JSONException {
    JSONObject user = users.getJSONObject(uid);
    return new Intent().putExtra("user_info_sdk_id", uid).putExtra("user_info_sdk_token", user.getString("token"))
        .putExtra("user_info_sdk_type", user.getString("type")).putExtra("user_info_sdk_nick", user.getString("nick"));
  }
}
