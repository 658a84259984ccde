/*
 * Singleton that drives a login from start to result. It checks the activity and init state, then
 * takes the user from a host or cloud game runtime when one answers; otherwise it shows the
 * app-authorize fragment or a web login dialog. User data goes to LoginFlowPresenter for checking,
 * and the presenter reports back through the LoginView methods. Those methods dismiss dialogs,
 * rebuild userInfo from LoginStore and call the stored LoginCallback. activity and loginListener
 * are overwritten by each entry call, so the latest caller receives all later results.
 */
package login.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import platform.PlatformSdk;
import antiaddiction.AntiAddictionListener;
import config.AppConfig;
import config.SdkContext;
import base.BaseController;
import model.BaseResponse;
import model.SdkError;
import model.SdkEvent;
import dialog.DialogBuilder;
import util.ClickGuard;
import util.EnvUtils;
import util.LoginStore;
import util.Logger;
import user.UserInfo;
import listener.LoginListener;

public class LoginController extends BaseController implements LoginView {
	/**
	 * The holder class lets the JVM create INSTANCE on the first getInstance call, with class
	 * initialization making that creation thread-safe.
	 */
	public abstract static class SingletonHolder {
		public static final LoginController INSTANCE = new LoginController();
	}

	/**
	 * Rebuilt from LoginStore on login success; clearSession and resetState set it back to null.
	 */
	public UserInfo userInfo;
	/**
	 * Replaced by every startLogin, loginDirect and loginWithUserInfo call.
	 */
	public LoginCallback loginListener;
	public WebLoginDialog loginDialog;
	public ActionDialog loginLimitDialog;
	public PlatformSdk platformSdk;
	/**
	 * Copied from LoginStore before platform auth starts; only resetState clears it.
	 */
	public String sessionKey;
	public LoginFlowPresenter resultHandler;

	/**
	 * PlatformSdk is created only when isPaidAndLoginAnti is false, which is why every method
	 * touching platformSdk checks it for null.
	 */
	public LoginController() {
		resultHandler = new LoginFlowPresenter(this);
		Logger.info(logTag, "isPaidAndLoginAnit:" + AppConfig.getInstance().isPaidAndLoginAnti());
		if (!AppConfig.getInstance().isPaidAndLoginAnti()) {
			platformSdk = new PlatformSdk();
		}
	}

	public static LoginController getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Guards run in order: null activity, fast double click, then SDK init. A double click returns
	 * silently without calling loginCallback, while the other two report an SdkError.
	 */
	public void startLogin(Activity activity, LoginCallback loginCallback) {
		boolean canProceed = true;
		this.activity = activity;
		loginListener = loginCallback;
		if (activity == null) {
			SdkError result = SdkError.invalidActivity();
			if (loginCallback != null) {
				loginCallback.onFailure(result);
			}
			canProceed = false;
		} else if (ClickGuard.isFastDoubleClick()) {
			Logger.info(logTag, "isFastDoubleClick == true");
			canProceed = false;
		} else if (!AppConfig.getInstance().isInitialized()) {
			SdkError result = SdkError.notInitialized();
			if (loginCallback != null) {
				loginCallback.onFailure(result);
			}
			canProceed = false;
		}

		if (!canProceed) {
			return;
		}

		// inside a host or cloud game runtime the user is taken from the runtime when possible
		if (EnvUtils.isHostGame(activity)) {
			// The cloud runtime is tried only when the host query gave no user and the environment
			// is also a cloud game. Falling through both shows the normal login UI.
			if (readQuickPlayUserInfo(activity, "content://com.hykb.hostgame/getAuth")) {
				return;
			}
			if (EnvUtils.isCloudGame(activity) && readQuickPlayUserInfo(activity, "content://com.hykb.cloudgame/getAuth")) {
				return;
			}
		}
		showLoginUi(activity);
	}

	public void clearSession(Activity activity) {
		LoginStore.clearUser(activity);
		userInfo = null;
	}

	public void resetState() {
		sessionKey = null;
		userInfo = null;
	}

	public void hidePlatformSdk() {
		if (platformSdk != null) {
			platformSdk.hide();
		}
	}

	public void setSessionKey(String key) {
		sessionKey = key;
	}

	/**
	 * The dialog is created once and reused, with its actions and texts set again on each call. It
	 * is shown on the activity from the last entry call.
	 */
	public void showLoginLimitDialog(String title, String message, int leftAction, String buttonText, int rightAction) {
		Logger.info(logTag, "showLoginLimitDialog");
		if (loginLimitDialog == null) {
			loginLimitDialog = new ActionDialog();
		}
		loginLimitDialog.setActions(leftAction, rightAction);
		loginLimitDialog.setTitle(title).setMessage(message).setButtonText(buttonText).show(activity);
	}

