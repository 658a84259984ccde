/*
 * Holds the token parsed from the access token response; LoginResultCallback copies it into
 * SessionInfo.
 */
package login.core;

public final class TokenHolder {
  public String token;

  public String getToken() {
    return this.token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}
