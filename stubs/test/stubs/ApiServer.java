package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import config.CryptoUtil;
import dialog.WebDialog;

/**
 * Stand-in for the SDK's API server, which can't be had here: a JDK HttpServer on 127.0.0.1 that
 * answers game/init, user/grant, the devsdk access-token call, the stat report and the web login
 * page from a data file of games (by id) and users (by uid). A game's or a user's "grant" entry
 * gives the answer's code and msg; its other fields become the answer's data.
 */
public final class ApiServer {
  public static final String SIGN_KEY = "YOUR_SIGN_KEY";

  public final JSONObject games;
  public final JSONObject users;
  public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
  /** While set, each connection is closed unanswered, as when the network is down. */
  public volatile boolean unreachable;
  private final HttpServer server;

  public ApiServer(int port, String dataFile) throws IOException, JSONException {
    JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
    games = data.getJSONObject("games");
    users = data.getJSONObject("users");
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    if (unreachable) {
      exchange.close();
      return;
    }
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    String path = exchange.getRequestURI().getPath();
    String answer;
    String type = "application/json; charset=utf-8";
    try {
      if (path.endsWith("/game/init")) {
        answer = gameInit(form(body));
      } else if (path.endsWith("/user/grant")) {
        answer = grant(form(body), exchange.getRequestHeaders().getFirst("KBU"));
      } else if (path.endsWith("/devsdk.php")) {
        answer = accessToken(new JSONObject(body));
      } else if (path.endsWith("/stat/report")) {
        Map<String, String> report = form(body);
        reports.add(report);
        System.out.println("stat report: " + report);
        answer = "{\"code\":1000}";
      } else if (path.endsWith("/login")) {
        answer = loginPage(form(exchange.getRequestURI().getRawQuery()));
        type = "text/html; charset=utf-8";
      } else {
        exchange.sendResponseHeaders(404, -1);
        return;
      }
    } catch (Exception e) {
      answer = e.toString();
      exchange.sendResponseHeaders(500, -1);
      return;
    }
    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private String gameInit(Map<String, String> params) throws JSONException {
    String gameId = params.get("gameId");
    if (!signed(params, gameId, "0", "game/init")) {
      return error(1001, "签名错误");
    }
    JSONObject game = games.optJSONObject(String.valueOf(gameId));
    return game == null ? error(1404, "游戏不存在") : answer(game);
  }

  private String grant(Map<String, String> params, String kbu) throws Exception {
    String[] credentials = decrypt(kbu).split("\\|");
    JSONObject user = users.optJSONObject(credentials[0]);
    if (user == null) {
      return error(1404, "用户不存在");
    }
    if (!signed(params, params.get("gameId"), credentials[0], "user/grant")) {
      return error(1001, "签名错误");
    }
    if (!user.getString("token").equals(credentials[2])) {
      return error(2003, "登录已失效，请重新登录");
    }
    return answer(user.getJSONObject("grant"));
  }

  private String accessToken(JSONObject request) throws JSONException {
    JSONObject user = users.optJSONObject(request.optString("uid"));
    if (!"getAccessToken".equals(request.optString("a")) || user == null
        || !user.getString("token").equals(request.optString("user_token"))) {
      return new JSONObject().put("code", 101).put("msg", "用户校验失败").toString();
    }
    int code = user.optInt("accessCode", 100);
    JSONObject answer = new JSONObject().put("code", code);
    if (code == 100) {
      String token = CryptoUtil.hash(request.getString("uid") + ":" + request.getString("user_token"));
      answer.put("result", new JSONObject().put("access_token", token));
    }
    return answer.toString();
  }

  /** Without a uid, a form that asks for one; with one, a page that hands that user to the SDK. */
  private String loginPage(Map<String, String> query) throws JSONException {
    String uid = query.get("uid");
    if (uid == null) {
      return "<html><body><form method=\"get\"><input name=\"uid\"/>"
          + "<button type=\"submit\">登录</button></form></body></html>";
    }
    JSONObject user = users.optJSONObject(uid);
    String call = user == null
        ? "onResult('', 1404, '用户不存在')"
        : "onResult(" + JSONObject.quote(new JSONObject().put("userId", uid).put("nick", user.getString("nick"))
            .put("token", user.getString("token")).put("loginType", user.getString("type")).toString()) + ", 100, '')";
    return "<html><body><script>" + WebDialog.BRIDGE + "." + call + ";</script></body></html>";
  }

  private static boolean signed(Map<String, String> params, String gameId, String uid, String path) {
    String expected = CryptoUtil.hash(gameId + uid + path + params.get("time") + SIGN_KEY);
    return expected.equals(params.get("sign"));
  }

  private static String answer(JSONObject entry) throws JSONException {
    JSONObject data = new JSONObject();
    for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
      String key = keys.next();
      if (!key.equals("code") && !key.equals("msg")) {
        data.put(key, entry.get(key));
      }
    }
    return new JSONObject().put("code", entry.getInt("code")).put("msg", entry.optString("msg"))
        .put("data", data).toString();
  }

  private static String error(int code, String msg) throws JSONException {
    return new JSONObject().put("code", code).put("msg", msg).toString();
  }

  private static String decrypt(String kbu) throws Exception {
    Cipher cipher = Cipher.getInstance(CryptoUtil.TRANSFORMATION);
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CryptoUtil.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
    return new String(cipher.doFinal(Base64.getDecoder().decode(kbu)), StandardCharsets.UTF_8);
  }

  private static Map<String, String> form(String body) {
    Map<String, String> params = new HashMap<>();
    if (body == null || body.isEmpty()) {
      return params;
    }
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
          eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return params;
  }
}
