/*
 * GridView that, when its layout height is wrap_content, measures with an AT_MOST spec so all rows
 * count toward its height and the grid takes its full content height.
 */
package com.jaltelio.QDReader.alipay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewForScrollview extends GridView {

	public GridViewForScrollview(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridViewForScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewForScrollview(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height;
		// -2 is WRAP_CONTENT; Integer.MAX_VALUE >> 2 is the largest size that fits beside the
		// MeasureSpec mode bits.
		if (this.getLayoutParams().height == -2) {
			height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
		} else {
			height = heightMeasureSpec;
		}

		super.onMeasure(widthMeasureSpec, height);
	}

}
