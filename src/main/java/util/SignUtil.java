/*
 * Concatenates the values in order with no separator and hashes the result with CryptoUtil.hash.
 */
package util;

import android.text.TextUtils;

import config.CryptoUtil;

/**
 * Request signatures: MD5 hex of the values joined in order.
 */
public final class SignUtil {
  private SignUtil() {
  }

  public static String sign(String... values) {
    return CryptoUtil.hash(TextUtils.join("", values));
  }
}
