/*
 * Base for controllers that act on the game's current activity; a null activity counts as
 * finishing, so callers need no separate null check.
 */
package base;

import android.app.Activity;

import model.SdkEvent;

/**
 * Controller working on the game's current activity.
 */
public abstract class BaseController {
  public Activity activity;
  public final String logTag = getClass().getSimpleName();

  public boolean isFinishing() {
    return activity == null || activity.isFinishing();
  }

  public abstract void showErrorDialog(SdkEvent event);
}
