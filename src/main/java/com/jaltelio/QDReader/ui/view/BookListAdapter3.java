/*
 * A list adapter that binds the owner LastPageView's book list into item rows, each of which can
 * show a group header, a "more" link, a cover and a slide-out menu. Every getView call first hands
 * the row's item to the owner through setCurrentItem, then fills the row from
 * LastPageView.getBookInfo(owner). Row views are recycled through a ViewHolder kept in the view's
 * tag. Which row's menu is open is kept in selectedPosition and selectedLayout, which
 * MenuToggleListener reads and writes through the static accessors.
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
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader.model.ChapterDetail;
import com.jaltelio.QDReader_C90.R;

public final class BookListAdapter3 extends BaseAdapter {
	/**
	 * Text last set on the chapter line; it is kept as a field and overwritten on every bind.
	 */
	String tagText;
	String groupName;
	/**
	 * Display name after truncation to at most eight characters plus "...".
	 */
	String truncatedName;
	private boolean showImages;
	/**
	 * Position whose menu is open, or -1 once a menu is closed; it starts at 0 while
	 * selectedLayout is still null.
	 */
	private int selectedPosition;
	/**
	 * Menu layout of the open row, so opening another row's menu can slide this one shut first.
	 */
	private LinearLayout selectedLayout;
	final LastPageView owner;
