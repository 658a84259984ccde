/*
 * Model for login. It sends the authorization request through ApiRequests with a
 * LoginResponseHandler, and handleLoginResponse parses the body into a LoginResponse carrying a
 * SessionInfo. For code 1000 it stores fcm and chains an access token fetch, and the listener
 * hears the result only after that fetch ends. All other codes are delivered at once.
 */
package login.core;

import android.text.TextUtils;

import org.json.JSONObject;

import base.BasePresenter;
import config.AppConfig;
import config.StringRes;
import mvp.ResultListener;
import util.LoginStore;
import util.Logger;
import util.ToastUtil;

public final class LoginRequester extends BasePresenter implements LoginApi {
  public LoginRequester(LoginContract view) {
    super(view);
  }

  @Override
  public void login(String userId, String nick, String loginType, String token, LoginFlowPresenter.LoginResultListener listener) {
    LoginResponseHandler callback = new LoginResponseHandler(this, userId, nick, loginType, token, listener);
    ApiRequests.grantUserAuth(userId, loginType, token, callback);
  }

  // cached is true when the response was taken from the stored login response.
  public static void handleLoginResponse(LoginRequester requester, String url, String userId, String loginType, String token, boolean cached, String response, ResultListener listener) {
    // An empty body becomes error -1 with the network error string.
    if (TextUtils.isEmpty(response)) {
      if (listener != null) listener.onError(-1, AppConfig.getInstance().getContext().getString(StringRes.networkErrorMsg));
    } else {
      try {
        JSONObject root = new JSONObject(response);
        LoginResponse loginResponse = new LoginResponse();
        loginResponse.setCode(root.optInt("code"));
        loginResponse.setMsg(root.optString("msg"));
        Logger.d(requester.logTag, "code:" + loginResponse.getCode() + ":" + loginResponse.getMsg());
        SessionInfo sessionInfo = new SessionInfo();
        loginResponse.setData(sessionInfo);
        JSONObject data = root.optJSONObject("data");
        switch (loginResponse.getCode()) {
          case 1000:
            AppConfig.getInstance().setFcm(data.optInt("fcm"));
            Logger.d(requester.logTag, "get access token");
            // The listener is not called here. LoginResultCallback calls it once the token request
            // finishes, whether it succeeds or fails.
            ApiRequests.fetchAccessToken(userId, loginType, token, new AccessTokenCallback(requester, new LoginResultCallback(sessionInfo, listener, loginResponse)));
            // Only a response taken from the stored copy, with LoginStore's adult flag at 1, shows
            // the adult toast.
            if (cached && LoginStore.getAdultFlag() == 1) ToastUtil.show(userId + "，已认证为成年，不受防沉迷限制");
            break;
          case 2002:
            sessionInfo.setSessionToken(data.optString("content"));
            // fall through: 2002 is delivered like 2003
          case 2003:
            if (listener != null) listener.onSuccess(loginResponse);
            break;
          // Unknown codes still reach the listener as success, so the presenter maps them to a
          // failure. They are also reported to the server with the request url.
          default:
            if (listener != null) listener.onSuccess(loginResponse);
            ApiRequests.reportLoginError(url, loginResponse.getCode(), loginResponse.getMsg());
        }
      } catch (Exception e) {
        // A null data object for 1000 or 2002 throws and is reported here as -1.
        if (listener != null) listener.onError(-1, e.getMessage());
      }
    }

  }

  // Gives the response callbacks access to the log tag.
  public static String getLogTag(LoginRequester loginRequester) {
    return loginRequester.logTag;
  }
}
