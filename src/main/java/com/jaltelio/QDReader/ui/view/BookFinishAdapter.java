/*
 * Binds one book row of a list whose rows come from the owning BookStoreCompleteView's shownBooks.
 * A ForumViewHolder is built on first inflation and reused through the view tag afterwards.
 * Inflation alone sets up the three tab buttons, whose labels come from the owner's tabConfig and
 * whose disabled state follows the owner's selected index. Every bind reattaches row listeners
 * with the current position, switches the bottom block and background by position, and fills
 * texts, cover and badges from the BookRecord. The owner's scroll position decides which row shows
 * its action menu, and clearSelection resets it.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.HttpUtil;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

final class BookFinishAdapter extends BaseAdapter {
	private boolean noImageMode;
	/**
	 * Overwritten by every getView call, so it holds the record of the most recently bound row,
	 * not of any particular visible row.
	 */
	BookRecord currentItem = null;
	final BookStoreCompleteView owner;

	public BookFinishAdapter(BookStoreCompleteView owner) {
		this.owner = owner;
	}

	/**
	 * Static accessor returning the owning view to code that holds only the adapter.
	 */
	static BookStoreCompleteView getOwner(BookFinishAdapter adapter) {
		return adapter.owner;
	}

	/**
	 * Passes -1 as the owner's scroll position; getView shows a row's menu only when that value
	 * equals the row's position, and positions start at 0.
	 */
	public final void clearSelection() {
		BookStoreCompleteView.setScrollPosition(owner, -1);
	}

	@Override
	public final int getCount() {
		// A null shownBooks list counts as empty instead of failing.
		return owner.shownBooks != null ? owner.shownBooks.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Position doubles as item and id; rows are read straight from owner.shownBooks.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View returnView = null;
		ForumViewHolder holder = null;

		// Reads the row by position from the same list getCount sized; a null entry makes getView
		// return no view at all.
		currentItem = (BookRecord) owner.shownBooks.get(position);
		if (currentItem == null) {
			return null;
		}
		if (convertView == null) {
			returnView = owner.inflater.inflate(
					R.layout.bookstore_finish_listitem, null);
			holder = new ForumViewHolder();
			holder.actionIcon = (ImageView) returnView
					.findViewById(R.id.bookstore_booklist_item_cover);
			holder.authorText = (TextView) returnView
					.findViewById(R.id.bookstore_booklist_item_name);
			holder.timeText = (TextView) returnView
					.findViewById(R.id.bookstore_booklist_item_author);
			holder.titleText = (TextView) returnView
					.findViewById(R.id.bookstore_booklist_item_chapter);
			holder.countText = (TextView) returnView
					.findViewById(R.id.bookstore_booklist_item_extra);
			holder.bodyText = (TextView) returnView
					.findViewById(R.id.bookstore_booklist_item_index);
			holder.nameText = (TextView) returnView
					.findViewById(R.id.bookstore_booklist_item_wordcount);
			holder.dateText = (TextView) returnView
					.findViewById(R.id.bookdirectory_qd_group);
			holder.statusText = (TextView) returnView
					.findViewById(R.id.bookstore_booklist_item_category);
			holder.bottomLayout = (LinearLayout) returnView
					.findViewById(R.id.bookstore_complete_nav);
			holder.footerLayout = (RelativeLayout) returnView
					.findViewById(R.id.recommend_title);
			holder.avatarImage = (ImageView) returnView
					.findViewById(R.id.add_book);
			holder.avatarImage.setTag(position);
			holder.menuLayout = (LinearLayout) returnView
					.findViewById(R.id.book_list_item_menu);
			holder.replyCountText = (TextView) returnView
					.findViewById(R.id.book_list_item_menu_read);
			holder.likeText = (TextView) returnView
					.findViewById(R.id.book_list_item_add_shelf);
			holder.groupTitleText = (TextView) returnView
					.findViewById(R.id.group_title);
			holder.quoteText = (TextView) returnView
					.findViewById(R.id.classics);
			holder.shareText = (TextView) returnView.findViewById(R.id.finish);
			holder.floorText = (TextView) returnView.findViewById(R.id.mm);
			holder.contentLayout = (RelativeLayout) returnView
					.findViewById(R.id.bookstore_booklist_booklayout_re);
			holder.vipIcon = (ImageView) returnView
					.findViewById(R.id.split_line);
			// The tab button matching the owner's selected index (0, 1 or 2) is disabled and drawn
			// in the owner's white color; any other index leaves all three enabled. This runs only
			// when a row view is first inflated.
			if (BookStoreCompleteView.getSelectedIndex(owner) == 0) {
				holder.quoteText.setEnabled(false);
				holder.quoteText.setTextColor(BookStoreCompleteView
						.getWhiteColor(owner));

			} else if (BookStoreCompleteView.getSelectedIndex(owner) == 1) {
				holder.shareText.setEnabled(false);
				holder.shareText.setTextColor(BookStoreCompleteView
						.getWhiteColor(owner));
			} else if (BookStoreCompleteView.getSelectedIndex(owner) == 2) {
				holder.floorText.setEnabled(false);
				holder.floorText.setTextColor(BookStoreCompleteView
						.getWhiteColor(owner));
			}
			holder.levelImage = (ImageView) returnView
					.findViewById(R.id.hui);
			// Each tab button carries the holder as its tag, so its click handler can reach the
			// row's other views.
			holder.quoteText.setTag(holder);
			holder.shareText.setTag(holder);
			holder.floorText.setTag(holder);
			holder.bottomLayout.findViewById(R.id.all_book)
					.setOnClickListener(owner.clickListener);
			BookStoreCompleteView.bindItemClick(owner, holder, position);
			holder.quoteText
					.setOnClickListener(new CompleteViewClickListener(this));
			holder.shareText.setOnClickListener(new ShowBookClickListener(this));
			holder.floorText
					.setOnClickListener(new CompleteViewClickListener2(this));
			// Labels are the "Value" strings of the first three entries of tabConfig;
			// optJSONObject returns null for a missing entry, so tabConfig needs at least three
			// objects here.
			holder.quoteText.setText(owner.tabConfig.optJSONObject(0)
					.optString("Value"));
			holder.shareText.setText(owner.tabConfig.optJSONObject(1)
					.optString("Value"));
			holder.floorText.setText(owner.tabConfig.optJSONObject(2)
					.optString("Value"));
			// Only the first holder ever created is stored in the owner's list, because it is
			// added only while that list is empty.
			if (BookStoreCompleteView.getAllBooks(owner).size() == 0) {
				BookStoreCompleteView.getAllBooks(owner).add(holder);
			}

			returnView.setTag(holder);

		} else {
			returnView = convertView;
			holder = (ForumViewHolder) returnView.getTag();
		}
		// These two buttons share one listener and carry the row position as tag, refreshed on
		// every bind because a recycled view may now show a different row.
		holder.replyCountText.setOnClickListener(owner.actionClickListener);
		holder.likeText.setOnClickListener(owner.actionClickListener);
		holder.replyCountText.setTag(position);
		holder.likeText.setTag(position);
		// A new listener is created per bind so it captures this bind's position.
		holder.contentLayout
				.setOnClickListener(new BookClickListener2(this, position));
		// Only the first row shows the bottomLayout block and uses the top background; every other
		// row hides it and uses the center one.
		if (position == 0) {
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.contentLayout
					.setBackgroundResource(R.drawable.top_bg_selector);
		} else {
			holder.bottomLayout.setVisibility(View.GONE);
			holder.contentLayout
					.setBackgroundResource(R.drawable.center_bg_selector);
		}
		// Any exception while filling the row is printed and swallowed, and the view is returned
		// with whatever had been set before the failure.
		try {
			String bookName = currentItem.bookTitle;
			holder.footerLayout.setVisibility(View.GONE);

			String categoryName = currentItem.categoryName;
			// Category names longer than 8 characters are cut to 8 plus "...", so an 11-character
			// name shows as 11 characters in total; shorter names show whole.
			if (categoryName.length() > 8) {
				categoryName = categoryName.substring(0, 8) + "...";
			}
			holder.authorText.setText(categoryName);
			String chapter = currentItem.bookTitle;

			chapter = TimeFormatter.format(chapter);
			holder.titleText.setVisibility(View.VISIBLE);
			holder.titleText.setText(chapter);

			if (currentItem.authorName != null) {

				holder.timeText.setText(currentItem.coverPath + " 著");

			} else {
				holder.timeText.setText(currentItem.coverPath + " 著");

			}
			if (currentItem.authorName != null
					&& !currentItem.authorName.equals("")) {
				holder.statusText.setVisibility(View.VISIBLE);
				holder.statusText.setText(currentItem.authorName);
			}
			// noImageMode is true when the stored setting equals "0", ignoring case, with "0" used
			// when nothing is stored.
			noImageMode = SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("0");
			// The cover is hidden only off Wi-Fi while noImageMode is false; otherwise it is shown
			// and loaded by book id.
			if (!com.jaltelio.QDReader.analytics.HttpHelper.isWifi(owner.activity) && !noImageMode) {
				holder.actionIcon.setVisibility(View.GONE);
			} else {
				holder.actionIcon.setVisibility(View.VISIBLE);
				BookStoreCompleteView.getImageLoader(owner).loadCover(
						(int) currentItem.bookId, holder.actionIcon);
			}

			holder.countText.setVisibility(View.GONE);
			holder.nameText.setVisibility(View.GONE);
			// chapterCount 0 hides both cover and timeText; 1 reapplies the same Wi-Fi rule and
			// shows timeText; any other value keeps the visibility set above.
			if (currentItem.chapterCount == 0) {
				holder.actionIcon.setVisibility(View.GONE);
				holder.timeText.setVisibility(View.GONE);
			} else if (currentItem.chapterCount == 1) {
				if (!com.jaltelio.QDReader.analytics.HttpHelper.isWifi(owner.activity) && !noImageMode) {
					holder.actionIcon.setVisibility(View.GONE);
				} else {
					holder.actionIcon.setVisibility(View.VISIBLE);
				}
				holder.timeText.setVisibility(View.VISIBLE);
			}
			// The badge image shows when either hotFlag or newFlag equals 1.
			if (currentItem.hotFlag == 1
					|| currentItem.newFlag == 1) {
				holder.levelImage.setVisibility(View.VISIBLE);
			} else {
				holder.levelImage.setVisibility(View.GONE);
			}
			// Only the row whose position equals the owner's scroll position shows its menu.
			if (BookStoreCompleteView.getScrollPosition(owner) == position) {
				holder.menuLayout.setVisibility(View.VISIBLE);
			} else {
				holder.menuLayout.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnView;
	}
}
