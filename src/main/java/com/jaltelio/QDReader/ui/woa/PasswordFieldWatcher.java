/*
 * Shows the password-visibility toggle only while the password field has text, with its icon
 * matched to the activity's isPasswordVisible flag.
 */
package com.jaltelio.QDReader.ui.woa;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltelio.QDReader_C90.R;

final class PasswordFieldWatcher
  implements TextWatcher
{
  final LoginPopupwindowActivity activity;

  PasswordFieldWatcher(LoginPopupwindowActivity paramLoginPopupwindowActivity)
  {
    this.activity = paramLoginPopupwindowActivity;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // The values are View constants: 0 is VISIBLE and 8 is GONE. Emptying the field removes the
    // toggle and frees its space.
    if ((paramCharSequence != null) && (paramCharSequence.length() > 0))
    {
      this.activity.showPasswordText.setVisibility(0);
      // The icon is reapplied on every change, so the next keystroke after the flag flips shows
      // the matching icon.
      if (this.activity.isPasswordVisible)
      {
        this.activity.showPasswordText.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.v5_login_show_pwd_icon_2));
        return;
      }
      this.activity.showPasswordText.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.v5_login_show_pwd_icon));
      return;
    }
    this.activity.showPasswordText.setVisibility(8);
  }
}
