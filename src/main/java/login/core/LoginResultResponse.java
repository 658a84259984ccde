package login.core;

import model.BaseResponse;

public final class LoginResultResponse extends BaseResponse {
  public LoginResultResponse() {
  }
}
