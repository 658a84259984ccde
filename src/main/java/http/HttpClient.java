/*
 * Builds a request body, records the target as the task's url, and runs the connection on a shared
 * cached thread pool. The worker hands the status and text to deliver, which posts them to the
 * main looper. An instance keeps only its base URL and the last target, so one client can send
 * several requests, and url reports the latest.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import callback.ResponseListener;

/**
 * Posts to baseUrl + path off the main thread and reports on the main looper: a 200 answer's
 * body to onSuccess (a throw from it becomes onError(-1, ...)), another status to onError, and
 * an IOException to onError(-1, ...).
 */
public class HttpClient extends HttpTask {
  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  public HttpClient(String baseUrl) {
    super(baseUrl);
  }

  public void post(String path, Map params, Map headers, ResponseListener listener) {
    // Entries are joined in the map's iteration order, with keys and values URL-encoded, so {a=1,
    // b=x y} becomes a=1&b=x+y; a null key or value is sent as the text null.
    StringBuilder form = new StringBuilder();
    for (Object entry : params.entrySet()) {
      Map.Entry e = (Map.Entry) entry;
      if (form.length() > 0) {
        form.append('&');
      }
      form.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
    }
    send(path, "application/x-www-form-urlencoded", form.toString(), headers, listener);
  }

  public void postJson(String path, JSONObject json, ResponseListener listener) {
    send(path, "application/json", json.toString(), null, listener);
  }

  private void send(String path, String contentType, String body, Map headers, ResponseListener listener) {
    // The path is appended with no separator, so the base URL must end with a slash whenever the
    // path does not start with one.
    final String target = baseUrl + path;
    url = target;
    EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        // The status stays -1 when an IOException comes before a response code, and deliver then
        // reports it as an error.
        int status = -1;
        String result;
        try {
          HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
          connection.setConnectTimeout(10000);
          connection.setReadTimeout(10000);
          connection.setRequestMethod("POST");
          connection.setDoOutput(true);
          connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
          if (headers != null) {
            for (Object entry : headers.entrySet()) {
              Map.Entry e = (Map.Entry) entry;
              // Custom headers are set after Content-Type, so a header map entry with that name
              // replaces it.
              connection.setRequestProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
          }
          try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
          }
          status = connection.getResponseCode();
          // Only status 200 reads the body. Any other status, 204 included, gives just the reason
          // phrase, and that goes to onError.
          result = status == 200 ? read(connection.getInputStream()) : connection.getResponseMessage();
          connection.disconnect();
        } catch (IOException e) {
          result = e.toString();
        }
        deliver(listener, status, result);
      }
    });
  }

  private static void deliver(final ResponseListener listener, final int status, final String result) {
    if (listener == null) {
      return;
    }
    MAIN.post(new Runnable() {
      @Override
      public void run() {
        if (status != 200) {
          listener.onError(status, result);
          return;
        }
        try {
          listener.onSuccess(result);
        } catch (Exception e) {
          // The catch covers any exception, not only JSONException, and getMessage may be null, so
          // the error text can be null.
          listener.onError(-1, e.getMessage());
        }
      }
    });
  }

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0; ) {
      bytes.write(buffer, 0, n);
    }
    in.close();
    return bytes.toString("UTF-8");
  }

  private static String encode(Object value) {
    try {
      return URLEncoder.encode(String.valueOf(value), "UTF-8");
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
