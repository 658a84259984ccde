/*
 * Each report uses a new HttpClient on api_url and form-posts to stat/report, which is appended
 * with no separator, so api_url must end with a slash. The listener, if given, runs on the main
 * thread.
 */
package stat;

import java.util.Map;

import callback.ResponseListener;
import config.SdkContext;
import http.HttpClient;

/**
 * Sends an error report to the API server.
 */
public final class StatReporter {
  public static final String PATH = "stat/report";

  private StatReporter() {
  }

  public static void report(Map params, Map headers, ResponseListener listener) {
    new HttpClient(SdkContext.getInstance().getServerConfig().getApiUrl()).post(PATH, params, headers, listener);
  }
}
