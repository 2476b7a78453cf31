/*
 * Dispatches clicks on the comic detail screen to its ShowComicDetailView host by view id, reading
 * the host activity's book fields to choose between downloading, adding to the shelf, opening the
 * manager screen and toggling text; it holds no state beyond the host.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.comic.ui.ComicManagerActivity;
import com.jaltelio.QDReader_C90.R;

final class ActionClickListener implements
		android.view.View.OnClickListener {
	final ShowComicDetailView host;

	ActionClickListener(ShowComicDetailView showcomicdetailview) {
		host = showcomicdetailview;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.book_cover:
			Toast.makeText(host.activity, "book_cover", 1).show();
			break;
		case R.id.addtobookself:
			// A book with status -1 is downloaded rather than added; the inner break keeps it from
			// reaching the shelf code below.
			if (host.activity.bookInfo != null && host.activity.bookInfo.status == -1) {
				ShowComicDetailView.startDownload(host, host.activity.bookInfo.bookId);
				break;
			}
			// Without a positive book id, neither the shelf add nor the read mission runs.
			if (host.activity.bookIdValue > 0) {
				host.addToShelf();
				ShowComicDetailView.triggerReadMission(host);
			}
			break;
		case R.id.continue_read:
			Toast.makeText(host.activity, "start_read", 1).show();
			break;
		case R.id.download_offline: {
			Intent intent = new Intent(host.activity, ComicManagerActivity.class);
			intent.putExtra("QDBookId", host.activity.bookId);
			intent.putExtra("IsRead", false);
			host.activity.startActivity(intent);
			break;
		}
		case R.id.book_description:
			ShowComicDetailView.toggleDescription(host);
			break;
		case R.id.book_type:
			ShowComicDetailView.toggleReviewKinds(host);
			break;
		case R.id.yuanzhuxiaoshuo_ll:
			host.openBookDetail(ShowComicDetailView.getOriginalNovel());
			break;
		default:
			break;
		}
	}
}
