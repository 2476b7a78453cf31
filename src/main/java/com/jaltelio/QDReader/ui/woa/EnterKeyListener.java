/*
 * Handles the Enter key in an EditText inside a table layout. Non-blank text is cleared and focus
 * moves to the layout's view with id 101.
 */
package com.jaltelio.QDReader.ui.woa;

import com.quararex.login.StringUtil;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

final class EnterKeyListener
  implements View.OnKeyListener
{
  final LoginPopupwindowActivity activity;
  private final EditText editText;
  private final TableLayout layout;

  EnterKeyListener(LoginPopupwindowActivity paramLoginPopupwindowActivity, EditText paramEditText, TableLayout paramTableLayout)
  {
    this.activity = paramLoginPopupwindowActivity;
    this.editText = paramEditText;
    this.layout = paramTableLayout;
  }

  @Override
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // 66 is the Enter key
    if (paramInt == 66)
    {
      // Whitespace-only text counts as empty and focus stays put. The key is consumed either way.
      // No action check is made, so key down and key up each run this.
      if (!StringUtil.isEmpty(this.editText.getText().toString().trim()))
      {
        this.editText.setText("");
        this.layout.findViewById(101).requestFocus();
      }
      return true;
    }
    return false;
  }
}
