/*
 * Finishes the 1000 login path after the access token request. On a result of 100 it copies the
 * token into the shared SessionInfo as the session id. In every case, errors included, it delivers
 * the original LoginResponse as success, so a failed token fetch only leaves the session id unset.
 */
package login.core;

import mvp.ResultListener;

public final class LoginResultCallback implements ResultListener {
  public LoginResultCallback(SessionInfo info, ResultListener responseListener, LoginResponse response) {
    this.info = info;
    this.listener = responseListener;
    this.response = response;
  }

  @Override
  public void onError(int code, String msg) {
    if(listener != null) {
      listener.onSuccess(response);
    }
  }

  @Override
  public void onSuccess(Object response) {
    AccessTokenResponse tokenResponse = (AccessTokenResponse) response;
    if(tokenResponse.getCode() == 100) {
      info.setSessionId(((TokenHolder) tokenResponse.getData()).getToken());
    }

    if(listener != null) {
      listener.onSuccess(this.response);
    }

  }

  public final SessionInfo info;

  public final ResultListener listener;

  public final LoginResponse response;
}
