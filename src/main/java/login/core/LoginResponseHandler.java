/*
 * Handles the outcome of a login request. A success is cached raw and then passed to
 * LoginRequester.handleLoginResponse. A failure replays the last cached login response through the
 * same method or, if none is stored, goes to the listener's onError.
 */
package login.core;

import java.util.Map;

import callback.ResponseHandler;
import mvp.ResultListener;
import util.Logger;
import util.ResponseCache;
import util.ResponseUtils;

public final class LoginResponseHandler implements ResponseHandler {
  public LoginResponseHandler(LoginRequester loginRequester, String userId, String nick, String loginType, String token, LoginFlowPresenter.LoginResultListener loginResultListener) {
    this.requester = loginRequester;
    this.userId = userId;
    this.loginType = loginType;
    this.token = token;
    this.listener = loginResultListener;
  }

  @Override
  public void onSuccess(String url, Map map, String response) {
    Logger.d(LoginRequester.getLogTag(requester), "login onResponseSuccess response:" + response);
    // The response is saved before handling, so the cache holds this answer even if handling it
    // fails.
    ResponseCache.saveLoginResponse(response);
    LoginRequester.handleLoginResponse(requester, url, userId, loginType, token, false, response, listener);
  }

  @Override
  public void onError(String url, Map map, int code, String msg) {
    Logger.d(LoginRequester.getLogTag(requester), "login onResponseError code:" + code + ",msg:" + msg);
    String cacheResponse = ResponseCache.getLoginResponse();
    if(ResponseUtils.isEmpty(cacheResponse)) {
      if(listener != null) {
        listener.onError(code, msg);
      }
    } else {
      // This call passes true where onSuccess passes false, so handleLoginResponse can tell a
      // replayed cached answer from a fresh one.
      LoginRequester.handleLoginResponse(requester, url, userId, loginType, token, true, cacheResponse, listener);
    }
  }

  public final LoginRequester requester;

  public final String userId;

  public final String loginType;

  public final String token;

  /**
   * The field is typed as ResultListener while the constructor takes a
   * LoginFlowPresenter.LoginResultListener, which therefore implements it.
   */
  public final ResultListener listener;
}
