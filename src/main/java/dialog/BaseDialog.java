/*
 * Picks a notice text from the type and shows it with a single button through DialogBuilder.
 */
package dialog;

import android.app.Activity;

import config.StringRes;
import model.SdkError;

/**
 * Notice for an error event: its type is the error's code.
 */
public class BaseDialog extends DialogBuilder implements Dialog {
  public Dialog createDialog(Activity activity, int type) {
    // Type -1 is HttpClient's code for an unreachable server. Any other type, for example 3006, is
    // shown inside the generic init-failure text.
    String message;
    if (type == SdkError.PLATFORM_MISSING) {
      message = "请先安装最新版授权应用，再进入游戏";
    } else if (type == -1) {
      message = activity.getString(StringRes.networkErrorMsg);
    } else {
      message = "初始化失败（错误码：" + type + "），请稍后再试";
    }
    setTitle("温馨提示").setMessage(message).setButtonText(EXIT_TEXT).show(activity);
    return this;
  }
}
