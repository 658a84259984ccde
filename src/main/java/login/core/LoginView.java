/*
 * Screen callbacks for login results. The two confirm methods take dialog text plus the action
 * codes that ActionDialog runs for the left and right buttons.
 */
package login.core;

import mvp.View;

public interface LoginView extends View {
  void onLoginFailed(int code, String msg);

  void onLoginSuccess(LoginResponse response);

  void showConfirm(String title, String message, int leftAction, String buttonText, int rightAction);

  void showConfirmAlt(String title, String message, int leftAction, String buttonText, int rightAction);
}
