package com.jaltelio.QDReader.ui.woa;

import com.quararex.login.sdk.callback.LoginListener;

final class LoginCallback
  implements LoginListener
{
  final LoginPopupwindowActivity activity;

  LoginCallback(LoginPopupwindowActivity paramLoginPopupwindowActivity)
  {
    this.activity = paramLoginPopupwindowActivity;
  }

  @Override
  public final void onLoginResult(int paramInt, String paramString1, String paramString2, String paramString3)
  {
    switch (paramInt)
    {
    default:
      LoginPopupwindowActivity.hideProgress(this.activity);
      LoginPopupwindowActivity.showToast(this.activity, paramString1 + " " + "错误码:" + paramInt);
      return;
    case 0:
      LoginPopupwindowActivity.handleLoginSuccess(this.activity, paramString3);
      return;
    case -10256314:
      LoginPopupwindowActivity.hideProgress(this.activity);
      this.activity.showAccountMessage(paramString2);
      return;
    case -10801102:
    }
    LoginPopupwindowActivity.hideProgress(this.activity);
    this.activity.showAccountMessage(paramString2);
  }
}
