/*
 * Supplies the inline image for HTML text rendered in the book header: every source string gets
 * the same arrow drawable from the owner's resources.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.jaltelio.QDReader_C90.R;

/** 展示箭头的ImageGetter */
final class ArrowImageGetter implements Html.ImageGetter {
	final ShowBookHeaderView owner;

	ArrowImageGetter(ShowBookHeaderView showBookHeaderView) {
		this.owner = showBookHeaderView;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = owner.getResources().getDrawable(R.drawable.v5_showbook_main_arrow);
		// Without bounds the drawable has zero size and the image span would show nothing.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());// set drawable bounds
		return drawable;
	}
}
