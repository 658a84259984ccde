/*
 * Model side of login: it sends the user's credentials for authorization and reports the parsed
 * result.
 */
package login.core;

import mvp.Presenter;

public interface LoginApi extends Presenter {
  void login(String userId, String nick, String loginType, String token, LoginFlowPresenter.LoginResultListener listener);
}
