/*
 * Loads the next page of comments. Each click advances pageIndex, shows the refreshing text in the
 * footer, then asks the detail screen to refresh its comments.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class RefreshClickListener implements View.OnClickListener {
	final BookForumCommentDetail detail;

	RefreshClickListener(final BookForumCommentDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(final View view) {
		detail.pageIndex++;
		detail.footerName.setText(BookForumCommentDetail.getLocalString(detail, R.string.drop_down_to_refresh_list_refreshing_tips));

		BookForumCommentDetail.refreshComments(detail);
	}
}
