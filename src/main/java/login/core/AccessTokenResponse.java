/*
 * Empty BaseResponse subtype that carries the result of an access-token request.
 */
package login.core;

import model.BaseResponse;

public final class AccessTokenResponse extends BaseResponse {
}
