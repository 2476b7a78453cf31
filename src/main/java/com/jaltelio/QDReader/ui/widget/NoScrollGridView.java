/*
 * A grid that measures tall enough for all its rows, so that inside another scrolling view it
 * shows every item instead of scrolling on its own.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NoScrollGridView extends GridView
{
	public NoScrollGridView(Context paramContext)
	{
		super(paramContext);
	}

	public NoScrollGridView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}

	public NoScrollGridView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
	}

	public void onMeasure(int paramInt1, int paramInt2)
	{
		// Let the grid take all the height it needs so it never scrolls itself.
		int i = View.MeasureSpec.makeMeasureSpec(536870911, -2147483648);
		// The height spec is AT_MOST (-2147483648), bounded by Integer.MAX_VALUE >> 2, the largest
		// size a spec can hold.
		super.onMeasure(paramInt1, i);
	}
}
