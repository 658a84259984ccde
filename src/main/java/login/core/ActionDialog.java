/*
 * Confirmation dialog whose two buttons each run one of three numeric actions through
 * handleAction. 20003 dismisses the dialog, reports a user cancel to the init callback and exits
 * the game. 20004 restarts platform login. 20005 only reports an exit request.
 */
package login.core;

import android.view.View;

import dialog.DialogBuilder;
import listener.LoginListener;
import model.BaseResponse;
import model.SdkError;
import util.ClickGuard;
import util.EnvUtils;
import util.Logger;

public final class ActionDialog extends DialogBuilder {
  public void setActions(final int leftAction, final int rightAction) {
    this.setLeftButton(new View.OnClickListener() {
      public void onClick(View view) {
        ActionDialog.handleAction(ActionDialog.this, leftAction);
      }
    });
    this.setRightButton(new View.OnClickListener() {
      public void onClick(View view) {
        ActionDialog.handleAction(ActionDialog.this, rightAction);
      }
    });
  }

  public static void handleAction(ActionDialog dialog, int action) {
    Logger.d(dialog.logTag, "handleAction action:" + action);
    switch(action) {
      case 20003: {
        // When ClickGuard reports a fast double click the whole action is skipped, so the cancel
        // report and the exit do not run twice.
        if(ClickGuard.isFastDoubleClick()) {
          return;
        }

        dialog.dismiss();
        LoginListener initCallback = SdkFacade.getInitCallback();
        if(initCallback != null) {
          BaseResponse response = SdkError.userCancelled();
          initCallback.onError(response.getCode(), response.getMsg());
        }

        EnvUtils.exitGame(dialog.activity);
        break;
      }
      // This action leaves the dialog open, since nothing here dismisses it.
      case 20004:
        LoginController.getInstance().loginFromPlatform(dialog.activity);
        break;
      case 20005:
        if(SdkFacade.getInitCallback() != null) {
          BaseResponse response = SdkError.exitRequested();
          SdkFacade.getInitCallback().onError(response.getCode(), response.getMsg());
        }
    }

  }
}
