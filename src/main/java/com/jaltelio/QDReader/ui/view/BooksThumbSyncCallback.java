/*
 * Reacts to the pull-to-refresh list's events. onRefresh toasts the start hint followed by the
 * group name, and onRefreshFinished stores the bookcase's getCurrentPosition() result in
 * resultCode. onLoadMore reloads the bookcase, toasts a message chosen by that code, and logs a
 * SyncBookCase event with the group id and app channel.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;
import com.jaltelio.QDReader_C90.R;

final class BooksThumbSyncCallback implements RefreshEvents {
	final BooksThumbView thumbView;
	/**
	 * onLoadMore reads this, so it holds the value from the latest onRefreshFinished; it starts at
	 * 0, which gives the completion message.
	 */
	int resultCode;

	BooksThumbSyncCallback(BooksThumbView thumbView) {
		super();
		this.thumbView = thumbView;
	}

	@Override
	public final void onLoadMore() {
		this.thumbView.bookCase.refreshBooks();
		// -3 selects the failure string resource; any other code gets the completion message
		// naming the group.
		if (resultCode == -3) {
			thumbView.activity.toaster.show(thumbView.activity, thumbView.activity.getString(R.string.wangluowulianjie_tongbushujia_shibai),0);
		} else {
			thumbView.activity.toaster.show(thumbView.activity, "【" +thumbView.group.name + "】作品更新信息获取完毕",0);
		}
		thumbView.activity.logCmfuEvent("", "", "", "SyncBookCase", String.valueOf(thumbView.group.id), thumbView.activity.app.channel);
	}
	@Override
	public final void onRefreshFinished() {
		BookShelfPagerView bookcase = thumbView.bookCase;
		VolumeRecord group = thumbView.group;
		resultCode = bookcase.getCurrentPosition();
	}
	@Override
	public final void onRefresh() {
		thumbView.activity.toaster.show(thumbView.activity, (new StringBuilder(String.valueOf(BooksThumbView.getRefreshHint(thumbView)))).append(thumbView.group.name).toString(), 0);
	}
}
