/*
 * Submits the verification code typed into the activity's dialog input as the next step of the
 * pending login. It reads the activity's authCallback and guid and reports the attempt through
 * AutoTestSender. If LoginState sees no network, it fails at once with code -10801099. Otherwise
 * it starts a PtLoginTask whose results come back through an AuthCallbackWrapper around the
 * activity's callback.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

import com.jaltelio.QDReader_C90.R;
import com.quararex.login.AuthCallbackWrapper;
import com.quararex.login.AutoTestSender;
import com.quararex.login.LoginState;
import com.quararex.login.PtLoginTask;
import com.quararex.login.PtLoginService;
import com.quararex.login.core.ErrorMessages;
import com.quararex.login.sdk.callback.AuthCallback;

final class CodeLoginClickListener
  implements DialogInterface.OnClickListener
{
  final LoginPopupwindowActivity activity;

  CodeLoginClickListener(LoginPopupwindowActivity paramLoginPopupwindowActivity)
  {
    this.activity = paramLoginPopupwindowActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The loading dialog is retitled only if it exists; submission goes ahead either way.
    if (LoginPopupwindowActivity.getLoadingDialog(this.activity) != null)
      LoginPopupwindowActivity.getLoadingDialog(this.activity).setTitle(LoginPopupwindowActivity.getStringRes(this.activity, R.string.dengluzhong_shaohou));
    AuthCallback localAuthCallback = this.activity.authCallback;
    String str1 = this.activity.guid;
    // The input is read at click time, and an empty code is still submitted.
    String str2 = LoginPopupwindowActivity.getDialogInput(this.activity).getText().toString();
    LoginPopupwindowActivity localLoginPopupwindowActivity = this.activity;
    boolean bool1 = false;
    boolean bool2 = false;
    AutoTestSender.send(AutoTestSender.ptVerifyCodeLoginAction, AutoTestSender.initAction, false, new String[] { "callBack", "ctx", "guid", "code", "autologin", "needUI" }, new Object[] { localAuthCallback, localLoginPopupwindowActivity, str1, str2, Boolean.valueOf(bool1), Boolean.valueOf(bool2) });
    // With no callback set, nothing is submitted and no result is reported.
    if (localAuthCallback != null)
    {
      AuthCallback localAuthCallbackWrapper = new AuthCallbackWrapper(localAuthCallback);
      // The no-network failure goes through the wrapper's onLoginComplete, the same path a task
      // result takes.
      if (!LoginState.isNetworkAvailable())
        localAuthCallbackWrapper.onLoginComplete(-10801099, ErrorMessages.getMessage(-10801099), null);
      else
        new PtLoginTask(localLoginPopupwindowActivity, localAuthCallbackWrapper, false, true, new PtLoginService(str1, str2, localLoginPopupwindowActivity, "", '\0')).execute(new String[0]);
    }
  }
}
