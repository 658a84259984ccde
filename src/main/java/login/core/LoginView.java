package login.core;

import mvp.View;

public interface LoginView extends View {
  void onLoginFailed(int code, String msg);

  void onLoginSuccess(LoginResponse response);

  void showConfirm(String session, String confirm, int action, String cancel, int event);

  void showConfirmAlt(String alt, String confirm, int action, String cancel, int event);
}
