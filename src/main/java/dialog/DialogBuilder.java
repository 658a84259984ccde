/*
 * Collects the dialog's texts and listeners through chained setters, and show turns them into an
 * AlertDialog bound to the given activity. Listeners are attached to the button views after show
 * rather than through AlertDialog.Builder, so a click closes the dialog only when the listener
 * itself calls dismiss.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * An AlertDialog with a title, a message, a right button and an optional left button. show
 * calls setupButtons before it binds the buttons' listeners.
 */
public class DialogBuilder {
  public static final String EXIT_TEXT = "退出游戏";

  public Activity activity;
  public final String logTag = getClass().getSimpleName();
  private String title;
  private String message;
  private String buttonText;
  private View.OnClickListener rightListener;
  private View.OnClickListener leftListener;
  private AlertDialog dialog;

  public DialogBuilder setTitle(String title) {
    this.title = title;
    return this;
  }

  public DialogBuilder setMessage(String message) {
    this.message = message;
    return this;
  }

  public DialogBuilder setButtonText(String buttonText) {
    this.buttonText = buttonText;
    return this;
  }

  public DialogBuilder setRightButton(View.OnClickListener listener) {
    this.rightListener = listener;
    return this;
  }

  public DialogBuilder setLeftButton(View.OnClickListener listener) {
    this.leftListener = listener;
    return this;
  }

  /** Without a listener of its own, the right button closes the dialog. */
  public void setupButtons() {
    if (rightListener == null) {
      rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          dismiss();
        }
      };
    }
  }

  /** A builder shown again replaces its earlier dialog. */
  public void show(Activity activity) {
    // Closing the earlier dialog first keeps one builder from leaving two windows open.
    dismiss();
    this.activity = activity;
    setupButtons();
    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(buttonText, null);
    // The left button appears only when a left listener is set, and its label is always EXIT_TEXT.
    if (leftListener != null) {
      builder.setNegativeButton(EXIT_TEXT, null);
    }
    dialog = builder.show();
    // getButton returns the view only after show, which is why binding comes after builder.show.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(rightListener);
    if (leftListener != null) {
      dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(leftListener);
    }
  }

  public void dismiss() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public Activity getActivity() {
    return activity;
  }
}
