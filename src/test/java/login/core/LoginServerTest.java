/*
 * Checks how the SDK handles the server's user/grant answers after a web-dialog login. This covers
 * refusals that raise a confirm dialog, other error codes, the cached login when offline, the
 * confirm dialog's buttons, and re-login requests from the anti-addiction platform's listener.
 * Most tests log in with webLogin, then wait for an auth event or a dialog.
 */
package login.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import model.SdkError;
import platform.PlatformSdk;
import stubs.AuthorizingApp;
import stubs.RuntimeProvider;
import util.EnvUtils;
import util.LoginStore;

/** The server's login answers, the confirm dialog and re-login from the platform. */
public class LoginServerTest extends SdkTestBase {
  AlertDialog awaitConfirm() throws InterruptedException {
    // Polls because the dialog appears only after the server's answer has been handled, which one
    // looper pass does not guarantee.
    await(() -> latestDialog() != null);
    return latestDialog();
  }

  /** The platform asks for a re-login, and the web login dialog hands the SDK the user. */
  PlatformSdk reloginFromPlatform(String uid) throws Exception {
    PlatformSdk platform = LoginController.getInstance().platformSdk;
    events.clear();
    // Calls the listener that the SDK gave PlatformSdk.start, as the platform would on a re-login
    // request. The web login dialog that this opens is then answered, and its result reaches the
    // init listener as a relogin event.
    platform.listener.onRelogin();
    idle();
    bridge().onResult(userJson(uid), 100, "");
    awaitEvent();
    return platform;
  }

  @Test
  public void refusedLoginClearsTheUserAndAsksToConfirm() throws Exception {
    webLogin("u1002");
    awaitEvent();
    // u2002 is refused after u1002 has logged in, so the user stored by the first login must be
    // cleared.
    webLogin("u2002");
    AlertDialog confirm = awaitConfirm();
    assertEquals("账号已被封禁", shadowOf(confirm).getTitle());
    assertNull(LoginStore.getUserData());
    assertTrue(events.isEmpty());
    click(confirm, AlertDialog.BUTTON_NEGATIVE);
    assertEquals("[error:" + SdkError.USER_CANCELLED + "]", events.toString());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void serverCodesOfLogin() throws Exception {
    webLogin("u2003");
    AlertDialog confirm = awaitConfirm();
    assertEquals("今日游戏时间已用完", shadowOf(confirm).getTitle());
    // For this answer, the positive button is labelled 取消, so button roles differ from one answer
    // to another.
    assertEquals("取消", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

    webLogin("u1009");
    awaitEvent();
    assertEquals("[login:false:1009:null]", events.toString());
    await(() -> !server.reports.isEmpty());
    assertTrue(server.reports.get(0).get("requestUrl").endsWith("user/grant"));

    webLogin("u1003");
    awaitEvent();
    // The access-token call for u1003 answers 102. Login still succeeds, but with no result token.
    assertEquals("access token answer 102", "[login:true:1000:u1003]", events.toString());
    assertNull(lastUser.getResultToken());
  }

  @Test
  public void unreachableServerUsesTheCachedLogin() throws Exception {
    webLogin("u1002");
    awaitEvent();
    // The same user logs in a second time with the server down, so the login is served from the
    // cached response and the stored user string stays as it was.
    server.unreachable = true;
    webLogin("u1002");
    awaitEvent();
    assertEquals("[login:true:1000:u1002]", events.toString());
    assertEquals("u1002|qq|t-1002", LoginStore.getUserData());
  }

  @Test
  public void confirmActions() throws Exception {
    webLogin("u2002");
    // Confirming action 20004 reopens the web login. The user handed to that dialog is reported
    // through the init listener as a relogin.
    click(awaitConfirm(), AlertDialog.BUTTON_POSITIVE);
    bridge().onResult(userJson("u1002"), 100, "");
    awaitEvent();
    assertEquals("20004 logs in again", "[relogin:true:1000:u1002]", events.toString());
    assertFalse(latestDialog().isShowing());

    events.clear();
    // Calls the action handler directly, on a dialog that is never shown, to check that code 20005
    // alone ends in EXIT_REQUESTED.
    ActionDialog.handleAction(new ActionDialog(), 20005);
    assertEquals("[error:" + SdkError.EXIT_REQUESTED + "]", events.toString());
  }

  @Test
  public void platformReloginReportsToTheInitListener() throws Exception {
    webLogin("u1002");
    awaitEvent();
    PlatformSdk platform = reloginFromPlatform("u1002");
    assertEquals("[relogin:true:1000:u1002]", events.toString());
    // A platform relogin hides the platform but leaves it running.
    assertTrue(platform.hidden);
    assertTrue(platform.running);
  }

  @Test
  public void sessionExpiresInQuickPlayHostGame() throws Exception {
    // Registers providers at both runtime authorities. The host provider supplies the user, so
    // login goes through without the app or the web dialog.
    RuntimeProvider host = Robolectric.setupContentProvider(RuntimeProvider.class, EnvUtils.HOST_AUTHORITY);
    RuntimeProvider cloud = Robolectric.setupContentProvider(RuntimeProvider.class, EnvUtils.CLOUD_AUTHORITY);
    host.user = AuthorizingApp.extras(server.users, "u1002").getExtras();
    init("10001");
    events.clear();
    SdkFacade.login(activity, authListener);
    awaitEvent();
    PlatformSdk platform = reloginFromPlatform("u1002");
    // In this host, confirming the dialog after a relogin ends with EXIT_GAME. It sends both
    // providers a kill for the game's package and stops the platform.
    click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
    assertEquals("[relogin:true:1000:u1002, relogin:false:" + SdkError.EXIT_GAME + ":null]", events.toString());
    String kill = "kill_" + activity.getPackageName();
    assertEquals(kill, host.kills.get(0));
    assertEquals(kill, cloud.kills.get(0));
    assertFalse(platform.running);
  }
}
