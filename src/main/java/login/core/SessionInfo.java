/*
 * Plain mutable holder for a session id and a session token, with public fields as well as getters
 * and setters.
 */
package login.core;

public final class SessionInfo {
	public String sessionId;
	public String sessionToken;

	public final String getSessionId() {
		return sessionId;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final String getSessionToken() {
		return sessionToken;
	}

	public final void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
}
