/*
 * Loads the next page when the list footer is clicked. The owner's pageIndex is advanced first,
 * then that page is requested for the logged-in user id, or with an empty id.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	final WeiboFindView owner;

	LoadMoreClickListener(WeiboFindView weiboFindView) {
		this.owner = weiboFindView;
	}

	public final void onClick(View v) {
		this.owner.pageIndex += 1;
		if (this.owner.userId != null && !"0".equals(this.owner.userId)) {
			this.owner.loadList(this.owner.userId,
					this.owner.pageIndex,
					this.owner.pageType);
			return;
		}else {
			this.owner.loadList("", this.owner.pageIndex,
					this.owner.pageType);
		return;
			}
	}
}
