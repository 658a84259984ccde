/*
 * Checks that init logs in with credentials stored in LoginStore when they are recent enough, and
 * drops them otherwise. storeUser writes a user whose login time lies a given number of seconds in
 * the past. initWith resets the test state so init runs again within one test, and it returns the
 * first listener event.
 */
package login.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import config.AppConfig;
import config.CryptoUtil;
import platform.PlatformSdk;
import stubs.AuthorizingApp;
import util.LoginStore;

/** Auto-login with the stored credentials at init. */
public class AutoLoginTest extends SdkTestBase {
  static final long DAY = 24 * 60 * 60;

  static void storeUser(String uid, String token, long secondsAgo) {
    LoginStore.saveUser(uid, "phone", token);
    LoginStore.setNick("stored nick");
    // A negative secondsAgo puts the login time in the future, which the "in the future" case
    // relies on.
    LoginStore.setLoginTime(System.currentTimeMillis() / 1000 - secondsAgo);
  }

  /** Stores the user, inits again and answers the init listener's first event. */
  String initWith(String appId, String uid, String token, long secondsAgo) throws Exception {
    // Without this reset, init would answer at once from the earlier run instead of checking the
    // stored user again.
    AppConfig.getInstance().setInitialized(false);
    events.clear();
    if (uid != null) {
      storeUser(uid, token, secondsAgo);
    }
    init(appId);
    return events.get(0);
  }

  @Test
  public void storedLoginWithinValidityLogsIn() throws Exception {
    storeUser("u1001", "t-1001", DAY);
    init("10001");
    assertEquals("[init:u1001]", events.toString());
    assertEquals("stored nick", lastUser.getNickname());
    assertEquals("t-1001", lastUser.getToken());
    assertEquals("phone", lastUser.getType());
    // The result token is the server's access token, which is the hash of "u1001:t-1001", that is,
    // uid and token joined by a colon.
    assertEquals(CryptoUtil.hash("u1001:t-1001"), lastUser.getResultToken());
    PlatformSdk platform = LoginController.getInstance().platformSdk;
    assertTrue(platform.running);
    assertEquals("10001", platform.appId);
    assertEquals("实名认证", shadowOf(latestDialog()).getTitle());
  }

  @Test
  public void expiredMissingOrRejectedLoginDropsTheStoredUser() throws Exception {
    AuthorizingApp.install(activity, false);
    assertEquals("none stored", "init:null", initWith("10001", null, null, 0));
    // Eight days old counts as expired for game 10001, while the one day in the first test still
    // passes, and the expired user is removed.
    assertEquals("expired", "init:null", initWith("10001", "u1002", "t-1002", 8 * DAY));
    assertNull(LoginStore.getUserData());
    assertEquals("in the future", "init:null", initWith("10001", "u1002", "t-1002", -DAY));
    // The server refuses u1009 at user/grant. The test expects the user to be dropped and an error
    // report with code 1009.
    assertEquals("rejected", "init:null", initWith("10001", "u1009", "t-1009", DAY));
    assertNull(LoginStore.getUserData());
    await(() -> !server.reports.isEmpty());
    assertEquals("1009", server.reports.get(0).get("errorCode"));
    // Game 10005 rejects even a one-day-old stored login.
    assertEquals("validity 0", "init:null", initWith("10005", "u1002", "t-1002", DAY));
    assertNull(LoginStore.getUserData());
  }
}
