/*
 * Receives the outcome of one explicit login; ExampleGame treats the user as possibly null.
 */
package listener;

import user.UserInfo;

/**
 * The game's listener for an explicit login.
 */
public interface AuthListener {
  void onLoginResult(boolean success, int code, UserInfo userInfo);
}
