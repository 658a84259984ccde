package login.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import config.AppConfig;

/** Job 1: init. */
public class InitTest extends SdkTestBase {
  @Test
  public void initKeepsGameInfoAndReportsNoStoredUser() throws Exception {
    init("10001");
    assertEquals("[init:null]", events.toString());
    assertEquals("示例游戏", AppConfig.getInstance().getAppName());
    assertTrue(AppConfig.getInstance().isLoggedIn());
  }
}
