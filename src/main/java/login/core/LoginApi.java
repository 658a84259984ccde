package login.core;

import mvp.Presenter;

public interface LoginApi extends Presenter {
  void login(String account, String nick, String type, String token, LoginFlowPresenter.LoginResultListener listener);
}
