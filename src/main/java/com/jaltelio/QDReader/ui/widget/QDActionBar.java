/*
 * A relative layout that, from either constructor, adds an empty horizontal row pinned to its
 * right edge to hold action items.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class QDActionBar extends RelativeLayout
  implements View.OnClickListener
{

	private LinearLayout actionContainer;

	@SuppressWarnings("unused")
	private SimpleMarker actionMenu;

	static SimpleMarker getActionMenu(QDActionBar bar) {
		return bar.actionMenu;
	}
	private View.OnClickListener clickListener = new ActionBarClickListener(this);

	private void initViews()
	{
		this.actionContainer = new LinearLayout(getContext());
		this.actionContainer.setOrientation(0);
		// -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height, so the row is as wide as its
		// items and fills the bar's height.
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -1);
		// Rule 11 is ALIGN_PARENT_RIGHT, and -1 is TRUE.
		localLayoutParams.addRule(11, -1);
		addView(this.actionContainer, localLayoutParams);
	}

	public QDActionBar(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		initViews();
	}

	public QDActionBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
		initViews();
	}

	public void onClick(View paramView)
	{
	}
}
