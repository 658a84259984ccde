/*
 * Lazily creates one instance under a lock. The constructor loads the asset through AppConfig's
 * context and swallows any failure, such as a missing file or a null context. The instance is kept
 * even then, so it never rereads the file and every getter returns its empty-string default.
 */
package endpoint;

import java.io.InputStream;
import java.util.Properties;

import config.AppConfig;

/**
 * Server addresses, read once from key=value lines of the game's login .ini asset:
 * login_url (web login page), api_url (game init, grant, reports) and devsdk_url (access token).
 */
public class UrlConfig {
  public static final String ASSET = "hykb_login.ini";
  private static UrlConfig instance;
  private final Properties values = new Properties();

  private UrlConfig() {
    try (InputStream in = AppConfig.getInstance().getContext().getAssets().open(ASSET)) {
      values.load(in);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static synchronized UrlConfig getInstance() {
    if (instance == null) {
      instance = new UrlConfig();
    }
    return instance;
  }

  public String getBaseUrl() {
    return values.getProperty("login_url", "");
  }

  public String getApiUrl() {
    return values.getProperty("api_url", "");
  }

  public String getDevSdkUrl() {
    return values.getProperty("devsdk_url", "");
  }
}