	/**
	 * Returns true only in a quick-play host game, after showing a dialog. The dialog's button
	 * reports exitGame to the current listener and then asks the runtimes to kill the game.
	 * Callers use the return value to choose between finishing and hiding PlatformSdk.
	 */
	public boolean showSessionExpiredDialog() {
		boolean isHostGame = EnvUtils.isQuickPlay(activity) && EnvUtils.isHostGame(activity);
		if (isHostGame) {
			Logger.info(logTag, "游戏环境 = 快玩");
			new DialogBuilder()
				.setTitle("温馨提示")
				.setMessage("登录状态已失效，请重新启动以继续游戏")
				.setButtonText("我知道了")
				.setRightButton(new View.OnClickListener() {
					@Override
					public final void onClick(View view) {
						if (ClickGuard.isFastDoubleClick()) return;
						if (getLoginListener(LoginController.this) != null) {
							getLoginListener(LoginController.this).onFailure(SdkError.exitGame());
						}
						killHostGame(LoginController.this);
					}
				})
				.show(activity);
		} else {
			Logger.info(logTag, "游戏环境 = 不是快玩");
		}
		return isHostGame;
	}

	public void startPlatformAuth(Activity activity, AntiAddictionListener listener) {
		SdkContext.getInstance().getServerConfig();
		if (platformSdk != null) {
			platformSdk.start(activity, AppConfig.getInstance().getAppId(), 1020, listener);
		}
	}

	public void finishPlatformSdk() {
		if (platformSdk != null) {
			platformSdk.finish();
		}
	}

	/**
	 * Same guards as startLogin, but it skips the host and cloud runtime lookup and goes straight
	 * to showLoginUi.
	 */
	public void loginDirect(Activity activity, LoginCallback loginCallback) {
		boolean canProceed = true;
		this.activity = activity;
		loginListener = loginCallback;
		if (activity == null) {
			SdkError result = SdkError.invalidActivity();
			if (loginCallback != null) {
				loginCallback.onFailure(result);
			}
			canProceed = false;
		} else if (ClickGuard.isFastDoubleClick()) {
			Logger.info(logTag, "isFastDoubleClick == true");
			canProceed = false;
		} else if (!AppConfig.getInstance().isInitialized()) {
			SdkError result = SdkError.notInitialized();
			if (loginCallback != null) {
				loginCallback.onFailure(result);
			}
			canProceed = false;
		}

		if (!canProceed) {
			return;
		}
		showLoginUi(activity);
	}

	@Override
	public void onLoginSuccess(LoginResponse response) {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
		if (loginLimitDialog != null) {
			loginLimitDialog.dismiss();
		}
		String sessionData = LoginStore.getUserData();
		if (!TextUtils.isEmpty(sessionData)) {
			String[] parts = sessionData.split("\\|");
			if (parts != null && parts.length > 0) {
				userInfo = new UserInfo(parts[0], LoginStore.getNickname(), parts[1], parts[2]);
				userInfo.setResultToken(getInstance().getResultToken());
			}
		}
		if (loginListener != null) {
			BaseResponse result = SdkError.loginSucceeded();
			loginListener.onSuccess(result.getCode(), result.getMsg());
		}
	}

