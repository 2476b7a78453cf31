/*
 * Toggles a per-row slide-out menu in the book store list. A click on an open menu slides it
 * closed and clears the view's record of the open row (-1 and null). Otherwise it sets the shelf
 * button's label and enabled state from the stored book, closes any other open menu, and records
 * this row as the open one.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.SlideAnimationHelper;
import com.jaltelio.QDReader_C90.R;

final class AddToShelfClickListener implements View.OnClickListener {

	final BookStoreCompleteView outer;
	private final ForumViewHolder holder;
	private final int position;

	AddToShelfClickListener(BookStoreCompleteView outer, ForumViewHolder ref,
			int idx) {
		this.outer = outer;
		this.holder = ref;
		this.position = idx;
	}

	@Override
	public final void onClick(View view) {
		if (holder.menuLayout.isShown()) {
			BookStoreCompleteView.setScrollPosition(outer, -1);
			BookStoreCompleteView.setNavContainer(outer, null);
			SlideAnimationHelper.animateLayout(holder.menuLayout, true);
		} else {
			BookEntity bookEntity = BookDao.getBook(
					(int) ((BookRecord) outer.shownBooks.get(position)).bookId,
					outer.activity.app.getQdUserId());
			// A missing book or one whose categoryId is -100 counts as not on the shelf, so the
			// button stays enabled.
			if (bookEntity != null && bookEntity.categoryId != -100) {
				holder.likeText.setEnabled(false);
				holder.likeText.setText(R.string.yijiaru_shujia);
			} else {
				holder.likeText.setEnabled(true);
				holder.likeText.setText(R.string.jiaru_shujia);
			}

			// The previous row's menu is closed only when both the position and the container are
			// recorded, and this happens before the new row replaces them.
			if (BookStoreCompleteView.getScrollPosition(outer) != -1
					&& BookStoreCompleteView.getNavContainer(outer) != null) {
				SlideAnimationHelper.animateLayout(
						BookStoreCompleteView.getNavContainer(outer), true);
			}

			BookStoreCompleteView.setScrollPosition(outer, position);
			BookStoreCompleteView.setNavContainer(outer, holder.menuLayout);
			SlideAnimationHelper.animateLayout(holder.menuLayout, false);
		}
	}
}
