/*
 * Handles a click on a whole right-list row. It gets the ShaixuanRightHolder from the row's tag,
 * then the position string on its title view, and selects that item.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class RightItemClickListener2 implements View.OnClickListener {
	
	final ShaixuanRightAdapter p;
	
	RightItemClickListener2(ShaixuanRightAdapter p){
		this.p = p;
	}
	
	@Override
	public final void onClick(View view) {
		ShaixuanRightHolder holder = (ShaixuanRightHolder)view.getTag();
		int position = Integer.valueOf((String)holder.titleView.getTag());
		ShaixuanRightAdapter.selectItem(p, position);
	}
}
