/*
 * Receives the raw game/init HTTP result for InitRequester. A successful body is cached before it
 * is parsed. On a network error the last cached body is parsed instead, so an earlier init result
 * can stand in. Only when no cache exists does the error reach the listener.
 */
package login.core;

import callback.ResponseListener;
import mvp.ResultListener;
import util.Logger;
import util.ResponseCache;
import util.ResponseUtils;

public final class InitCallback implements ResponseListener {
  public InitCallback(InitRequester initRequester, GameInitPresenter.InitResultListener responseListener) {
    this.requester = initRequester;
    listener = responseListener;
  }

  @Override
  public void onSuccess(String response) {
    Logger.d(InitRequester.getLogTag(requester), "init onResponseSuccess response:" + response);
    // Saving comes first so that isOfflineMode and any later failed request see this response.
    ResponseCache.saveInitResponse(response);
    InitRequester.handleInitResponse(requester, response, listener);
  }

  @Override
  public void onError(int code, String msg) {
    Logger.d(InitRequester.getLogTag(requester), "init onResponseError code:" + code + ",msg:" + msg);
    String cacheResponse = ResponseCache.getInitResponse();
    Logger.d(InitRequester.getLogTag(requester), "init onResponseError response:" + cacheResponse);
    if (ResponseUtils.isEmpty(cacheResponse)) {
      if (listener != null) {
        listener.onError(code, msg);
      }
    } else {
      InitRequester.handleInitResponse(requester, cacheResponse, listener);
    }
  }

  public final InitRequester requester;
  public final ResultListener listener;
}
