/*
 * Runnable that shows a hint popup under the read button telling the user to tap to start reading.
 * It works like JoinShelfHintTask but uses the owner's menuPopup field and anchors to readButton.
 * The popup is created on the first run and reused after that.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

final class ReadHintTask
  implements Runnable
{

  ReadHintTask(ShowBookHeaderView showbookheaderview)
  {
    super();
    owner = showbookheaderview;
  }

  @Override
  public final void run()
  {
    // Nothing is shown once the activity is finishing.
    if(!owner.activity.isFinishing())
    {
      TextView textview = (TextView)LayoutInflater.from(owner.activity).inflate(R.layout.task_new_textview_info, null);
      textview.setText(owner.activity.getString(R.string.dianji_lijiyuedu));
      // -2 is WRAP_CONTENT; an existing popup keeps its instance and only receives the freshly
      // inflated text view.
      if(owner.menuPopup == null)
        owner.menuPopup = new PopupWindow(textview, -2, -2);
      owner.menuPopup.setContentView(textview);
      owner.menuPopup.setFocusable(false);
      owner.menuPopup.setOutsideTouchable(true);
      ColorDrawable colordrawable = new ColorDrawable(0);
      owner.menuPopup.setBackgroundDrawable(colordrawable);
      owner.menuPopup.update();
      // The popup is anchored below readButton with a 25 dp horizontal offset.
      owner.menuPopup.showAsDropDown(owner.readButton, owner.activity.dpToPx(25F), 0);
    }
  }

  final ShowBookHeaderView owner;
}
