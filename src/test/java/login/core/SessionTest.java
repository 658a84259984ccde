/*
 * Checks what follows a successful web login: the platform listener ending the session, the
 * buttons of the real-name verify dialog, and logout. It also checks error reports sent directly
 * through ApiRequests.
 */
package login.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import config.AppConfig;
import model.SdkError;
import platform.PlatformSdk;
import stubs.AuthorizingApp;
import util.LoginStore;

/** The anti-addiction session, the verify dialog, logout and error reports. */
public class SessionTest extends SdkTestBase {
  @Test
  public void antiAddictionSessionEndsTheGame() throws Exception {
    webLogin("u1002");
    awaitEvent();
    PlatformSdk platform = LoginController.getInstance().platformSdk;
    assertEquals("10001", platform.appId);
    events.clear();
    // Both platform callbacks reach the init listener's onError, session end as EXIT_GAME and
    // failure as ANTI_ADDICTION_EXIT. Afterwards, no session info is left.
    platform.listener.onSessionEnd();
    platform.listener.onFailure();
    assertEquals("[error:" + SdkError.EXIT_GAME + ", error:" + SdkError.ANTI_ADDICTION_EXIT + "]", events.toString());
    assertNull(SdkFacade.getSessionInfo());
  }

  @Test
  public void verifyDialogExitsOrLogsOut() throws Exception {
    webLogin("u1001");
    awaitEvent();
    events.clear();
    // The u1001 login shows the verify dialog, and its positive button exits the game. The dialog
    // is then opened again to try the logout button.
    click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
    assertEquals("[error:" + SdkError.EXIT_GAME + "]", events.toString());
    SdkFacade.showVerifyDialog(activity);
    click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
    assertNull(LoginStore.getUserData());
  }

  @Test
  public void logoutForgetsTheUser() throws Exception {
    webLogin("u1002");
    awaitEvent();
    SdkFacade.logout(activity);
    // Logout stops the platform and forgets the stored user, so the next init finds no user to log
    // in with.
    assertFalse(LoginController.getInstance().platformSdk.running);
    assertNull(LoginStore.getUserData());
    AuthorizingApp.install(activity, false);
    AppConfig.getInstance().setInitialized(false);
    events.clear();
    init("10001");
    assertEquals("[init:null]", events.toString());
  }

  @Test
  public void errorReportsReachTheServer() throws Exception {
    // The reports need an app id but no init. The server may receive them in either order, so they
    // are compared as a set.
    AppConfig.getInstance().setAppId("10001");
    ApiRequests.reportAuthFailure(2002, "授权被拒绝");
    ApiRequests.reportLoginError("user/grant", 1009, "账号异常");
    await(() -> server.reports.size() == 2);
    Set<String> received = new HashSet<>();
    for (Map<String, String> report : server.reports) {
      received.add(report.get("bizType") + ":" + report.get("errorCode") + ":" + report.get("errorMsg"));
    }
    assertEquals(new HashSet<>(Arrays.asList("login:2002:授权被拒绝", "login:1009:账号异常")), received);
  }
}
