/*
 * Shows a tip popup with the dianji_liji_jiarushujia text below the host's addToShelfButton,
 * reusing the host's categoryPopup across runs.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

final class ShowAddShelfTipRunnable
	implements Runnable
{
	final ShowComicDetailView host;

	ShowAddShelfTipRunnable(ShowComicDetailView showcomicdetailview)
	{
		host = showcomicdetailview;
	}

	public final void run()
	{
		// Nothing is shown once the activity is finishing.
		if (!host.activity.isFinishing())
		{
			TextView textview = (TextView)LayoutInflater.from(host.activity).inflate(R.layout.task_new_textview_info, null);
			textview.setText(host.activity.getString(R.string.dianji_liji_jiarushujia));
			// The popup is created once with wrap_content size (-2); later runs only swap in the
			// new text view.
			if (host.categoryPopup == null)
				host.categoryPopup = new PopupWindow(textview, -2, -2);
			host.categoryPopup.setContentView(textview);
			host.categoryPopup.setFocusable(false);
			host.categoryPopup.setOutsideTouchable(true);
			// Colour 0 is fully transparent; a background drawable is set alongside outside touch
			// so that taps outside can dismiss the popup.
			ColorDrawable colordrawable = new ColorDrawable(0);
			host.categoryPopup.setBackgroundDrawable(colordrawable);
			host.categoryPopup.update();
			// Offset 25 dp to the right of the button's left edge, directly below it.
			host.categoryPopup.showAsDropDown(host.addToShelfButton, host.activity.dpToPx(25F), 0);
		}
	}
}
