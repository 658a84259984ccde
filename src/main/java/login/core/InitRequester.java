/*
 * Model for game init: it posts game/init with the game and common parameters. It parses either
 * the live or the cached response into an InitResponse whose data is always a GameInfo.
 * isOfflineMode reads the cached response and treats a missing cache or unparsable data as
 * offline. Otherwise it is offline only when offlineMode is exactly 1.
 */
package login.core;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import base.BasePresenter;
import config.AppConfig;
import config.SdkContext;
import config.StringRes;
import http.HttpClient;
import mvp.ResultListener;
import util.ResponseCache;

public final class InitRequester extends BasePresenter implements InitApi {

  public InitRequester(GameInitContract gameInitContract) {
    super(gameInitContract);
    httpClient = new HttpClient(SdkContext.getInstance().getServerConfig().getApiUrl());
  }

  public HttpClient httpClient;

  @Override
  public boolean isOfflineMode() {
    String cacheResponse = ResponseCache.getInitResponse();
    // Having no cached init response yet counts as offline.
    if(TextUtils.isEmpty(cacheResponse)) {
      return true;
    } else {
      boolean offlineMode = false;
      try {
        JSONObject data = (new JSONObject(cacheResponse)).optJSONObject("data");
        if(data.optInt("offlineMode") == 1) {
          offlineMode = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
        offlineMode = true;
      }

      return offlineMode;
    }
  }

  @Override
  public void init(GameInitPresenter.InitResultListener responseListener) {
    HashMap params = ApiRequests.buildGameInitParams();
    HashMap commonParams = ApiRequests.buildCommonParams();
    InitCallback callback = new InitCallback(this, responseListener);
    httpClient.post("game/init", params, commonParams, callback);
  }

  // Gives the response callbacks access to the log tag.
  public static String getLogTag(InitRequester initRequester) {
    return initRequester.logTag;
  }

  public static void handleInitResponse(InitRequester initRequester, String response, ResultListener responseListener) {
    // An empty body is reported as error -1 with the network error string.
    if(TextUtils.isEmpty(response)) {
      if(responseListener != null) {
        responseListener.onError(-1, AppConfig.getInstance().getContext().getString(StringRes.networkErrorMsg));
      }

    } else {
      try {
        JSONObject root = new JSONObject(response);
        InitResponse initResponse = new InitResponse();
        initResponse.setCode(root.optInt("code"));
        initResponse.setMsg(root.optString("msg"));
        GameInfo gameInfo = new GameInfo();
        initResponse.setData(gameInfo);
        JSONObject data = root.optJSONObject("data");
        // Only 1000 and 1102 fill the GameInfo. Other codes deliver an empty GameInfo with the
        // server's code and message.
        switch(initResponse.getCode()) {
          case 1000:
            gameInfo.parseGameInfo(data);
            break;
          case 1102:
            gameInfo.parseMaintenance(data);
        }

        if(responseListener != null) {
          responseListener.onSuccess(initResponse);
        }

      } catch (Exception e) {
        if(responseListener != null) {
          responseListener.onError(-1, e.getMessage());
        }
      }
    }

  }
}
