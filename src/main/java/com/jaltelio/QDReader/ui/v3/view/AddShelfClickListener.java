/*
 * Expands or collapses the action row under one item of the recommendation list on click, keeping
 * the selected index and layout on the BookStoreRecommendView and collapsing the previously stored
 * row first. Before expanding, it looks up the item's book so the divider button shows either the
 * add-to-shelf or the already-added text.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.htmlview.RowMenuHelper;
import com.jaltelio.QDReader_C90.R;

final class AddShelfClickListener implements View.OnClickListener {
	
	AddShelfClickListener(BookStoreRecommendView pThis, RecommendItemHolder pHolder, int pPosition) {
        recommendView = pThis;
		holder = pHolder;
		position = pPosition;
	}

	@Override
	public final void onClick(View view) {
		// A visible row means this item is the open one, so a second click closes it and resets
		// the stored selection to -1 and null.
		if (holder.bottomLayout.isShown()) {
            BookStoreRecommendView.setSelectedIndex(recommendView, -1);
            BookStoreRecommendView.setSelectedItemLayout(recommendView, null);
			RowMenuHelper.setMenuCollapsed(holder.bottomLayout, true);
		} else {
			BookEntity bookEntity = BookDao.getBook(((BookRecord) recommendView.recommendBooks.get(position)).readPosition, recommendView.activity.app.getQdUserId());
			// No stored book, or one whose categoryId is -100, counts as not on the shelf, so the
			// button stays enabled for adding; otherwise it is disabled.
			if (bookEntity == null
					|| bookEntity.categoryId == -100) {
                holder.dividerView.setEnabled(true);
				((TextView)holder.dividerView).setText(R.string.jiaru_shujia);
			} else {
                holder.dividerView.setEnabled(false);
				((TextView)holder.dividerView).setText(R.string.yijiaru_shujia);
			}
			if (BookStoreRecommendView.getSelectedIndex(recommendView) != -1
					&& BookStoreRecommendView.getSelectedItemLayout(recommendView) != null) {
				RowMenuHelper.setMenuCollapsed(BookStoreRecommendView.getSelectedItemLayout(recommendView), true);
			}

            BookStoreRecommendView.setSelectedIndex(recommendView, position);
            BookStoreRecommendView.setSelectedItemLayout(recommendView, holder.bottomLayout);

			RowMenuHelper.setMenuCollapsed(holder.bottomLayout, false);

			
		}
	}

	final BookStoreRecommendView recommendView;
	private final int position;
	private final RecommendItemHolder holder;

}
