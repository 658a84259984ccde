/*
 * Turns the reply of the access-token request into an AccessTokenResponse whose data is a
 * TokenHolder and hands it to a ResultListener. Transport errors are logged and passed through
 * unchanged. ApiRequests.fetchAccessToken is the method that takes this callback.
 */
package login.core;

import model.BaseResponse;
import callback.ResponseListener;
import org.json.JSONException;
import org.json.JSONObject;
import mvp.ResultListener;
import util.Logger;

public final class AccessTokenCallback implements ResponseListener {
	public final LoginRequester owner;
	public final ResultListener listener;

	public AccessTokenCallback(LoginRequester owner, LoginResultCallback callback) {
		this.owner = owner;
		listener = callback;
	}

	@Override
	public final void onError(int errorCode, String errorMsg) {
		Logger.info(LoginRequester.getLogTag(owner), "accessToken onResponseError code:" + errorCode + ",msg:" + errorMsg);
		if (listener != null) {
			listener.onError(errorCode, errorMsg);
		}
	}

	@Override
	public final void onSuccess(String responseBody) throws JSONException {
		Logger.info(LoginRequester.getLogTag(owner), "accessToken onResponseSuccess");
		JSONObject json = new JSONObject(responseBody);
		BaseResponse response = new AccessTokenResponse();
		response.setCode(json.optInt("code"));
		TokenHolder data = new TokenHolder();
		response.setData(data);
		// Only code 100 copies result.access_token into the holder. Any other code, a missing
		// "code" (optInt gives 0) or a missing result object still reaches listener.onSuccess with
		// an empty TokenHolder, so the listener must check getCode.
		switch (response.getCode()) {
			case 100: {
				JSONObject result = json.optJSONObject("result");
				if (result != null) {
					data.setToken(result.optString("access_token"));
				}
				break;
			}
			default:
				break;
		}
		if (listener != null) {
			listener.onSuccess(response);
		}
	}
}
