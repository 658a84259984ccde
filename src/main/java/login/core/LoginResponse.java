/*
 * Empty BaseResponse subtype used as the login result passed to LoginView.onLoginSuccess.
 */
package login.core;

import model.BaseResponse;

public final class LoginResponse extends BaseResponse {
}
