/*
 * Receives a request's outcome together with its URL and parameters; LoginResponseHandler passes
 * the URL on to LoginRequester.
 */
package callback;

import java.util.Map;

/**
 * Outcome of one HTTP request, with the URL and the parameters that were sent.
 */
public interface ResponseHandler {
  void onSuccess(String url, Map params, String response);

  void onError(String url, Map params, int code, String msg);
}
