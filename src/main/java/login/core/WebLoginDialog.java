/*
 * Web page dialog for login that forwards its outcome to a WebLoginListener. Closing it or
 * pressing back dismisses it and calls onClose. A result is always forwarded, but the dialog
 * dismisses itself only for code 100, so it stays open on other codes.
 */
package login.core;

import dialog.WebDialog;
import endpoint.UrlConfig;
import config.AppConfig;

public final class WebLoginDialog extends WebDialog {
  public WebLoginListener listener;

  @Override
  public void onClose() {
    super.onClose();
    this.dismiss();
    if(this.listener != null) {
      this.listener.onClose();
    }

  }

  @Override
  public void onResult(String json, int code, String msg) {
    super.onResult(json, code, msg);
    if(code == 100) {
      this.dismiss();
    }

    if(this.listener != null) {
      this.listener.onResult(json, code, msg);
    }

  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    this.dismiss();
    if(this.listener != null) {
      this.listener.onClose();
    }

  }

  @Override
  public String getUrl() {
    // The page URL is the base url with orientaion, gid, key and version appended as query
    // parameters.
    return UrlConfig.getInstance().getBaseUrl() + "?orientaion=" + AppConfig.getInstance().getOrientation() + "&gid=" + AppConfig.getInstance().getAppId() + "&key=YOUR_APP_KEY&version=1.2.5.2";
  }

  public void setListener(WebLoginListener listener) {
    this.listener = listener;
  }

  public interface WebLoginListener {
    void onClose();

    void onResult(String json, int code, String msg);
  }
}
