/*
 * Results that SdkEntry reports to the game: a failure, loaded game info, or success when the SDK
 * was already initialized.
 */
package login.core;

import model.SdkError;

public interface SdkCallback {
  void onFailure(SdkError error);

  void onInfo(GameInfo gameConfig);

  void onSuccess();
}
