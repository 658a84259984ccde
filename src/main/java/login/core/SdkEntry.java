/*
 * Singleton entry point that initializes the SDK for a game and acts as the InitView for
 * GameInitPresenter. init checks the activity and config files, then needs the platform app or
 * offline mode. It then either reports success at once or requests init from the server. Results
 * return through the InitView methods, which forward them to the game's SdkCallback and may show
 * error or maintenance dialogs that exit the game.
 */
package login.core;

import android.app.Activity;
import android.view.View;

import config.AppConfig;
import base.BaseController;
import model.SdkError;
import model.SdkEvent;
import util.ClickGuard;
import util.ConfigFiles;
import util.EnvUtils;
import util.InstallChecker;
import util.ToastUtil;

public final class SdkEntry extends BaseController implements InitView {
  public static abstract class SdkEntryHolder {
    public static final SdkEntry instance = new SdkEntry();
  }

  public static SdkEntry getInstance() {
    return SdkEntryHolder.instance;
  }

  public SdkEntry() {
    this.initPresenter = new GameInitPresenter(this);
  }

  @Override
  public void onError(int code, String msg) {
    if(callback != null) {
      callback.onFailure(new SdkError(code, msg));
    }

    // Code 1007 reports the failure without a dialog, and a fast repeated call also skips the
    // dialog.
    if(code != 1007 && !ClickGuard.isFastDoubleClick()) {
      showErrorDialog(SdkEvent.fromErrorCode(code));
    }

  }

  @Override
  public void onInfoLoaded(GameInfo gameConfig) {
    if(callback != null) {
      callback.onInfo(gameConfig);
    }
  }

  @Override
  public void onMaintenance(GameInfo gameConfig) {
    MaintenanceDialog maintenanceDialog = new MaintenanceDialog();
    maintenanceDialog.showNotice(this.activity, gameConfig.maintenanceContent);
    maintenanceDialog.listener = new MaintenanceDialog.MaintenanceListener() {
      public void onClose() {
        if(callback != null) {
          callback.onFailure(SdkError.closedByUser());
        }

      }
    };
  }

  @Override
  public void showErrorDialog(SdkEvent event) {
    GameDialog dialog = new GameDialog();
    dialog.setRightButton(new View.OnClickListener() {
      public void onClick(View v) {
        if(callback != null) {
          callback.onFailure(SdkError.userCancelled());
        }

        EnvUtils.exitGame(SdkEntry.this.activity);
      }
    });
    dialog.createDialog(this.activity, event.getDialogType());
  }

  public void init(final Activity activity, final SdkCallback callback) {
    this.activity = activity;
    this.callback = callback;
    if(activity == null) {
      callback.onFailure(SdkError.invalidActivity());
    } else if(!ConfigFiles.hasConfigFile(activity, "hykb_login.ini") && !ConfigFiles.hasConfigFile(activity, "hykb_pay.ini") && !ConfigFiles.hasConfigFile(activity, "hykb_anti.ini")) {
      ToastUtil.show("找不到该功能的配置文件，请查看SDK的接入文档");
    } else {
      if(InstallChecker.isInstalled(activity) || this.initPresenter.isOfflineMode()) {
        // If the SDK is already initialized, success is immediate and no request is made.
        if(AppConfig.getInstance().isInitialized()) {
          callback.onSuccess();
        } else {
          this.initPresenter.requestInit();
        }
      } else {
        // Without the platform app, and with a cached response that is not offline, init fails
        // with a dialog and platformMissing.
        this.showErrorDialog(SdkEvent.platformNotInstalled());
        callback.onFailure(SdkError.platformMissing());
      }

    }
  }

  public SdkCallback callback;
  public GameInitPresenter initPresenter;
}
