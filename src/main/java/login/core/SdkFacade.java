/*
 * Static entry point for the game. init stores the app settings and the init LoginListener and
 * starts SdkEntry, whose game info leads to an automatic login from the stored session while it is
 * valid. login runs the interactive flow and reports to an AuthListener. After a successful login
 * both paths start the PlatformSdk anti-addiction session and the verify dialog, and session end,
 * exit and failure are routed to the init listener. A later init or login replaces the listener
 * stored before it.
 */
package login.core;

import android.app.Activity;
import android.text.TextUtils;
import verify.VerifyDialogController;
import antiaddiction.AntiAddictionListener;
import verifylistener.DialogListener;
import config.AppConfig;
import model.BaseResponse;
import model.SdkError;
import util.LoginStore;
import util.Logger;
import user.UserInfo;
import listener.AuthListener;
import listener.ExtraListener;
import listener.LoginListener;
import listener.StatusListener;

public abstract class SdkFacade {
	private static String logTag = "HykbPlatform";
	/**
	 * Set by init; receives init results, automatic-login results and the exit and error events.
	 */
	private static LoginListener loginCallback;
	/**
	 * Replaced by each login call.
	 */
	private static AuthListener authCallback;

	public static String getLogTag() {
		return logTag;
	}

	public static void loginWithToken(final Activity activity, GameInfo gameInfo) {
		doLogin(activity, gameInfo);
	}

	public static LoginListener getLoginCallback() {
		return loginCallback;
	}

	public static ExtraListener getExitCallback() {
		return null;
	}

	public static AuthListener getAuthCallback() {
		return authCallback;
	}

	public static StatusListener getStatusCallback() {
		return null;
	}

	/**
	 * Any earlier PlatformSdk session is finished and the session key is copied from LoginStore
	 * before starting. Session end clears controller state and reports exitGame to the init
	 * listener, relogin reruns loginFromPlatform, and failure reports antiAddictionExit.
	 */
	public static void startAntiAddiction(final Activity activity) {
		Logger.info("", "anti start");
		LoginController.getInstance().finishPlatformSdk();
		LoginController.getInstance().setSessionKey(LoginStore.getSessionKey());
		LoginController.getInstance().startPlatformAuth(activity, new AntiAddictionListener() {
			@Override
			public final void onSessionEnd() {
				LoginController.getInstance().resetState();
				if (SdkFacade.getLoginCallback() != null) {
					BaseResponse result = SdkError.exitGame();
					SdkFacade.getLoginCallback().onError(result.getCode(), result.getMsg());
				}
				SdkFacade.getStatusCallback();
			}

			@Override
			public final void onRelogin() {
				LoginController.getInstance().loginFromPlatform(activity);
			}

			@Override
			public final void onFailure() {
				if (SdkFacade.getLoginCallback() != null) {
					BaseResponse result = SdkError.antiAddictionExit();
					SdkFacade.getLoginCallback().onError(result.getCode(), result.getMsg());
				}
				SdkFacade.getStatusCallback();
			}
		});
	}

	/**
	 * A valid stored session is replayed through loginWithUserInfo without any UI. The init
	 * listener gets onInitResult: with the session info on success, and with null on failure, on
	 * an invalid session, or when anything here throws.
	 */
	private static void doLogin(final Activity activity, GameInfo gameInfo) {
		try {
			if (isLoginValid(gameInfo.getValidity())) {
				UserInfo userInfo = restoreSession();

				LoginController.getInstance().loginWithUserInfo(
					activity,
					userInfo.getUid(),
					userInfo.getNickname(),
					userInfo.getType(),
					userInfo.getToken(),
					new LoginCallback() {
						@Override
						public final void onFailure(SdkError result) {
							Logger.info(SdkFacade.getLogTag(), "onLoginFailureListener code:" + result.getCode() + ",msg:" + result.getMsg());
							// A rejected stored session is reset so the next start does not replay
							// it.
							LoginStore.resetLogin();
							if (SdkFacade.getLoginCallback() != null) {
								SdkFacade.getLoginCallback().onInitResult(null);
							}
						}

						@Override
						public final void onSuccess(int code, String token) {
							Logger.info(SdkFacade.getLogTag(), "onLoginSuccessListener code:" + code + ",msg:" + token + ",name:" + Thread.currentThread().getName());
							// Anti-addiction and the verify dialog start before the init listener
							// hears of the success.
							SdkFacade.startAntiAddiction(activity);
							SdkFacade.showVerifyDialog(activity);
							if (SdkFacade.getLoginCallback() != null) {
								SdkFacade.getLoginCallback().onInitResult(SdkFacade.getSessionInfo());
							}
						}
					});
			} else {
				LoginStore.resetLogin();
				if (loginCallback != null) {
					loginCallback.onInitResult(null);
				}
			}
		} catch (Exception e) {
			if (loginCallback != null) {
				loginCallback.onInitResult(null);
			}
		}
	}

	public static LoginListener getInitCallback() {
		return loginCallback;
	}

	/**
	 * Rebuilds the user from LoginStore the same way LoginController.onLoginSuccess does. Returns
	 * null when the SDK is not initialized or nothing is stored.
	 */
	private static UserInfo restoreSession() {
		if (AppConfig.getInstance().isInitialized()) {
			String stored = LoginStore.getUserData();
			if (!TextUtils.isEmpty(stored)) {
				String[] parts = stored.split("\\|");
				if (parts != null && parts.length > 0) {
					UserInfo userInfo = new UserInfo(parts[0], LoginStore.getNickname(), parts[1], parts[2]);
					userInfo.setResultToken(LoginController.getInstance().getResultToken());
					return userInfo;
				}
			}
		}
		return null;
	}

