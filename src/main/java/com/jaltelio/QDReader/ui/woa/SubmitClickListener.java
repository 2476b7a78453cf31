/*
 * Collects three answers from a dialog's table layout (EditTexts with ids 10, 11 and 12) and
 * submits them as a card login for the pending session. If any trimmed answer is empty, it sends
 * nothing and shows a CustomAlertDialog. That dialog's confirm button gets a ConfirmDeleteListener
 * holding both the constructor's inputs and the entered answers. Otherwise, when HttpUtil sees a
 * network, it reports the attempt to AutoTestSender. If the activity has an authCallback, it then
 * starts a PtLoginTask with the guid and the answers, routing results through an
 * AuthCallbackWrapper.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

import com.jaltelio.QDReader.util.HttpUtil;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;
import com.quararex.login.AuthCallbackWrapper;
import com.quararex.login.AutoTestSender;
import com.quararex.login.LoginState;
import com.quararex.login.PtLoginTask;
import com.quararex.login.PtLoginService;
import com.quararex.login.StringUtil;
import com.quararex.login.core.ErrorMessages;
import com.quararex.login.sdk.callback.AuthCallback;

final class SubmitClickListener
  implements DialogInterface.OnClickListener
{
  final LoginPopupwindowActivity activity;
  private final TableLayout layout;
  private final String[] inputs;

  SubmitClickListener(LoginPopupwindowActivity paramLoginPopupwindowActivity, TableLayout paramTableLayout, String[] paramArrayOfString)
  {
    this.activity = paramLoginPopupwindowActivity;
    this.layout = paramTableLayout;
    this.inputs = paramArrayOfString;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    EditText localEditText1 = (EditText)this.layout.findViewById(10);
    EditText localEditText2 = (EditText)this.layout.findViewById(11);
    EditText localEditText3 = (EditText)this.layout.findViewById(12);
    // Trimming makes entries of only spaces count as empty in the check below.
    String str1 = localEditText1.getText().toString().trim();
    String str2 = localEditText2.getText().toString().trim();
    String str3 = localEditText3.getText().toString().trim();
    String[] arrayOfString = new String[3];
    arrayOfString[0] = str1;
    arrayOfString[1] = str2;
    arrayOfString[2] = str3;
    // One empty entry is enough to stop. All three entries, as entered, are still passed to
    // ConfirmDeleteListener.
    if ((StringUtil.isEmpty(str1)) || (StringUtil.isEmpty(str2)) || (StringUtil.isEmpty(str3)))
    {
      CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.activity);
      localCustomAlertDialog.setDesc(LoginPopupwindowActivity.getStringRes(this.activity, R.string.shuru_tishiweizhi_shuzi));
      localCustomAlertDialog.setPositiveButton(LoginPopupwindowActivity.getStringRes(this.activity, R.string.queding), new ConfirmDeleteListener(this, this.inputs, arrayOfString));
      localCustomAlertDialog.show();
      return;
    }
    // The loading title is cleared, not set, and nothing here shows the dialog.
    if (LoginPopupwindowActivity.getLoadingDialog(this.activity) != null)
      LoginPopupwindowActivity.getLoadingDialog(this.activity).setTitle("");
    // There are two network checks, this one and LoginState's below. If HttpUtil reports no
    // network, the click does nothing and shows no message.
    if (HttpUtil.isNetworkAvailable(this.activity))
    {
      AuthCallback localAuthCallback = this.activity.authCallback;
      String str4 = this.activity.guid;
      LoginPopupwindowActivity localLoginPopupwindowActivity = this.activity;
      // The joined string is used only in the AutoTestSender report; the task receives the array
      // itself.
      String str5 = StringUtil.join(arrayOfString);
      boolean bool1 = true;
      boolean bool2 = false;
      AutoTestSender.send(AutoTestSender.eCardLoginAction, AutoTestSender.initAction, false, new String[] { "callBack", "ctx", "guid", "password", "autologin", "needUI" }, new Object[] { localAuthCallback, localLoginPopupwindowActivity, str4, str5, Boolean.valueOf(bool1), Boolean.valueOf(bool2) });
      if (localAuthCallback != null)
      {
        AuthCallback localAuthCallbackWrapper = new AuthCallbackWrapper(localAuthCallback);
        // If LoginState sees no network, no task starts; the wrapper gets onLoginComplete with
        // -10801099 and its SDK message instead.
        if (!LoginState.isNetworkAvailable())
          localAuthCallbackWrapper.onLoginComplete(-10801099, ErrorMessages.getMessage(-10801099), null);
        else
          new PtLoginTask(localLoginPopupwindowActivity, localAuthCallbackWrapper, true, false, new PtLoginService(str4, arrayOfString, localLoginPopupwindowActivity, "")).execute(new String[0]);
      }
    }
  }
}
