/*
 * Shows a maintenance notice with a single exit button. Pressing it dismisses the dialog, notifies
 * the optional listener, and then exits the game.
 */
package login.core;

import android.app.Activity;
import android.view.View;

import dialog.DialogBuilder;
import util.EnvUtils;

public final class MaintenanceDialog extends DialogBuilder {
  public MaintenanceListener listener;

  public void showNotice(Activity activity, String content) {
    this.setTitle("维护公告").setMessage(content).setButtonText("退出游戏").show(activity);
  }

  @Override
  public void setupButtons() {
    super.setupButtons();
    this.setRightButton(new View.OnClickListener() {
      public void onClick(View view) {
        MaintenanceDialog.this.dismiss();
        // The listener is read at click time, so SdkEntry can assign it after showNotice has
        // already run.
        if(listener != null) {
          listener.onClose();
        }

        EnvUtils.exitGame(MaintenanceDialog.this.getActivity());
      }
    });
  }

  public interface MaintenanceListener {
    void onClose();
  }
}
