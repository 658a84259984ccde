/*
 * onLoginResult here reports platform-initiated logins, separate from AuthListener's; ExampleGame
 * ends its run on onError, not on this.
 */
package listener;

import user.UserInfo;

/**
 * The game's init listener: the init result, errors, and logins that the platform asks for.
 */
public interface LoginListener {
  void onInitResult(UserInfo userInfo);

  void onError(int code, String msg);

  void onLoginResult(boolean success, int code, UserInfo userInfo);
}
