/*
 * Adapts an HTTP ResponseListener to a LoginResponseHandler. It adds the client's url and the
 * request parameters to each success or error so the handler knows which request answered. A null
 * handler drops the result.
 */
package login.core;

import java.util.HashMap;
import java.util.Map;

import callback.ResponseHandler;
import callback.ResponseListener;
import http.HttpClient;
import http.HttpTask;

public final class ResponseForwarder implements ResponseListener {
  public ResponseForwarder(LoginResponseHandler handler, HttpClient client, HashMap params) {
    this.handler = handler;
    this.client = client;
    this.params = params;
  }

  @Override
  public void onSuccess(String response) {
    if(handler != null) {
      handler.onSuccess(client.getUrl(), params, response);
    }

  }

  @Override
  public void onError(int code, String msg) {
    if(handler != null) {
      handler.onError(client.getUrl(), params, code, msg);
    }

  }

  public final ResponseHandler handler;

  public final HttpTask client;

  public final Map params;
}
