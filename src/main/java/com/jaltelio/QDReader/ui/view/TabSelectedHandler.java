/*
 * Restyles every tab in the owner's container when one is selected. The chosen tab is disabled,
 * enlarged to size 16, shows its red line and is scrolled to the middle, while the others are
 * enabled and hide the line. Afterwards the tab-view listener, if one is set, receives the
 * selected child of the tab selector.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

final class TabSelectedHandler implements OnTabSelectedListener
{
	final DragableTabCenter owner;

	TabSelectedHandler(DragableTabCenter dragableTabCenter)
	{
		this.owner = dragableTabCenter;
	}

	@Override
	public final void onTabSelected(int paramInt)
	{
		for (int i = 0; i < this.owner.tabContainer.getChildCount(); ++i)
		{
			LinearLayout localLinearLayout = (LinearLayout)this.owner.tabContainer.getChildAt(i);
			TextView localTextView = (TextView)localLinearLayout.findViewById(R.id.hudong_title);
			localTextView.setPadding(this.owner.activity.dpToPx(10.0F), 0, this.owner.activity.dpToPx(10.0F), 0);
			ImageView localImageView = (ImageView)localLinearLayout.findViewById(R.id.red_line);
			localImageView.setBackgroundDrawable(this.owner.getRedLineDrawable());
			if (i == paramInt)
			{
				localTextView.setEnabled(false);
				localTextView.setTextColor(-13421773);
				localTextView.setTextSize(16.0F);
				localImageView.setVisibility(0);
				// With a 400 px strip and a 100 px tab, j is 150, so a tab whose left edge is at
				// 600 scrolls to 450 and sits in the middle.
				int j = (this.owner.getWidth() - localLinearLayout.getWidth()) / 2;
				// The scroll target is the tab's left edge minus the centring offset.
				this.owner.tabScrollView.smoothScrollTo(localLinearLayout.getLeft() - j, 0);
			}
			else
			{
				// The value 4 is View.INVISIBLE, so unselected tabs keep their space. Their text
				// size is not reset, so a tab selected earlier keeps size 16.
				localImageView.setVisibility(4);
				localTextView.setEnabled(true);
				localTextView.setTextColor(-6710887);
			}
		}
		if (this.owner.viewClickListener != null)
			this.owner.viewClickListener.onTabViewClicked(this.owner.tabSelector.getChildAt(paramInt));
	}
}
