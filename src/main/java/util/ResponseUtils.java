/*
 * Treats a null or zero-length response body as empty, through TextUtils.isEmpty.
 */
package util;

import android.text.TextUtils;

/**
 * Checks on response bodies.
 */
public final class ResponseUtils {
  private ResponseUtils() {
  }

  public static boolean isEmpty(String response) {
    return TextUtils.isEmpty(response);
  }
}
