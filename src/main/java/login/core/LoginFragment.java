/*
 * Headless fragment that opens an external app's authorize screen with the game's app id, name,
 * icon and a hashed signature. It routes the activity result with request code 1001 to
 * LoginController's presenter. LoginController adds it under a fixed tag and reuses it for later
 * logins.
 */
package login.core;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import config.AppConfig;
import config.CryptoUtil;
import util.EnvUtils;
import util.Logger;
import util.ToastUtil;

public final class LoginFragment extends Fragment {
	public LoginFragmentListener listener;

	/**
	 * Without an app id nothing launches and the error is only logged. If no app can handle the
	 * intent, a toast is shown instead.
	 */
	public final void launchAuthorize() {
		String appId = AppConfig.getInstance().getAppId();
		if (TextUtils.isEmpty(appId)) {
			Logger.error("login", "SDK未进行初始化或者SDK初始化配置信息获取失败！");
			return;
		}
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.xmcy.hykb",
            "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
		intent.putExtra("app_id", appId);
		intent.putExtra("app_name", AppConfig.getInstance().getAppName());
		intent.putExtra("app_icon", AppConfig.getInstance().getAppIcon());
		String signature = EnvUtils.getSignature(getActivity());
		Logger.info("m3839", signature);
		// sign_info is the CryptoUtil hash of a decoded constant joined with this app's signing
		// signature.
		intent.putExtra("sign_info",
            CryptoUtil.hash(CryptoUtil.decode("U0ZsTFFpdE1UMGRKVGcK") + signature));
		intent.putExtra("user_info_sdk_quest", "login_from_purchasesdk");
		if (EnvUtils.canResolveActivity(getActivity(), intent)) {
			startActivityForResult(intent, 1001);
		} else {
			ToastUtil.show("无法唤起快爆app");
		}
	}

	public final void setListener(LoginFragmentListener callback) {
		listener = callback;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only for request code 1001 and only after setListener was called.
		// resultCode and data reach the presenter as they are.
		if (requestCode == 1001 && listener != null) {
			LoginController.getInstance().resultHandler.onLoginActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Launching from onCreate means that adding the fragment is enough to start authorization.
		// The fragment is retained, so a recreated activity keeps it and does not launch again.
		setRetainInstance(true);
		launchAuthorize();
	}

	public interface LoginFragmentListener {
	}
}
