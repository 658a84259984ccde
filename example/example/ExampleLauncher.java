/*
 * Drives ExampleGame through a full init and login under Robolectric. It points AppConfig at the
 * test application, starts ApiServer on the port of the configured api_url and installs the
 * AuthorizingApp stub. It then alternates simulated main-looper time with short real sleeps until
 * the game sets done. Whenever the game has started an activity for result, the test answers it as
 * the authorizing app would.
 */
package example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.net.URI;
import java.time.Duration;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import config.AppConfig;
import config.SdkContext;
import stubs.ApiServer;
import stubs.AuthorizingApp;

/**
 * Runs ExampleGame under Robolectric against the stand-in server (data file: -Dserver.data), with
 * the first game of the data file whose code is 1000. It plays the authorizing app: installed,
 * its authorize activity resolvable, and answering with code 100 and the first user whose grant
 * code is 1000. Not part of the default test run: mvn -q test -Dtest=ExampleLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {
  @Test
  public void run() throws Exception {
    // This must come first. SdkContext.getServerConfig creates UrlConfig only once and reads its
    // asset through this context, so a null context there would leave every URL empty for the rest
    // of the process, and an empty api_url gives port -1 below.
    AppConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
    int port = URI.create(SdkContext.getInstance().getServerConfig().getApiUrl()).getPort();
    ApiServer server = new ApiServer(port, System.getProperty("server.data", "stubs/data/server.json"));
    String gameId = first(server.games, null);
    String uid = first(server.users, "grant");

    AuthorizingApp.install(RuntimeEnvironment.getApplication(), true);

    // the device has been up for a while: the SDK's click guard counts from boot
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    ExampleGame game = Robolectric.buildActivity(ExampleGame.class,
        new Intent().putExtra("app_id", gameId)).setup().get();
    // Each pass advances the main looper one simulated second, which runs the callbacks that
    // HttpClient posted there, and the real sleep gives its worker threads time for actual I/O; at
    // most 500 passes run.
    for (int i = 0; i < 500 && !game.done; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
      if (started != null) {
        System.out.println("authorizing app: answering " + uid);
        shadowOf(game).receiveResult(started.intent, 100, AuthorizingApp.extras(server.users, uid));
      }
      Thread.sleep(20);
    }
    server.stop();
    assertTrue("the game got no login result", game.done);
  }

  /** The first key whose entry (or its field) has code 1000. */
  static String first(JSONObject entries, String field) throws Exception {
    // Keys are visited in the JSONObject's own order, and with a field name, getJSONObject throws
    // if an entry lacks that field.
    for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
      String key = keys.next();
      JSONObject entry = entries.getJSONObject(key);
      if ((field == null ? entry : entry.getJSONObject(field)).getInt("code") == 1000) {
        return key;
      }
    }
    throw new IllegalStateException("no entry with code 1000");
  }
}