@Override
	public final Object getItem(int position) {
		return getBookItem(position);
	}
	public BookListAdapter3(LastPageView owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Static accessors let MenuToggleListener read and change the open-menu state from outside the
	 * instance.
	 */
	static int getSelectedPosition(BookListAdapter3 adapter) {
		return adapter.selectedPosition;
	}

	static void setSelectedPosition(BookListAdapter3 adapter, int position) {
		adapter.selectedPosition = position;
	}

	static LinearLayout getSelectedLayout(BookListAdapter3 adapter) {
		return adapter.selectedLayout;
	}

	static void setSelectedLayout(BookListAdapter3 adapter, LinearLayout layout) {
		adapter.selectedLayout = layout;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return LastPageView.getOrderOneBooks(owner) == null ? 0
				: LastPageView.getOrderOneBooks(owner).size();
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	private ChapterDetail getBookItem (int position) {
		// Returns null when the owner has no list yet; otherwise it casts the element at the
		// position to ChapterDetail.
		return LastPageView.getOrderOneBooks(owner) != null ?
				(ChapterDetail) LastPageView.getOrderOneBooks(owner).get(position) : null;
	}
	
	@Override
	public final View getView(int position, View convertView,
			ViewGroup paramViewGroup) {
		View view = null;
		// Sets the owner's current item before any getBookInfo read below.
		LastPageView.setCurrentItem(owner, getBookItem(position));
		if (LastPageView.getBookInfo(owner) != null) {
			// the group header goes on the first item of a group, "more" on the last
			boolean group = true;
			// Neighbours are compared by progress, which acts as the group key; the first row
			// always opens a group and the last always shows "more".
			if (position > 0) {
				if(getBookItem(
						position - 1).progress == LastPageView.getBookInfo(owner).progress)
						group = false;
			}
			boolean more = true;
			if (position < LastPageView.getOrderOneBooks(owner).size() - 1) {
				if (getBookItem(position +  1).progress == LastPageView.getBookInfo(owner).progress)
					more = false;
			}
			ViewHolder holder;
			// A recycled view without a holder tag is not reused; a new row is inflated instead.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			} else {
				view = owner.inflater.inflate(R.layout.bookstore_complete_view_item, null);
				holder = new ViewHolder();
				holder.coverView = (ImageView) view
						.findViewById(R.id.bookstore_booklist_item_cover);
				holder.nameView = (TextView) view
						.findViewById(R.id.bookstore_booklist_item_name);
				holder.authorView = (TextView) view
						.findViewById(R.id.bookstore_booklist_item_author);
				holder.chapterView = (TextView) view
						.findViewById(R.id.bookstore_booklist_item_chapter);
				holder.extraView = (TextView) view
						.findViewById(R.id.bookstore_booklist_item_extra);
				holder.indexView = (TextView) view
						.findViewById(R.id.bookstore_booklist_item_index);
				holder.wordCountView = (TextView) view
						.findViewById(R.id.bookstore_booklist_item_wordcount);
				holder.groupView = (TextView) view
						.findViewById(R.id.bookdirectory_qd_group);
				holder.bookLayout = (LinearLayout) view
						.findViewById(R.id.bookstore_booklist_booklayout);
				holder.recommendTitle = (RelativeLayout) view
						.findViewById(R.id.recommend_title);
				holder.categoryView = (TextView) view
						.findViewById(R.id.bookstore_booklist_item_category);
				holder.groupTitleView = (TextView) view
						.findViewById(R.id.group_title);
				holder.addBookIcon = (ImageView) view
						.findViewById(R.id.add_book);
				holder.moreView = (TextView) view
						.findViewById(R.id.more);
				holder.menuLayout = (LinearLayout) view
						.findViewById(R.id.book_list_item_menu);
				holder.readMenuView = view
						.findViewById(R.id.book_list_item_menu_read);
				holder.addShelfView = view
						.findViewById(R.id.book_list_item_add_shelf);
				view.setTag(holder);
			}
			try {
				groupName = LastPageView.getBookInfo(owner).localPath;
				if (group) {
					holder.recommendTitle.setVisibility(View.VISIBLE);
					holder.groupTitleView.setText(groupName);
				} else {
					holder.recommendTitle.setVisibility(View.GONE);
				}
				if (more) {
					holder.moreView.setVisibility(View.VISIBLE);
				} else {
					holder.moreView.setVisibility(View.GONE);
				}
				truncatedName = LastPageView.getBookInfo(owner).extra;
				// A name longer than eight characters is cut, so "ABCDEFGHIJ" (10 characters)
				// becomes "ABCDEFGH..."; a name of exactly eight is left as is.
				if (truncatedName.length() > 8)
					truncatedName = (new StringBuilder(String.valueOf(LastPageView.getBookInfo(owner).extra.substring(0,8)))).append("...").toString();
				tagText = LastPageView.getBookInfo(owner).url.toString().trim();
				// The trimmed url field is passed through TimeFormatter; an empty result hides the
				// chapter line.
				tagText = TimeFormatter.format(tagText);
				holder.nameView.setText(truncatedName);
				holder.chapterView.setVisibility(View.VISIBLE);
				if (tagText.length() <= 0) {
					holder.chapterView.setVisibility(View.GONE);
				} else {
					holder.chapterView.setVisibility(View.VISIBLE);
					holder.chapterView.setText(tagText);
				}

				holder.authorView
				.setText((new StringBuilder(String.valueOf(LastPageView.getBookInfo(owner).title))).append(" \u8457").toString());

				// covers are loaded when the "no image" setting is off or on Wi-Fi
				showImages = SettingsStore.getString("SettingBookStoreNoImage",
						"0").equalsIgnoreCase("0");
				// The default cover is shown only when off Wi-Fi and the no-image setting is on.
				// With the setting at "0", covers load even offline.
				if (!com.jaltelio.QDReader.analytics.HttpHelper.isWifi(owner.activity) && !showImages) {
					holder.coverView.setVisibility(View.VISIBLE);
					holder.coverView
					.setImageResource(R.drawable.defaultcover);
				} else {
					holder.coverView.setVisibility(View.VISIBLE);
					LastPageView.getCoverLoader(owner)
							.loadCover(LastPageView.getBookInfo(owner).size,
									holder.coverView);
				}

				// These three lines are hidden on every row in this list.
				holder.extraView.setVisibility(View.GONE);
				holder.indexView.setVisibility(View.GONE);
				holder.wordCountView.setVisibility(View.GONE);

				if (LastPageView.getBookInfo(owner).hash != null) {
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setText(LastPageView.getBookInfo(owner).hash);
				} else {
					holder.categoryView.setVisibility(View.GONE);
				}

				// Registering a listener makes the category label take its own taps rather than
				// pass them to bookLayout's listener.
				holder.categoryView.setOnClickListener(new NoOpClickListener(this));
				holder.readMenuView.setOnClickListener(LastPageView.getWriterListener(owner));
				holder.addShelfView.setOnClickListener(LastPageView.getWriterListener(owner));
				// Each clickable view carries its row position as its tag, so the shared owner
				// listeners can look up the item that was clicked.
				holder.readMenuView.setTag(position);
				holder.addShelfView.setTag(position);
				holder.addBookIcon.setTag(position);
				// A new listener is made on each bind, so it captures this row's holder and
				// current position even when the view is recycled.
				holder.addBookIcon.setOnClickListener(new MenuToggleListener(this, holder, position));
				holder.moreView.setTag(position);
				holder.moreView.setOnClickListener(LastPageView.getMoreListener(owner));
				holder.recommendTitle.setTag(position);
				holder.recommendTitle.setOnClickListener(LastPageView.getMoreListener(owner));
				holder.bookLayout.setTag(position);
				holder.bookLayout.setOnClickListener(LastPageView.getSimilarListener(owner));
			} catch (Exception e) {
				// Any failure while binding is printed and the partly bound view is still
				// returned.
				e.printStackTrace();
			}
		}

		return view;
	}

}
