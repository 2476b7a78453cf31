/*
 * Shows the same kind of tip popup with the dianji_lijiyuedu text, anchored under the host's
 * continueReadButton and kept in the host's labelPopup.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

final class ShowReadTipRunnable
	implements Runnable
{
	final ShowComicDetailView host;

	ShowReadTipRunnable(ShowComicDetailView showcomicdetailview)
	{
		host = showcomicdetailview;
	}

	public final void run()
	{
		if (!host.activity.isFinishing())
		{
			TextView textview = (TextView)LayoutInflater.from(host.activity).inflate(R.layout.task_new_textview_info, null);
			textview.setText(host.activity.getString(R.string.dianji_lijiyuedu));
			// Built once at wrap_content size (-2 by -2), then reused with a fresh text view on
			// each run.
			if (host.labelPopup == null)
				host.labelPopup = new PopupWindow(textview, -2, -2);
			host.labelPopup.setContentView(textview);
			host.labelPopup.setFocusable(false);
			host.labelPopup.setOutsideTouchable(true);
			// A transparent (0) background lets the non-focusable popup react to outside touches.
			ColorDrawable colordrawable = new ColorDrawable(0);
			host.labelPopup.setBackgroundDrawable(colordrawable);
			host.labelPopup.update();
			// Shifted 25 dp right of the button's left edge.
			host.labelPopup.showAsDropDown(host.continueReadButton, host.activity.dpToPx(25F), 0);
		}
	}
}
