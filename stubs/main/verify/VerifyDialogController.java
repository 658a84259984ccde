package verify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import verifylistener.DialogListener;

/**
 * Stand-in for the real-name verify module, which can't be had here: a plain two-button dialog
 * whose buttons call the listener's onExit and onLogout.
 */
public class VerifyDialogController {
  private static final VerifyDialogController INSTANCE = new VerifyDialogController();

  public static VerifyDialogController getInstance() {
    return INSTANCE;
  }

  public void show(Activity activity, final DialogListener listener) {
    new AlertDialog.Builder(activity)
        .setTitle("实名认证")
        .setMessage("请完成实名认证后继续游戏")
        .setCancelable(false)
        .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            listener.onExit();
          }
        })
        .setNegativeButton("注销", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            listener.onLogout();
          }
        })
        .show();
  }
}
