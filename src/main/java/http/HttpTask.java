/*
 * Base for request targets: url starts as the base URL, and send replaces it with each request's
 * full address. The field is volatile, so a read on another thread sees the latest write.
 */
package http;

/**
 * A request target: the base URL and, once a request is made, its full URL.
 */
public abstract class HttpTask {
  protected final String baseUrl;
  protected volatile String url;

  protected HttpTask(String baseUrl) {
    this.baseUrl = baseUrl;
    this.url = baseUrl;
  }

  public String getUrl() {
    return url;
  }
}
