/*
 * Copies the SDK's resource ids into constants that dialogs resolve through an activity, as
 * BaseDialog does with networkErrorMsg.
 */
package config;

import login.core.R;

/**
 * The SDK's string resources.
 */
public final class StringRes {
  public static final int networkErrorMsg = R.string.network_error;
  public static final int confirmText = R.string.confirm;
  public static final int retryText = R.string.retry;
  public static final int cancelText = R.string.cancel;

  private StringRes() {
  }
}
