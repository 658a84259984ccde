/*
 * Shared setup for the login tests: one API server for the whole run, a new activity for each
 * test, and a reset of AppConfig and LoginController so each test starts uninitialized, with no
 * dialogs, user or platform state. Both listeners record every callback as a text event and keep
 * the last UserInfo, so tests compare events.toString() with expected strings. Tests pump the main
 * looper with idle and poll with await for answers that arrive later.
 */
package login.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import config.AppConfig;
import config.SdkContext;
import dialog.WebDialog;
import listener.AuthListener;
import listener.LoginListener;
import platform.PlatformSdk;
import stubs.ApiServer;
import user.UserInfo;

/**
 * Starts the stand-in server once, gives each test a fresh game activity, and puts the SDK's
 * process-wide singletons back to a never-initialized state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
  /**
   * Static, so it is created once and keeps its port for every test in the JVM; each test only
   * clears its reports and its reachability flag.
   */
  static ApiServer server;
  ActivityController<Activity> host;
  Activity activity;
  /**
   * Events read kind:success:code:uid for logins and relogins, init:uid and error:code otherwise,
   * with null printed for a missing user.
   */
  final List<String> events = new ArrayList<>();
  UserInfo lastUser;

  final LoginListener initListener = new LoginListener() {
    @Override
    public void onInitResult(UserInfo userInfo) {
      record("init:" + uid(userInfo), userInfo);
    }

    @Override
    public void onError(int code, String msg) {
      record("error:" + code, null);
    }

    @Override
    public void onLoginResult(boolean success, int code, UserInfo userInfo) {
      record("relogin:" + success + ":" + code + ":" + uid(userInfo), userInfo);
    }
  };

  final AuthListener authListener = new AuthListener() {
    @Override
    public void onLoginResult(boolean success, int code, UserInfo userInfo) {
      record("login:" + success + ":" + code + ":" + uid(userInfo), userInfo);
    }
  };

  @Before
  public void startGame() throws Exception {
    // Set first because the SDK's helpers read their context from AppConfig.
    AppConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
    if (server == null) {
      // The server listens on the port of the SDK's configured API URL, so the SDK's requests
      // reach it. The system property server.data can point it at a different data file.
      int port = URI.create(SdkContext.getInstance().getServerConfig().getApiUrl()).getPort();
      server = new ApiServer(port, System.getProperty("server.data", "stubs/data/server.json"));
    }
    server.reports.clear();
    server.unreachable = false;
    AppConfig.getInstance().setInitialized(false);
    LoginController controller = LoginController.getInstance();
    // Clears what the singleton kept from the previous test. A new PlatformSdk starts with no
    // running flag and no listener.
    controller.loginDialog = null;
    controller.loginLimitDialog = null;
    controller.userInfo = null;
    controller.platformSdk = new PlatformSdk();
    host = Robolectric.buildActivity(Activity.class).setup();
    activity = host.get();
    idle();
  }

  void record(String event, UserInfo userInfo) {
    events.add(event);
    lastUser = userInfo;
  }

  static String uid(UserInfo userInfo) {
    return userInfo == null ? null : userInfo.getUid();
  }

  /** Runs the main looper, a second later each time, until the condition holds. */
  static void await(BooleanSupplier condition) throws InterruptedException {
    // The condition is checked before each round, so a condition that already holds costs no idle.
    // Otherwise the loop runs at most 250 rounds of 20 ms, about five seconds, moving the looper
    // clock one second per round, and then fails the test.
    for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
      idle();
      Thread.sleep(20);
    }
    assertTrue(condition.getAsBoolean());
  }

  static void idle() {
    // Advances the main looper's clock by one second and runs every task that is due by then.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  /** Inits the game and waits for the init listener's first answer. */
  void init(String appId) throws InterruptedException {
    SdkFacade.init(activity, appId, 0, initListener);
    awaitEvent();
  }

  /** The JavaScript bridge of the web login dialog on screen. */
  static WebDialog.Bridge bridge() {
    ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    // Fetches the object the dialog registered on its WebView under WebDialog.BRIDGE, so tests can
    // call it as the page's script would.
    return (WebDialog.Bridge) shadowOf((WebView) content.getChildAt(0)).getJavascriptInterface(WebDialog.BRIDGE);
  }

  /** What the web login page hands the SDK for a user of the server's data file. */
  static String userJson(String uid) throws JSONException {
    JSONObject user = server.users.getJSONObject(uid);
    return new JSONObject().put("userId", uid).put("nick", user.getString("nick"))
        .put("token", user.getString("token")).put("loginType", user.getString("type")).toString();
  }

  /** Inits when needed, then hands the user to the web login dialog. */
  void webLogin(String uid) throws Exception {
    // Init is skipped when it is already done, so a second webLogin in the same test reuses the
    // session.
    if (!AppConfig.getInstance().isInitialized()) {
      init("10001");
    }
    events.clear();
    SdkFacade.login(activity, authListener);
    idle();
    // Hands the user over with result code 100, the success code. The caller then waits for the
    // resulting event or dialog.
    bridge().onResult(userJson(uid), 100, "");
  }

  void awaitEvent() throws InterruptedException {
    await(() -> !events.isEmpty());
  }

  static AlertDialog latestDialog() {
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  static void click(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    idle();
  }
}
