package platform;

import android.app.Activity;

import antiaddiction.AntiAddictionListener;

/**
 * Stand-in for the anti-addiction platform, which can't be had here. It keeps what it was
 * started with, so that a run can see it and drive its listener.
 */
public class PlatformSdk {
  public Activity activity;
  public String appId;
  public int scene;
  public AntiAddictionListener listener;
  public boolean running;
  public boolean hidden;

  public void start(Activity activity, String appId, int scene, AntiAddictionListener listener) {
    this.activity = activity;
    this.appId = appId;
    this.scene = scene;
    this.listener = listener;
    running = true;
  }

  public void hide() {
    hidden = true;
  }

  public void finish() {
    running = false;
    listener = null;
  }
}
