/*
 * uid, nickname, type and token are fixed at construction. resultToken alone is mutable and stays
 * null until setResultToken is called. ExampleGame prints resultToken as the accessToken, not
 * token.
 */
package user;

/**
 * The logged-in user as the game sees it; the result token is the access token of the login.
 */
public class UserInfo {
  private final String uid;
  private final String nickname;
  private final String type;
  private final String token;
  private String resultToken;

  public UserInfo(String uid, String nickname, String type, String token) {
    this.uid = uid;
    this.nickname = nickname;
    this.type = type;
    this.token = token;
  }

  public String getUid() {
    return uid;
  }

  public String getNickname() {
    return nickname;
  }

  public String getType() {
    return type;
  }

  public String getToken() {
    return token;
  }

  public String getResultToken() {
    return resultToken;
  }

  public void setResultToken(String resultToken) {
    this.resultToken = resultToken;
  }
}
