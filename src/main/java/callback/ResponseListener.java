/*
 * HttpClient calls both methods on the main thread, and an exception thrown from onSuccess reaches
 * onError with code -1.
 */
package callback;

import org.json.JSONException;

/**
 * Outcome of one HTTP request: the body of a 200 answer, or a status (-1 when unreachable).
 */
public interface ResponseListener {
  void onSuccess(String response) throws JSONException;

  void onError(int code, String msg);
}