	public static UserInfo getSessionInfo() {
		return LoginController.getInstance().getUserInfo();
	}

	public static ExtraListener getVerifyCallback() {
		return null;
	}

	/**
	 * Keeps the application context rather than the activity. onInfo starts the automatic login
	 * with the received game info, onSuccess reports the current session directly, and onFailure
	 * goes to onError.
	 */
	public static void init(final Activity activity, String appId, int loginType, LoginListener loginListener) {
		AppConfig.getInstance().setAppId(appId);
		AppConfig.getInstance().setContext(activity.getApplicationContext());
		AppConfig.getInstance().setLoginType(loginType);
		SdkFacade.loginCallback = loginListener;
		Logger.init();
		Logger.info(SdkFacade.logTag, "initSdk");
		SdkEntry.getInstance().init(activity, new SdkCallback() {
			@Override
			public final void onSuccess() {
				Logger.info(SdkFacade.getLogTag(), "onInitedListener");
				if (SdkFacade.getLoginCallback() != null) {
					SdkFacade.getLoginCallback().onInitResult(SdkFacade.getSessionInfo());
				}
			}

			@Override
			public final void onInfo(GameInfo gameInfo) {
				Logger.info(SdkFacade.getLogTag(), "onInitSuccessListener doInitSuccess");
				AppConfig.getInstance().setEjection(gameInfo.getEjection());
				SdkFacade.loginWithToken(activity, gameInfo);
			}

			@Override
			public final void onFailure(SdkError result) {
				Logger.info(SdkFacade.getLogTag(), "onInitFailureListener");
				if (SdkFacade.getLoginCallback() != null) {
					SdkFacade.getLoginCallback().onError(result.getCode(), result.getMsg());
				}
			}
		});
	}

	/**
	 * When LoginStore marks the login as always valid, stored user data alone decides. Otherwise
	 * expiry is firstTime plus days times 86400, compared in milliseconds. For example, validity 7
	 * and firstTime 1000000 give expireTime 1604800, valid while now lies between 1000000000 and
	 * 1604800000 ms.
	 */
	private static boolean isLoginValid(int validity) {
		if (LoginStore.isAlwaysValid()) {
			if (!TextUtils.isEmpty(LoginStore.getUserData())) {
				return true;
			}
		} else {
			if (TextUtils.isEmpty(LoginStore.getUserData())) {
				return false;
			}
			if (validity <= 0) {
				return false;
			}
			// validity is given in days, the first login time in seconds
			long firstTime = LoginStore.getFirstLoginTime();
			long days = validity;
			long expireTime = (days * 24 * 60 * 60) + firstTime;
			long currentTime = System.currentTimeMillis();
			Logger.info(SdkFacade.logTag,
					"validity:" + validity + ",firstTime:" + firstTime + ",expireTime:" + expireTime + ",currentTime:" + currentTime);
			// A missing first time, or an expiry at or before now, fails the check.
			if (firstTime <= 0 || (expireTime * 1000L) <= currentTime) {
				return false;
			}
			// A first login time later than now also fails, such as after the device clock was set
			// back.
			if ((firstTime * 1000) >= currentTime) {
				return false;
			}
			return true;
		}
		return false;

	}

	/**
	 * The context is updated only for a non-null activity; startLogin itself reports a null
	 * activity. On success the AuthListener hears first, then anti-addiction and the verify dialog
	 * start.
	 */
	public static void login(final Activity activity, AuthListener authListener) {
		if (activity != null) AppConfig.getInstance().setContext(activity.getApplicationContext());
		SdkFacade.authCallback = authListener;
		LoginController.getInstance().startLogin(activity, new LoginCallback() {
			@Override
			public final void onFailure(SdkError result) {
				if (SdkFacade.getAuthCallback() != null) {
					SdkFacade.getAuthCallback().onLoginResult(false, result.getCode(), null);
				}
			}

			@Override
			public final void onSuccess(int code, String token) {
				if (SdkFacade.getAuthCallback() != null) {
					SdkFacade.getAuthCallback().onLoginResult(true, code, SdkFacade.getSessionInfo());
				}
				SdkFacade.startAntiAddiction(activity);
				SdkFacade.showVerifyDialog(activity);
			}
		});
	}

	/**
	 * Ends the PlatformSdk session and wipes the stored user; no listener is told.
	 */
	public static void logout(Activity activity) {
		LoginController.getInstance().finishPlatformSdk();
		LoginController.getInstance().clearSession(activity);
	}

	public static void showVerifyDialog(final Activity activity) {
		// Verify type 0 turns the dialog off. Exit reports exitGame to the init listener, and
		// logout clears the session the same way logout does.
		if (AppConfig.getInstance().getVerifyType() == 0) {
			return;
		}
		VerifyDialogController.getInstance().show(activity, new DialogListener() {
			@Override
			public final void onExit() {
				BaseResponse result = SdkError.exitGame();
				if (SdkFacade.getLoginCallback() != null) {
					SdkFacade.getLoginCallback().onError(result.getCode(), result.getMsg());
				}
				SdkFacade.getExitCallback();
			}

			@Override
			public final void onLogout() {
				SdkFacade.logout(activity);
			}
		});
	}
}
