/*
 * Gives init answers their own final type, carrying only BaseResponse's code, message and data.
 */
package login.core;

import model.BaseResponse;

public final class InitResponse extends BaseResponse {
}
