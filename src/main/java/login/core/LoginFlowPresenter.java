/*
 * Drives login between LoginView and the LoginRequester model. Credentials arrive either as an
 * activity result from the platform app or as JSON from the web login page. Both paths validate
 * them and call checkUser, which authorizes with the server. checkUser maps the LoginResponse code
 * to success, one of two confirm dialogs, or a failure. On success the user is written to
 * LoginStore and the session id is kept in pendingToken.
 */
package login.core;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import config.StringRes;
import mvp.Presenter;
import mvp.ResultListener;
import presenter.BaseViewPresenter;
import model.BaseResponse;
import model.SdkError;
import util.LoginStore;
import util.Logger;

public final class LoginFlowPresenter extends BaseViewPresenter implements LoginContract {
  /**
   * Session id from the last successful login, set in checkUser's 1000 branch from the SessionInfo
   * that LoginResultCallback filled.
   */
  public String pendingToken;

  public LoginFlowPresenter(LoginView view) {
    super(view);
  }

  @Override
  public Presenter createPresenter() {
    return new LoginRequester(this);
  }

  public void onLoginActivityResult(int requestCode, int resultCode, Intent intent) {
    Logger.d(logTag, "checkLoginActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
    // Result code 100 carries the user's id, token, type and nick as extras, and all four must be
    // non-empty before the server check.
    if(resultCode == 100 && intent != null) {
      String userId = intent.getStringExtra("user_info_sdk_id");
      String accessToken = intent.getStringExtra("user_info_sdk_token");
      String loginType = intent.getStringExtra("user_info_sdk_type");
      String nick = intent.getStringExtra("user_info_sdk_nick");
      Logger.d(logTag, "uid：" + userId + "，token：" + (TextUtils.isEmpty(accessToken) ? accessToken : "***") + "，type：" + loginType + ",nick：" + nick);
      if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginType) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(nick)) {
        BaseResponse error = SdkError.invalidUserData();
        ((LoginView) view).onLoginFailed(error.getCode(), error.getMsg());
        Logger.d(logTag, "checkLoginActivityResult onLoginFailure");
        String remark = "用户数据异常:uid=" + userId + ",type=" + loginType + ",token=" + accessToken + ",nick=" + nick;
        ApiRequests.reportAuthFailure(error.getCode(), remark);
      } else {
        Logger.d(logTag, "checkLoginActivityResult checkUser");
        checkUser(userId, nick, loginType, accessToken);
      }
    } else if(resultCode == 2002 && intent != null) {
      String failMsg = intent.getStringExtra("user_info_sdk_failmsg");
      BaseResponse error = new SdkError(resultCode, failMsg);
      ((LoginView) view).onLoginFailed(error.getCode(), error.getMsg());
      ApiRequests.reportAuthFailure(error.getCode(), error.getMsg());
    } else {
      // Any other result code, or a missing intent, is reported to the view as an unknown result
      // and is not sent to the server.
      BaseResponse error = SdkError.unknownResult();
      ((LoginView) view).onLoginFailed(error.getCode(), error.getMsg());
    }

  }

  public void onLoginWebResult(String json, int code, String msg) {
    Logger.d(logTag, "checkLoginWebResult code:" + code + ",msg:" + msg + ",json:" + json);
    // For web login, code 100 means json holds userId, nick, token and loginType. getString throws
    // if any key is missing, and that is reported as invalid user data.
    if(code == 100) {
      if (!TextUtils.isEmpty(json)) {
        try {
          JSONObject data = new JSONObject(json);
          String userId = data.getString("userId");
          String nick = data.getString("nick");
          String token = data.getString("token");
          String loginType = data.getString("loginType");
          checkUser(userId, nick, loginType, token);
        } catch (JSONException e) {
          Logger.error(logTag, "e:" + e.getMessage());
          BaseResponse error = SdkError.invalidUserData();
          ((LoginView) view).onLoginFailed(error.getCode(), error.getMsg());
        }
      } else {
        // Code 100 with an empty json is treated like malformed data. Any other code fails with
        // that code and an empty message.
        BaseResponse error = SdkError.invalidUserData();
        ((LoginView) view).onLoginFailed(error.getCode(), error.getMsg());
      }
    } else {
      ((LoginView) view).onLoginFailed(code, "");
    }
  }

  /**
   * Authorizes the credentials through the model. Responses that arrive after the view has started
   * finishing are ignored.
   */
  public void checkUser(final String userId, final String nick, final String loginType, final String token) {
    ((LoginApi) LoginFlowPresenter.this.model).login(userId, nick, loginType, token, new LoginResultListener() {
      public void onError(int code, String msg) {
        if(!((LoginView) LoginFlowPresenter.this.view).isFinishing()) {
          ((LoginView) LoginFlowPresenter.this.view).onLoginFailed(code, msg);
        }

      }

      public void onSuccess(Object response) {
        LoginResponse loginResponse = (LoginResponse)response;
        if(!((LoginView) LoginFlowPresenter.this.view).isFinishing()) {
          switch(loginResponse.getCode()) {
            case 1000:
              // The store is cleared before writing so that no field from a previous user remains.
              // The login time is stored in epoch seconds.
              LoginStore.clear();
              LoginStore.setNick(nick);
              LoginFlowPresenter.this.pendingToken = ((SessionInfo) loginResponse.getData()).getSessionId();
              LoginStore.saveUser(userId, loginType, token);
              LoginStore.setLoginTime(System.currentTimeMillis() / 1000L);
              ((LoginView) LoginFlowPresenter.this.view).onLoginSuccess(loginResponse);
              break;
            // For 2002 the first dialog argument is the content string that LoginRequester placed
            // in the session token. The left button runs ActionDialog action 20003 and the right
            // runs 20004, and 2003 uses the same actions with the server message.
            case 2002:
              ((LoginView) LoginFlowPresenter.this.view).showConfirmAlt(((SessionInfo) loginResponse.getData()).getSessionToken(), AppConfig.getInstance().getContext().getString(StringRes.confirmText), 20003, AppConfig.getInstance().getContext().getString(StringRes.retryText), 20004);
              break;
            case 2003:
              ((LoginView) LoginFlowPresenter.this.view).showConfirm(loginResponse.getMsg(), AppConfig.getInstance().getContext().getString(StringRes.confirmText), 20003, AppConfig.getInstance().getContext().getString(StringRes.cancelText), 20004);
              break;
            default:
              ((LoginView) LoginFlowPresenter.this.view).onLoginFailed(loginResponse.getCode(), loginResponse.getMsg());
          }

        }
      }
    });
  }

  public interface LoginResultListener extends ResultListener {
  }
}
