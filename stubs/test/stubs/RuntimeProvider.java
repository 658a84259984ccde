/*
 * Dispatches on the URI's last path segment: getAuth returns an empty cursor carrying the user
 * extras, kill_ segments go to kills, and all others return null.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host and cloud game runtimes, which can't be had here: "getAuth" answers a
 * cursor whose extras carry the runtime's user, and each "kill_<package>" query is recorded.
 */
public class RuntimeProvider extends ContentProvider {
  /** The user's extras (user_info_sdk_id, _token, _type, _nick); null answers no extras. */
  public Bundle user;
  public final List<String> kills = new ArrayList<>();

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
    String action = uri.getLastPathSegment();
    if ("getAuth".equals(action)) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"user"});
      if (user != null) {
        cursor.setExtras(user);
      }
      return cursor;
    }
    if (action != null && action.startsWith("kill_")) {
      kills.add(action);
    }
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }
}
