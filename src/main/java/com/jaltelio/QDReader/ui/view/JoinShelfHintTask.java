/*
 * Runnable that shows a small hint popup under the add-to-shelf button, telling the user to tap it
 * to add the book. It reuses the owner's dialogPopup and creates it on the first run.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

final class JoinShelfHintTask
  implements Runnable
{

  JoinShelfHintTask(ShowBookHeaderView showbookheaderview)
  {
    super();
    owner = showbookheaderview;
  }

  @Override
  public final void run()
  {
    // Nothing is shown once the activity is finishing, so no popup appears over a closing screen.
    if(!owner.activity.isFinishing())
    {
      TextView textview = (TextView)LayoutInflater.from(owner.activity).inflate(R.layout.task_new_textview_info, null);
      textview.setText(owner.activity.getString(R.string.dianji_liji_jiarushujia));
      // -2 is WRAP_CONTENT for both sizes; when the popup already exists, setContentView below
      // swaps in the newly inflated text view.
      if(owner.dialogPopup == null)
        owner.dialogPopup = new PopupWindow(textview, -2, -2);
      owner.dialogPopup.setContentView(textview);
      owner.dialogPopup.setFocusable(false);
      owner.dialogPopup.setOutsideTouchable(true);
      // A fully transparent background; PopupWindow needs a background for outside touches to
      // dismiss it.
      ColorDrawable colordrawable = new ColorDrawable(0);
      owner.dialogPopup.setBackgroundDrawable(colordrawable);
      owner.dialogPopup.update();
      // The popup is anchored below the shelf button and shifted 25 dp to the right.
      owner.dialogPopup.showAsDropDown(owner.addShelfButton, owner.activity.dpToPx(25F), 0);
    }
  }

  final ShowBookHeaderView owner;
}
