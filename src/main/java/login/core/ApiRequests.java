/*
 * Builds and sends the login-related HTTP requests and statistics reports. Common parameters come
 * from AppConfig and SdkContext, and signed requests use SignUtil over the app id, a path and the
 * current time. Responses go back to the callback passed in by the caller. There is no state, and
 * every method is static.
 */
package login.core;

import config.AppConfig;
import config.CryptoUtil;
import config.SdkContext;
import stat.StatReporter;
import http.HttpClient;
import util.SignUtil;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequests {
	private static final String PATH_USER_AUTH = "user/grant";

	/**
	 * Package name and SDK version are put first, then SdkContext may add or overwrite entries.
	 * grantUserAuth reuses the same map as its request headers.
	 */
	public static HashMap buildCommonParams() {
		HashMap params = new HashMap();
		params.put("packageName", AppConfig.getInstance().getContext().getPackageName());
		params.put("sdkVersion", "1.2.5.2");
		SdkContext.getInstance().appendCommonParams(params);
		return params;
	}

	/**
	 * requestUrl stays empty because this failure is not tied to a particular HTTP request.
	 */
	public static void reportAuthFailure(int errorCode, String errorMsg) {
		HashMap params = new HashMap();
		params.put("requestUrl", "");
		params.put("errorCode", errorCode);
		params.put("errorMsg", errorMsg);
		params.put("action", "快爆app授权失败");
		params.put("bizType", "login");
		params.put("sdkVersion", "1.2.5.2");
		StatReporter.report(params, buildCommonParams(), null);
	}

	public static void reportLoginError(String requestUrl, int errorCode, String errorMsg) {
		HashMap params = new HashMap();
		params.put("requestUrl", requestUrl);
		params.put("errorCode", errorCode);
		params.put("errorMsg", errorMsg);
		params.put("action", "用户校验");
		params.put("bizType", "login");
		params.put("sdkVersion", "1.2.5.2");
		StatReporter.report(params, buildCommonParams(), null);
	}

	/**
	 * A JSONException while filling the body is only printed, so the post still goes out with
	 * whatever fields were already set.
	 */
	public static void fetchAccessToken(String uid, String type, String userToken, AccessTokenCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("c", "authgame");
			json.put("a", "getAccessToken");
			json.put("v", "1546");
			json.put("app_id", AppConfig.getInstance().getAppId());
			json.put("uid", uid);
			json.put("type", type);
			json.put("user_token", userToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new HttpClient(SdkContext.getInstance().getServerConfig().getDevSdkUrl()).postJson("kuaibao/android/devsdk.php", json, callback);
	}

	public static void grantUserAuth(String uid, String type, String userToken, LoginResponseHandler listener) {
		String appId = AppConfig.getInstance().getAppId();
		// The sign covers app id, uid, path and this millisecond timestamp as text. The same value
		// goes into "time", so both must come from one currentTimeMillis call or the server-side
		// check would see different times.
		long timestamp = System.currentTimeMillis();
		String sign = SignUtil.sign(appId, uid, PATH_USER_AUTH,
				String.valueOf(timestamp), "YOUR_SIGN_KEY");

		HashMap params = new HashMap();
		params.put("gameId", appId);
		params.put("time", Long.valueOf(timestamp));
		params.put("sign", sign);

		// the user's credentials travel encrypted in the KBU header
		HashMap headers = buildCommonParams();
		headers.put("KBU", CryptoUtil.encrypt(uid + "|" + type + "|" + userToken));

		HttpClient client = new HttpClient(SdkContext.getInstance().getServerConfig().getApiUrl());
		// The forwarder is given the client and params as well as the listener.
		client.post(PATH_USER_AUTH, params, headers,
				new ResponseForwarder(listener, client, params));
	}

	/**
	 * Signs the same way as grantUserAuth but with uid "0" and path "game/init". It only returns
	 * the map and sends nothing.
	 */
	public static HashMap buildGameInitParams() {
		String appId = AppConfig.getInstance().getAppId();
		long timestamp = System.currentTimeMillis();
		String sign = SignUtil.sign(appId, "0", "game/init",
				String.valueOf(timestamp), "YOUR_SIGN_KEY");

		HashMap params = new HashMap();
		params.put("gameId", appId);
		params.put("time", Long.valueOf(timestamp));
		params.put("sign", sign);
		return params;
	}
}
