package login.core;

import response.BaseResponse;

public final class LoginResultResponse extends BaseResponse {
  public LoginResultResponse() {
  }
}
