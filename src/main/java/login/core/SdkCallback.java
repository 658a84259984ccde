package login.core;

import response.SdkError;

public interface SdkCallback {
  void onFailure(SdkError error);

  void onInfo(GameInfo gameConfig);

  void onSuccess();
}
