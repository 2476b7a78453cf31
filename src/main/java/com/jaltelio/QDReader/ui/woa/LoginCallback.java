/*
 * Maps the SDK's login result codes to activity actions. Code 0 starts the login thread with the
 * fourth argument. Codes -10256314 and -10801102 both hide loading and open the SMS code dialog
 * with the third argument. Any other code hides loading and shows a toast with the message and
 * code.
 */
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
      LoginPopupwindowActivity.cancelLoading(this.activity);
      this.activity.showToast(paramString1 + " " + "错误码:" + paramInt);
      return;
    case 0:
      LoginPopupwindowActivity.startLoginThread(this.activity, paramString3);
      return;
    case -10256314:
      LoginPopupwindowActivity.cancelLoading(this.activity);
      this.activity.showSmsCodeDialog(paramString2);
      return;
    case -10801102:
    }
    LoginPopupwindowActivity.cancelLoading(this.activity);
    this.activity.showSmsCodeDialog(paramString2);
  }
}
