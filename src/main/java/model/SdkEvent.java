/*
 * Carries only a dialog type, which is an error code. fromErrorCode wraps any code,
 * platformNotInstalled wraps PLATFORM_MISSING, and BaseDialog chooses its text from that type.
 */
package model;

/**
 * What an error dialog shows: its type is the code of the error that it tells of.
 */
public class SdkEvent {
  private final int dialogType;

  public SdkEvent(int dialogType) {
    this.dialogType = dialogType;
  }

  public static SdkEvent fromErrorCode(int code) {
    return new SdkEvent(code);
  }

  public static SdkEvent platformNotInstalled() {
    return new SdkEvent(SdkError.PLATFORM_MISSING);
  }

  public int getDialogType() {
    return dialogType;
  }
}
