/*
 * Touch listener for a popup whose content is a LinearLayout. It compares the touch height with
 * the owner's anchor view to dismiss the popup when the user touches above its first child.
 */
package com.jaltelio.QDReader.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.util.DialogHelper;

final class PopupTouchDismissListener implements View.OnTouchListener
	{
		private final View contentView;
		private final PopupWindow popupWindow;
		final ReaderMenuHelper owner;

		PopupTouchDismissListener(ReaderMenuHelper paramActionBar, View paramView, PopupWindow paramPopupWindow)
		{
			this.owner = paramActionBar;
			this.contentView = paramView;
			this.popupWindow = paramPopupWindow;
		}

		@Override
		public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
		{
			LinearLayout localLinearLayout = (LinearLayout)this.contentView;
			View localView = localLinearLayout.getChildAt(0);
			int i = localView.getHeight();
			int j = ReaderMenuHelper.getAnchorView(this.owner).getHeight();
			// Dismisses only for touches above the first child's band, e.g. anchor height 800 and
			// child height 200 dismiss for y below 600.
			if (paramMotionEvent.getY() < j-i)
				if (this.popupWindow != null)
				{
					boolean bool = this.popupWindow.isShowing();
					if (bool)
						DialogHelper.dismissPopup(this.popupWindow);
				}
			// Returning false leaves the event unconsumed, so other handlers still receive it.
			return false;
		}
	}