	@Override
	public void showErrorDialog(SdkEvent event) {
		// The button tells the current listener exitGame before EnvUtils exits, so the listener
		// hears of the exit before the activity goes away.
		GameDialog dialog = new GameDialog();
		dialog.setRightButton(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				if (getLoginListener(LoginController.this) != null) {
					getLoginListener(LoginController.this).onFailure(SdkError.exitGame());
				}
				EnvUtils.exitGame(resolveActivity(LoginController.this));
			}
		});
		dialog.createDialog(activity, event.getDialogType());
	}

	@Override
	public void showConfirm(String title, String message, int leftAction, String buttonText, int rightAction) {
		// The stored user is wiped before the limit dialog shows, so a later automatic login
		// cannot replay it.
		clearSession(activity);
		showLoginLimitDialog(title, message, leftAction, buttonText, rightAction);
	}

	@Override
	public void showConfirmAlt(String title, String message, int leftAction, String buttonText, int rightAction) {
		clearSession(activity);
		showLoginLimitDialog(title, message, leftAction, buttonText, rightAction);
	}

	@Override
	public void onLoginFailed(int errorCode, String errorMsg) {
		Logger.info(logTag, "onLoginFailure code:" + errorCode + ",msg:" + errorMsg);
		SdkError result = new SdkError(errorCode, errorMsg);
		if (loginListener != null) {
			loginListener.onFailure(result);
		}
	}

	/**
	 * Read at the moment a listener fires, so it returns the callback from the most recent entry
	 * call.
	 */
	public static LoginCallback getLoginListener(LoginController controller) {
		return controller.loginListener;
	}

	// asks the host and cloud game runtimes to close this game
	public static void killHostGame(LoginController controller) {
		// Each query has its own try, so a failure at the host provider does not stop the cloud
		// query, and any exception is swallowed. The request is carried by the URI path ending in
		// this package name; the returned cursor is only closed.
		try {
			String address = "content://com.hykb.hostgame/kill_" + controller.activity.getPackageName();
			Logger.info(controller.logTag, "path = " + address);
			Uri uri = Uri.parse(address);
			ContentResolver resolver = controller.activity.getContentResolver();
			Cursor cursor = resolver.query(uri, null, null, null, null);
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
		}
		try {
			String address = "content://com.hykb.cloudgame/kill_" + controller.activity.getPackageName();
			Logger.info(controller.logTag, "path = " + address);
			Uri uri = Uri.parse(address);
			ContentResolver resolver = controller.activity.getContentResolver();
			Cursor cursor = resolver.query(uri, null, null, null, null);
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
		}
	}

	public static Activity resolveActivity(LoginController controller) {
		return controller.activity;
	}

	/**
	 * When the app can authorize, the first call adds a retained LoginFragment, whose onCreate
	 * starts authorization; later calls find it by tag and relaunch. The empty listener set on it
	 * is what lets LoginFragment.onActivityResult forward results to the presenter. Otherwise a
	 * web dialog is built once and reused.
	 */
	public final void showLoginUi(Activity activity) {
		if (EnvUtils.canAuthorizeWithApp(activity)) {
			LoginFragment fragment = (LoginFragment) activity.getFragmentManager()
				.findFragmentByTag("com.hykb.sdk:login");
			if (fragment == null) {
				fragment = new LoginFragment();
				activity.getFragmentManager().beginTransaction()
					.add(fragment, "com.hykb.sdk:login").commitAllowingStateLoss();
				fragment.setListener(new LoginFragment.LoginFragmentListener() {
				});
				return;
			} else {
				fragment.launchAuthorize();
				return;
			}
		}
		if (loginDialog == null) {
			loginDialog = new WebLoginDialog();
			loginDialog.setListener(new WebLoginDialog.WebLoginListener() {
				@Override
				public final void onClose() {
					if (getLoginListener(LoginController.this) != null) {
						getLoginListener(LoginController.this).onFailure(SdkError.loginCanceled());
					}
				}

				@Override
				public final void onResult(String token, int type, String userInfo) {
					resultHandler.onLoginWebResult(token, type, userInfo);
				}
			});
		}
		loginDialog.show(activity);
	}

	/**
	 * Returns true only when the provider gives a cursor whose extras are neither null nor
	 * Bundle.EMPTY. In that case uid, token, type and nickname go to the presenter for checking,
	 * and the cursor is closed. A null cursor or no extras returns false, so startLogin can try
	 * the next source.
	 */
	public final boolean readQuickPlayUserInfo(Activity activity, String protocolUrl) {
		Logger.info("devtag", "getQuickPlayRuntimeUserInfo protocol = " + protocolUrl);
		Uri uri = Uri.parse(protocolUrl);
		ContentResolver resolver = activity.getContentResolver();
		Cursor cursor = resolver.query(uri, null, null, null, null);
		if (cursor != null) {
			Bundle extras = cursor.getExtras();
			if (extras != null && extras != Bundle.EMPTY) {
				String uid = extras.getString("user_info_sdk_id");
				String token = extras.getString("user_info_sdk_token");
				String loginType = extras.getString("user_info_sdk_type");
				String nickname = extras.getString("user_info_sdk_nick");
				Logger.info("devtag", "getQuickPlayRuntimeUserInfo extras = uid = " + uid);
				sendUserInfo(uid, nickname, loginType, token);
				cursor.close();
				return true;
			} else {
				Logger.info("devtag", "getQuickPlayRuntimeUserInfo extras = null");
				cursor.close();
				return false;
			}
		} else {
			Logger.info("devtag", "getQuickPlayRuntimeUserInfo query = null");
			return false;
		}
	}

	/**
	 * Skips the guards and the UI because the caller already holds the user data, as
	 * SdkFacade.doLogin does with a restored session.
	 */
	public void loginWithUserInfo(Activity activity, String uid, String nickname, String type, String token, LoginCallback loginCallback) {
		this.activity = activity;
		loginListener = loginCallback;
		sendUserInfo(uid, nickname, type, token);
	}

	public void sendUserInfo(String uid, String nickname, String loginType, String token) {
		resultHandler.checkUser(uid, nickname, loginType, token);
	}

	/**
	 * Login started again from the PlatformSdk relogin path, reporting to the init LoginListener.
	 * On success in a host game the session-expired dialog shows and PlatformSdk is finished.
	 * Elsewhere PlatformSdk is hidden, and anti-addiction and verification start again.
	 */
	public void loginFromPlatform(final Activity activity) {
		final LoginListener listener = SdkFacade.getInitCallback();
		SdkFacade.getVerifyCallback();
		loginDirect(activity, new LoginCallback() {
			@Override
			public void onFailure(SdkError result) {
				if (listener != null) {
					listener.onLoginResult(false, result.getCode(), null);
				}
			}

			@Override
			public void onSuccess(int code, String token) {
				if (listener != null) {
					listener.onLoginResult(true, code, SdkFacade.getSessionInfo());
				}
				if (showSessionExpiredDialog()) {
					finishPlatformSdk();
				} else {
					hidePlatformSdk();
					SdkFacade.startAntiAddiction(activity);
					SdkFacade.showVerifyDialog(activity);
				}
			}
		});
	}

	/**
	 * The token the presenter holds as pendingToken, or null while there is no presenter.
	 */
	public String getResultToken() {
		return resultHandler == null ? null : resultHandler.pendingToken;
	}
}
