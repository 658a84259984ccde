/*
 * Gives each outcome that the SDK reports by itself a fixed code and message. Every factory builds
 * a new mutable instance, so changing one result never affects another. Failures and exits use
 * codes 3001 to 3011, and success uses 1000, the same value ExampleLauncher looks for in the stub
 * data.
 */
package model;

/**
 * Results that the SDK reports by itself, each with its own code.
 */
public class SdkError extends BaseResponse {
  public static final int LOGIN_SUCCESS = 1000;
  public static final int EXIT_GAME = 3001;
  public static final int ANTI_ADDICTION_EXIT = 3002;
  public static final int USER_CANCELLED = 3003;
  public static final int CLOSED_BY_USER = 3004;
  public static final int EXIT_REQUESTED = 3005;
  public static final int NOT_INITIALIZED = 3006;
  public static final int INVALID_ACTIVITY = 3007;
  /**
   * BaseDialog and SdkEvent.platformNotInstalled both use this code to show the install notice.
   */
  public static final int PLATFORM_MISSING = 3008;
  public static final int LOGIN_CANCELED = 3009;
  public static final int INVALID_USER_DATA = 3010;
  public static final int UNKNOWN_RESULT = 3011;

  public SdkError(int code, String msg) {
    setCode(code);
    setMsg(msg);
  }

  public static SdkError loginSucceeded() {
    return new SdkError(LOGIN_SUCCESS, "登录成功");
  }

  public static SdkError exitGame() {
    return new SdkError(EXIT_GAME, "退出游戏");
  }

  public static SdkError antiAddictionExit() {
    return new SdkError(ANTI_ADDICTION_EXIT, "防沉迷限制，退出游戏");
  }

  public static SdkError userCancelled() {
    return new SdkError(USER_CANCELLED, "用户取消，退出游戏");
  }

  /**
   * Its message tells of a maintenance notice that the user closed, not a plain close.
   */
  public static SdkError closedByUser() {
    return new SdkError(CLOSED_BY_USER, "游戏维护中，用户关闭公告");
  }

  public static SdkError exitRequested() {
    return new SdkError(EXIT_REQUESTED, "用户选择退出");
  }

  public static SdkError notInitialized() {
    return new SdkError(NOT_INITIALIZED, "SDK未初始化");
  }

  public static SdkError invalidActivity() {
    return new SdkError(INVALID_ACTIVITY, "Activity不能为空");
  }

  public static SdkError platformMissing() {
    return new SdkError(PLATFORM_MISSING, "未安装授权应用");
  }

  public static SdkError loginCanceled() {
    return new SdkError(LOGIN_CANCELED, "用户取消登录");
  }

  public static SdkError invalidUserData() {
    return new SdkError(INVALID_USER_DATA, "用户数据异常");
  }

  public static SdkError unknownResult() {
    return new SdkError(UNKNOWN_RESULT, "未知的授权结果");
  }
}
