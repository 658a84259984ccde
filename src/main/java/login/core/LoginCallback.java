/*
 * Result callback of a login attempt: either a success code and message, or an SdkError.
 */
package login.core;

import model.SdkError;

public interface LoginCallback {

    void onSuccess(int code, String message);

    void onFailure(SdkError error);

}
