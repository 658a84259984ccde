/*
 * Starts the SDK with the app id taken from its launch intent, and begins an explicit login only
 * after init reports a result. It prints each callback it gets. The volatile done flag is set by
 * the login result or by an init error, and ExampleLauncher polls it from the test thread. A
 * platform-initiated login result is printed but leaves done unchanged.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import listener.AuthListener;
import listener.LoginListener;
import login.core.SdkFacade;
import user.UserInfo;

/**
 * One short game: it inits the SDK with the app id that it was started with, then logs in, and
 * prints every callback that it receives.
 */
public class ExampleGame extends Activity {
  public volatile boolean done;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SdkFacade.init(this, getIntent().getStringExtra("app_id"), 0, new LoginListener() {
      @Override
      public void onInitResult(UserInfo userInfo) {
        // onInitResult carries no status, so the init line always prints success=true and code=0.
        print("init result", true, 0, userInfo);
        SdkFacade.login(ExampleGame.this, new AuthListener() {
          @Override
          public void onLoginResult(boolean success, int code, UserInfo userInfo) {
            print("login result", success, code, userInfo);
            done = true;
          }
        });
      }

      @Override
      public void onError(int code, String msg) {
        System.out.println("game: error code=" + code + " msg=" + msg);
        done = true;
      }

      @Override
      public void onLoginResult(boolean success, int code, UserInfo userInfo) {
        print("platform login result", success, code, userInfo);
      }
    });
  }

  static void print(String what, boolean success, int code, UserInfo user) {
    System.out.println("game: " + what + " success=" + success + " code=" + code + (user == null ? " user=none"
        : " uid=" + user.getUid() + " nickname=" + user.getNickname() + " accessToken=" + user.getResultToken()));
  }
}
