/*
 * Drives SdkFacade.init against the test server and checks the listener events, the dialogs, the
 * toasts and the AppConfig state that each init leaves. The game id picks the server's answer:
 * 10001 initializes, 10003 and 10004 give error codes, 10002 answers with a notice dialog, and
 * 10005 is used for the offline cache.
 */
package login.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import config.AppConfig;
import model.SdkError;
import stubs.AuthorizingApp;

/** SDK init: the game/init answers, offline mode and a missing authorizing app. */
public class InitTest extends SdkTestBase {
  /** A game that ships no login .ini asset. */
  public static class NoConfigActivity extends Activity {
    @Override
    public AssetManager getAssets() {
      // Returns the system assets, which hold none of the game's files, so the SDK cannot find its
      // login configuration.
      return Resources.getSystem().getAssets();
    }
  }

  @Test
  public void initKeepsGameInfoAndReportsNoStoredUser() throws Exception {
    AuthorizingApp.install(activity, false);
    init("10001");
    assertEquals("[init:null]", events.toString());
    assertEquals("示例游戏", AppConfig.getInstance().getAppName());
    assertTrue(AppConfig.getInstance().isInitialized());

    events.clear();
    server.unreachable = true;
    // An already-initialized SDK answers synchronously even with the server unreachable, so this
    // path does not depend on the server.
    SdkFacade.init(activity, "10001", 0, initListener);
    assertEquals("already initialized: answered at once", "[init:null]", events.toString());
  }

  @Test
  public void missingConfigFileOnlyShowsAToast() throws Exception {
    activity = Robolectric.buildActivity(NoConfigActivity.class).setup().get();
    SdkFacade.init(activity, "10001", 0, initListener);
    idle();
    assertEquals("找不到该功能的配置文件，请查看SDK的接入文档", ShadowToast.getTextOfLatestToast());
    assertTrue(events.isEmpty());
    assertNull(ShadowAlertDialog.getLatestDialog());
  }

  @Test
  public void missingAppStopsInitUnlessOffline() throws Exception {
    // After one init, the test clears only the initialized flag and initializes again with no
    // authorizing app installed. This ends in PLATFORM_MISSING, and the dialog stays showing.
    init("10001");
    AppConfig.getInstance().setInitialized(false);
    events.clear();
    SdkFacade.init(activity, "10001", 0, initListener);
    assertEquals("[error:" + SdkError.PLATFORM_MISSING + "]", events.toString());
    assertTrue(latestDialog().isShowing());
  }

  @Test
  public void unreachableServerUsesTheCachedInit() throws Exception {
    server.unreachable = true;
    init("10005");
    assertEquals("no cache yet", "[error:-1]", events.toString());

    server.unreachable = false;
    events.clear();
    // This init succeeds while the server is reachable, and its response is the one the offline
    // init below falls back to.
    init("10005");
    server.unreachable = true;
    AppConfig.getInstance().setInitialized(false);
    // Clearing the game name shows that the name checked below comes from the cached response and
    // not from leftover state.
    AppConfig.getInstance().setGameName(null);
    events.clear();
    init("10005");
    assertEquals("[init:null]", events.toString());
    assertEquals("离线游戏", AppConfig.getInstance().getAppName());
  }

  @Test
  public void serverCodesOfInit() throws Exception {
    AuthorizingApp.install(activity, false);
    init("10003");
    assertEquals("[error:1007]", events.toString());
    // Code 1007 reaches the listener with no dialog, unlike 1005 below.
    assertNull("no dialog for 1007", ShadowAlertDialog.getLatestDialog());

    events.clear();
    init("10004");
    assertEquals("[error:1005]", events.toString());
    AlertDialog error = latestDialog();
    assertTrue(error.isShowing());

    events.clear();
    SdkFacade.init(activity, "10002", 0, initListener);
    // Waits for a dialog other than the 1005 error dialog, because 10002 answers with a notice and
    // sends no event.
    await(() -> latestDialog() != error);
    AlertDialog notice = latestDialog();
    assertEquals("[]", events.toString());
    assertFalse(AppConfig.getInstance().isInitialized());
    // Until the notice is confirmed, init stays incomplete. Confirming it reports CLOSED_BY_USER
    // and finishes the activity.
    click(notice, AlertDialog.BUTTON_POSITIVE);
    assertEquals("[error:" + SdkError.CLOSED_BY_USER + "]", events.toString());
    assertTrue(activity.isFinishing());
  }
}
