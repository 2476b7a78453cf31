package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.core.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.ui.BookStoreSearchActivity;
import com.jaltelio.QDReader.ui.helper.BookShelfHelper;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.File;
import java.util.Iterator;

final class SearchResultClickListener implements View.OnClickListener {

	final BookSearchAdapter owner;

	SearchResultClickListener(BookSearchAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		// The view tag holds the row position as an Integer; any other tag type fails this cast.
		int position = (Integer) v.getTag();
		BookEntity entity = owner.getBooks().get(position).book;
		BookEntity localBook = BookDao.getBook(entity.positionThree, owner.getActivity().app.getUserId());
		// Book id 0 opens directly without checking the local copy.
		if (entity.positionThree == 0) {
			BookManager.openBook(owner.getActivity(), entity, false);
		} else if (localBook == null) {
			((BookStoreSearchActivity) owner.getActivity()).openBook(entity);
		} else if (((BookStoreSearchActivity) owner.getActivity()).shareTarget.equals("sendWeibo")) {
			Intent intent = ((BookStoreSearchActivity) owner.getActivity()).getIntent();
			intent.putExtra("BookId", String.valueOf(localBook.positionThree));
			intent.putExtra("BookName", localBook.localLastChapterName);
			((BookStoreSearchActivity) owner.getActivity()).setResult(123, intent);
			((BookStoreSearchActivity) owner.getActivity()).finish();
		} else {
			// Tapping the already selected row collapses its section and clears the selection,
			// then stops.
			if (position == owner.selectedIndex) {
				Iterator iterator = owner.getSectionIndexMap().keySet().iterator();
				while (iterator.hasNext()) {
					ItemViewHolder2 viewHolder2 = (ItemViewHolder2) iterator.next();
					if (owner.getSectionIndexMap().get(viewHolder2) == position) {
						owner.selectedIndex = -1;
						BookShelfHelper.setExpanded(viewHolder2.sectionName, true);
						owner.notifyChanged();
						owner.collapseMenus(viewHolder2);
						return;
					}
				}
			}
			if (localBook.isDownloaded) {
				// The book is added to the shelf before its cover is checked, so the second lookup
				// is expected to find it.
				owner.getActivity().app.pendingCount = 103;
				owner.getActivity().addBookToShelf(localBook.positionThree, localBook.localLastChapterName,
						localBook.author, true, "booksView", localBook.coverUrl);
				File file = new File(owner.getActivity().app.getDataHelper().getCoverDir() + localBook.positionThree
						+ ".jpg");
				BookEntity localcover1 = BookDao.getBook(localBook.positionThree, owner.getActivity().app.getUserId());
				// The cover path is saved only if the cover file for this book id is already on
				// disk.
				if (file.exists()) {
					localcover1.cover = owner.getActivity().app.getDataHelper().getCoverDir() + localBook.positionThree
							+ ".jpg";
					BookDao.save(localcover1);
				}
				Intent intent = new Intent();
				intent.putExtra("QDBookId", localBook.positionThree);
				intent.setClass(owner.getActivity(), TextReadActivity.class);
				owner.getActivity().startActivity(intent);
			} else {
				BookManager.openBook(owner.getActivity(), localBook, false);
			}
		}
	}
}
