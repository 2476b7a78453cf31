/*
 * Handles the SDK's registration result, first cancelling any loading dialog still showing. Code 0
 * logs in straight away with the nickname and password from the form. Code -10256900 shows the
 * success string plus the message. Any other code shows a failure toast built from a prefix, the
 * message and the numeric code.
 */
package com.jaltelio.QDReader.ui.woa;

import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader_C90.R;
import com.quararex.login.sdk.callback.RegisterListener;

final class RegisterCallback
  implements RegisterListener
{
  final LoginPopupwindowActivity activity;

  RegisterCallback(LoginPopupwindowActivity paramLoginPopupwindowActivity)
  {
    this.activity = paramLoginPopupwindowActivity;
  }

  @Override
  public final void onRegisterResult(int paramInt, String paramString)
  {
    if ((LoginPopupwindowActivity.getLoadingDialog(this.activity) != null) && (LoginPopupwindowActivity.getLoadingDialog(this.activity).isShowing()))
      LoginPopupwindowActivity.getLoadingDialog(this.activity).cancel();
    if (paramInt == 0)
    {
      // The fields are read now, so the login uses whatever the form currently holds.
      LoginPopupwindowActivity.startPasswordLogin(this.activity, this.activity.nicknameEdit.getText().toString(), this.activity.passwordEdit.getText().toString());
      return;
    }
    if (paramInt == -10256900)
    {
      this.activity.showToast(new StringBuilder(String.valueOf(LoginPopupwindowActivity.getStringRes(this.activity, R.string.zhuce_chenggong))).append(paramString).toString());
      return;
    }
    String str = paramString;
    // For -10285101 a resource string goes before the message; for -10256705 the bundled text
    // follows it on a new line.
    if (paramInt == -10285101)
    {
      str = new StringBuilder(String.valueOf(LoginPopupwindowActivity.getStringRes(this.activity, R.string.zhanghao_yibeizhuce))).append(paramString).toString();
    }
    else if (paramInt == -10256705)
    {
      // append the registration hint bundled with the app
      byte[] arrayOfByte = AssetReader.readBytes(this.activity, "regtip.txt");
      // The bytes are decoded with the platform's default charset.
      String str2 = new String(arrayOfByte);
      str = new StringBuilder(String.valueOf(str)).append("\n").append(str2).toString();
    }
    // For example, code -1 with message "m" gives the failure prefix, "m", the kongge_cuowuma
    // string, then "-1".
    this.activity.showToast(new StringBuilder(String.valueOf(LoginPopupwindowActivity.getStringRes(this.activity, R.string.zhuce_shibai))).append(str).append(LoginPopupwindowActivity.getStringRes(this.activity, R.string.kongge_cuowuma)).append(paramInt).toString());
  }
}
