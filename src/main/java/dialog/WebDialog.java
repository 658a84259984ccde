/*
 * Shows a web page in a dialog and turns the page's bridge calls and the back key into overridable
 * methods: onResult, onClose and onBackPressed. The base versions pass their values to Logger and
 * close nothing, so a subclass that wants the window gone must call dismiss. Bridge calls arrive
 * on a WebView thread and are reposted through a main-looper Handler, so the overrides always run
 * on the main thread.
 */
package dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import util.Logger;

/**
 * A dialog holding a WebView that loads getUrl(). The page calls the "LoginBridge" JavaScript
 * object's onResult(json, code, msg) and onClose(), which run here on the main thread; the back
 * key calls onBackPressed().
 */
public abstract class WebDialog {
  public static final String BRIDGE = "LoginBridge";

  public final String logTag = getClass().getSimpleName();
  private final Handler main = new Handler(Looper.getMainLooper());
  private android.app.Dialog dialog;

  public abstract String getUrl();

  public void onResult(String json, int code, String msg) {
    Logger.d(logTag, "onResult code:" + code + ",msg:" + msg);
  }

  public void onClose() {
    Logger.d(logTag, "onClose");
  }

  public void onBackPressed() {
    Logger.d(logTag, "onBackPressed");
  }

  /** A dialog shown again replaces its earlier window. */
  public void show(Activity activity) {
    dismiss();
    WebView webView = new WebView(activity);
    // JavaScript must be enabled for the page to reach the bridge at all.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient());
    // The interface is added before loadUrl, so the first page load already sees LoginBridge.
    webView.addJavascriptInterface(new Bridge(), BRIDGE);
    webView.loadUrl(getUrl());
    // Overriding onBackPressed without calling super keeps the back key from closing the dialog,
    // which leaves the choice to the subclass.
    dialog = new android.app.Dialog(activity) {
      @Override
      public void onBackPressed() {
        WebDialog.this.onBackPressed();
      }
    };
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(webView);
    dialog.show();
  }

  public void dismiss() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  /** Called by the page on a JavaScript thread; hands each call to the main thread. */
  public final class Bridge {
    @JavascriptInterface
    public void onResult(final String json, final int code, final String msg) {
      main.post(new Runnable() {
        @Override
        public void run() {
          WebDialog.this.onResult(json, code, msg);
        }
      });
    }

    @JavascriptInterface
    public void onClose() {
      main.post(new Runnable() {
        @Override
        public void run() {
          WebDialog.this.onClose();
        }
      });
    }
  }
}
