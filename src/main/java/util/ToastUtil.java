/*
 * Shows a short toast on the context held by AppConfig, which must be set before the first call.
 */
package util;

import android.widget.Toast;

import config.AppConfig;

/**
 * Short toasts on the game's context.
 */
public final class ToastUtil {
  private ToastUtil() {
  }

  public static void show(String msg) {
    Toast.makeText(AppConfig.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
  }
}
