/*
 * Opens the named asset and closes it at once; any IOException, such as a missing file, gives
 * false.
 */
package util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tells whether the game ships a configuration asset.
 */
public final class ConfigFiles {
  private ConfigFiles() {
  }

  public static boolean hasConfigFile(Context context, String name) {
    try (InputStream in = context.getAssets().open(name)) {
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
