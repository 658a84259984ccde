/*
 * Covers SdkFacade.login along each route: the authorizing app started for a result, the web login
 * dialog driven through its JavaScript bridge, and a user taken from a host runtime's content
 * provider. appLogin checks the intent the app is started with, feeds back a result code and an
 * intent, and returns the first auth listener event.
 */
package login.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import config.CryptoUtil;
import endpoint.UrlConfig;
import model.SdkError;
import stubs.AuthorizingApp;
import stubs.RuntimeProvider;
import util.EnvUtils;
import util.InstallChecker;
import util.LoginStore;

/** Explicit login through the authorizing app, the web dialog or a game runtime. */
public class LoginTest extends SdkTestBase {
  /** Logs in with the authorizing app, which answers the given result. */
  String appLogin(int resultCode, Intent result) throws Exception {
    events.clear();
    SdkFacade.login(activity, authListener);
    idle();
    // Robolectric records startActivityForResult instead of launching anything, so the captured
    // intent can be checked and then answered.
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(InstallChecker.AUTH_APP, started.intent.getComponent().getPackageName());
    assertEquals("10001", started.intent.getStringExtra("app_id"));
    // Delivers the result as the authorizing app would, which starts the SDK's handling of the
    // login.
    shadowOf(activity).receiveResult(started.intent, resultCode, result);
    awaitEvent();
    return events.get(0);
  }

  @Test
  public void appLoginLogsTheUserIn() throws Exception {
    AuthorizingApp.install(activity, true);
    init("10001");
    assertEquals("login:true:1000:u1001", appLogin(100, AuthorizingApp.extras(server.users, "u1001")));
    assertEquals("玩家一", lastUser.getNickname());
    assertEquals(CryptoUtil.hash("u1001:t-1001"), lastUser.getResultToken());
    assertEquals("u1001|phone|t-1001", LoginStore.getUserData());
    assertTrue(LoginController.getInstance().platformSdk.running);
    assertEquals("实名认证", shadowOf(latestDialog()).getTitle());
    // Recreating the activity must not start the authorizing app again, so a finished login is not
    // repeated.
    host.recreate();
    idle();
    assertNull(shadowOf(host.get()).getNextStartedActivityForResult());
  }

  @Test
  public void failedAppResults() throws Exception {
    AuthorizingApp.install(activity, true);
    init("10001");
    Intent noNick = AuthorizingApp.extras(server.users, "u1001");
    // Without the nickname extra, the result is rejected as INVALID_USER_DATA.
    noNick.removeExtra("user_info_sdk_nick");
    assertEquals("login:false:" + SdkError.INVALID_USER_DATA + ":null", appLogin(100, noNick));
    // A non-success result code is passed on as the error code.
    assertEquals("login:false:2002:null", appLogin(2002, new Intent().putExtra("user_info_sdk_failmsg", "授权被拒绝")));
    assertEquals("login:false:" + SdkError.UNKNOWN_RESULT + ":null", appLogin(0, null));
    // Waits for two reports and expects the second to carry the fail message sent with the 2002
    // result.
    await(() -> server.reports.size() == 2);
    assertEquals("授权被拒绝", server.reports.get(1).get("errorMsg"));
  }

  @Test
  public void webDialogResults() throws Exception {
    webLogin("u1002");
    awaitEvent();
    assertEquals("[login:true:1000:u1002]", events.toString());
    ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    String url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    // The dialog's WebView loads the base URL with an orientaion query parameter first.
    assertTrue(url.startsWith(UrlConfig.getInstance().getBaseUrl() + "?orientaion="));

    events.clear();
    SdkFacade.login(activity, authListener);
    idle();
    // The dialog keeps taking results after a failure, so two login calls give five events. Code
    // 101 fails the login. An empty success body and one with only userId are each rejected as
    // INVALID_USER_DATA. onClose cancels, and pressing back in a new dialog cancels again.
    bridge().onResult("", 101, "登录失败");
    idle();
    bridge().onResult("", 100, "");
    bridge().onResult("{\"userId\":\"u1002\"}", 100, "");
    idle();
    bridge().onClose();
    idle();
    SdkFacade.login(activity, authListener);
    idle();
    ShadowDialog.getLatestDialog().onBackPressed();
    String badUser = "login:false:" + SdkError.INVALID_USER_DATA + ":null, ";
    assertEquals("[login:false:101:null, " + badUser + badUser + "login:false:" + SdkError.LOGIN_CANCELED + ":null, login:false:"
        + SdkError.LOGIN_CANCELED + ":null]", events.toString());
  }

  @Test
  public void hostRuntimeUserIsUsed() throws Exception {
    // Only the host provider is registered. Its bundle holds the same extras the authorizing app
    // returns, and login completes from that bundle.
    RuntimeProvider host = Robolectric.setupContentProvider(RuntimeProvider.class, EnvUtils.HOST_AUTHORITY);
    host.user = AuthorizingApp.extras(server.users, "u1002").getExtras();
    init("10001");
    events.clear();
    SdkFacade.login(activity, authListener);
    awaitEvent();
    assertEquals("[login:true:1000:u1002]", events.toString());
  }

  @Test
  public void nullActivityOrNoInitFails() throws Exception {
    // Without init, the listener gets NOT_INITIALIZED. A null activity fails at once with
    // INVALID_ACTIVITY, with no idling needed.
    SdkFacade.login(activity, authListener);
    idle();
    SdkFacade.login(null, authListener);
    assertEquals("[login:false:" + SdkError.NOT_INITIALIZED + ":null, login:false:" + SdkError.INVALID_ACTIVITY
        + ":null]", events.toString());
    assertNull(lastUser);
  }
}
