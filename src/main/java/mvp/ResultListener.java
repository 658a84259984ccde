/*
 * Model requests report through these methods, and onSuccess's response is untyped, so the
 * receiver must cast it.
 */
package mvp;

/**
 * Result of a model request: a parsed response, or an error code and message.
 */
public interface ResultListener {
  void onError(int code, String msg);

  void onSuccess(Object response);
}
