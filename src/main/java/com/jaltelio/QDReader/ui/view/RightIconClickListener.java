/*
 * Turns a click on a right-list icon into a selection, using the row position stored as a string
 * in the icon's tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class RightIconClickListener implements View.OnClickListener {
	
	final ShaixuanRightAdapter p;
	
	RightIconClickListener(ShaixuanRightAdapter p){
		this.p = p;
	}
	
	@Override
	public final void onClick(View view) {
		int position = Integer.valueOf((String)view.getTag());
		ShaixuanRightAdapter.selectItem(p, position);
	}
}
