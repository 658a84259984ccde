/*
 * Holds one eagerly created instance whose plain, unsynchronized fields are shared by the whole
 * SDK. The context must be set before anything reads assets or orientation. UrlConfig loads its
 * file through getContext, and getOrientation dereferences the context directly, so a null context
 * throws there.
 */
package config;

import android.content.Context;

/**
 * Process-wide settings of the SDK: the game's context and app id, and what init and login told.
 */
public class AppConfig {
  private static final AppConfig INSTANCE = new AppConfig();

  private Context context;
  private String appId;
  private int loginType;
  private int ejection;
  private String gameName;
  private String gameIcon;
  private int fcm;
  private boolean initialized;
  private boolean paidAndLoginAnti;
  private String closeContent;
  private String closeTips;

  public static AppConfig getInstance() {
    return INSTANCE;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setLoginType(int loginType) {
    this.loginType = loginType;
  }

  public void setEjection(int ejection) {
    this.ejection = ejection;
  }

  /**
   * Returns the value stored by setGameName; no separate app name is kept.
   */
  public String getAppName() {
    return gameName;
  }

  public void setGameName(String gameName) {
    this.gameName = gameName;
  }

  /**
   * Returns the value stored by setGameIcon.
   */
  public String getAppIcon() {
    return gameIcon;
  }

  public void setGameIcon(String gameIcon) {
    this.gameIcon = gameIcon;
  }

  /** The login's fcm: 0 means the verify dialog is not shown. */
  public int getVerifyType() {
    return fcm;
  }

  public void setFcm(int fcm) {
    this.fcm = fcm;
  }

  /** True once a game init has succeeded. */
  public boolean isInitialized() {
    return initialized;
  }

  public void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }

  public boolean isPaidAndLoginAnti() {
    return paidAndLoginAnti;
  }

  public void setCloseContent(String closeContent) {
    this.closeContent = closeContent;
  }

  public void setCloseTips(String closeTips) {
    this.closeTips = closeTips;
  }

  /**
   * Reads the live resource configuration on every call, so the result follows rotation; the value
   * is one of the Configuration ORIENTATION constants.
   */
  public int getOrientation() {
    return context.getResources().getConfiguration().orientation;
  }
}
