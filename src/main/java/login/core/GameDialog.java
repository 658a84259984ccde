/*
 * Dialog that is never built inside the main platform package: there createDialog returns itself
 * without calling the base builder, and elsewhere it defers to the base.
 */
package login.core;

import android.app.Activity;

import dialog.BaseDialog;
import dialog.Dialog;

public final class GameDialog extends BaseDialog {
  @Override
  public Dialog createDialog(Activity activity, int styleType) {
    return PackageChecker.isMainPackage(activity)?this:super.createDialog(activity, styleType);
  }
}
