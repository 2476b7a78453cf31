/*
 * Binds book search results into a list whose rows are grouped under pinned section headers. Rows
 * come from the books list of BookResponse objects, and sections from the groups list of LabelPair
 * objects; a row belongs to the first group whose label matches the row's message, ignoring case.
 * Each row is drawn either from a BookEntity (view type 0) or from a raw store JSONObject (view
 * type 1), chosen by the response's totalCount. Bound holders are recorded with their positions in
 * progressViews, so download progress and open item menus can be updated later without a full
 * redraw. Shared click listeners find their row from tags set during binding.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookResponse;
import com.jaltelio.QDReader.model.LabelPair;
import com.jaltelio.QDReader.service.download.DownloadManager2;
import com.jaltelio.QDReader.service.download.DownloadTaskInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BookStoreSearchActivity;
import com.jaltelio.QDReader.ui.SlideAnimationHelper;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnScrollListener so the same object can drive the pinned header and the search bar
 * state while the list scrolls.
 */
public final class BookSearchAdapter extends PinnedSectionAdapter implements OnScrollListener {
	private BaseActivity activity;
	private LayoutInflater inflater;
	/**
	 * BookResponse rows. Stays null until setData is called; getCount and getItem report an empty
	 * list until then.
	 */
	private ArrayList books;
	/**
	 * LabelPair groups, in section order. Section lookups index into this list directly.
	 */
	private ArrayList groups;
	private ImageLoader imageLoader;
	/**
	 * When true, getSectionType treats row 0 as an extra leading row and shifts every later
	 * position down by one before looking up its section.
	 */
	public boolean grouped = false;
	BookStoreSearchResultView view;
	boolean noImageMode;
	/**
	 * Set by onScrollStateChanged: true while the user drags or the list flings, false when idle
	 * or at either end of the list.
	 */
	public boolean scrolling2 = false;
	BookListActionMenu actionMenu;
	/**
	 * Position whose item menu is shown; -1 means no row has its menu open. hideOtherMenus and
	 * getItemView both read it.
	 */
	int selectedIndex = -1;
	int anchorIndex = -1;
	private boolean showImages;
	JSONArray groupData;

	/**
	 * Maps each bound ItemViewHolder2 to the position it last displayed. Only type-0 rows are
	 * recorded here.
	 */
	private HashMap progressViews = new HashMap();
	/**
	 * Holds the most recently shown recommend popup; each showRecommendMenu call replaces it.
	 */
	PopupWindow popupWindow;
	private LinearLayout headerLayout;

	/**
	 * Created on the thread that builds the adapter, so the runnables posted from onScroll run on
	 * that thread.
	 */
	Handler handler = new Handler();


	public BookSearchAdapter(Context context, BookStoreSearchResultView view) {
		// The context is cast to BaseActivity, so the adapter can only be built from a
		// BaseActivity; later code also casts it to BookStoreSearchActivity.
		this.activity = (BaseActivity) context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity);
		this.view = view;
		actionMenu = new BookListActionMenu(activity, this);
		// The no-image setting is stored as a string flag, where "1" turns noImageMode on. Any
		// other value, including a missing setting that falls back to "0", turns it off.
		String noImage = SettingsStore.getString("SettingBookStoreNoImage", "0");
		if (noImage.equalsIgnoreCase("1"))
			noImageMode = true;
		else
			noImageMode = false;
		// Registers a callback on the result view so its filter results come back into this
		// adapter.
		view.filterListener = new JsonArrayCallback(this);
	}

	// Accessors used by the listener classes of this adapter.
	static BaseActivity getActivity(BookSearchAdapter adapter) {
		return adapter.activity;
	}

	static ArrayList<BookResponse> getBooks(BookSearchAdapter adapter) {
		return adapter.books;
	}

	static HashMap<ItemViewHolder2, Integer> getProgressViews(BookSearchAdapter adapter) {
		return adapter.progressViews;
	}

	static LinearLayout getHeaderLayout(BookSearchAdapter adapter) {
		return adapter.headerLayout;
	}

	static void setHeaderLayout(BookSearchAdapter adapter, LinearLayout headerLayout) {
		adapter.headerLayout = headerLayout;
	}

	/**
	 * Stores both lists as given, without copying. The caller must call notifyDataSetChanged
	 * itself for the list to redraw.
	 */
	public void setData(ArrayList arr1, ArrayList arr2) {
		this.books = arr1;
		this.groups = arr2;
	}

	// 0: no section header handling, 2: last item of its section, 1: any other item.
	@Override
	public int getSectionType(int position) {
		if (position < 0 || getCount() == 0 || (grouped && position == 0))
			return 0;
		// Undoes the extra leading row so the position indexes books directly.
		if (grouped)
			position--;
		int section = getSectionForPosition(position);
		// The start of the following section marks where the current section ends.
		int section2 = section + 1;

		int pos = getPositionForSection(section2);
		if (pos != -1 && position == pos - 1)
			return 2;

		return 1;
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0)
			section = 0;

		// Clamping means asking for the section after the last one returns the last section's
		// start.
		if (section >= groups.size())
			section = groups.size() - 1;
		LabelPair item = (LabelPair) groups.get(section);

		for (int i = 0; i < books.size(); i++) {
			BookResponse e = (BookResponse) books.get(i);
			if (e.message.equalsIgnoreCase(item.label))
				return i;
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position >= books.size())
			position = 0;

		BookResponse book = (BookResponse) books.get(position);
		for (int i = 0; i < groups.size(); i++) {
			LabelPair item2 = (LabelPair) groups.get(i);
			if (book.message.equalsIgnoreCase(item2.label))
				return i;
		}
		return 0;
	}

	/**
	 * Rebuilds the display texts in group order on each call, so index i is the title of section
	 * i.
	 */
	private String[] getSectionTitles() {
		String[] str = new String[groups.size()];
		for (int i = 0; i < groups.size(); i++) {
			LabelPair item = (LabelPair) groups.get(i);
			str[i] = item.text;
		}
		return str;
	}

	@Override
	public View getItemView(int position, View convertView) {
		View rowView = convertView;

		int type = getItemViewType(position);

		switch (type) {
		case 0:
			final ItemViewHolder2 holder;
			BookResponse entity = (BookResponse) books.get(position);
			if (entity == null)
				return null;
			BookEntity item = entity.book;
			if (item == null)
				return null;
			Context context = activity;

			// Formats the reading fraction as a percentage with two decimals: readPercent 0.4567
			// gives "45.67%". Non-"qd" books later show this text as their status.
			item.draft = new DecimalFormat("0.00").format(item.readPercent * 100.0f) + "%";
			if (item.draft == null)
				item.draft = "";
			if (item.author == null || item.author.length() <= 0) {
				item.author = context.getString(R.string.yiming);
			}
			// Picks the largest unit that fits the time since the book was last read. For example,
			// 90,000 ms falls in the second bucket and shows 1 followed by that bucket's string,
			// and 7,200,000 ms shows 2 in the hour bucket.
			String readTime;
			long diff = System.currentTimeMillis() - item.lastReadTime;
			if (diff < 60 * 1000) {
				readTime = context.getString(R.string.yifenzhong_nei);
			} else if (diff < 60 * 60 * 1000) {
				diff = diff / (60 * 1000);
				readTime = diff + context.getString(R.string.fenzhong_qian);
			} else if (diff < 24 * 60 * 60 * 1000) {
				diff = diff / (60 * 60 * 1000);
				readTime = diff + context.getString(R.string.xiaoshi_qian);
			} else if (diff < 30 * 24 * 60 * 60 * 1000l) {
				diff = diff / (24 * 60 * 60 * 1000);
				readTime = diff + context.getString(R.string.tianqian);
			} else {
				diff = diff / (30 * 24 * 60 * 60 * 1000l);
				readTime = diff + context.getString(R.string.yueqian);
			}
			// A lastReadTime of 0 means the book has never been read, so the computed age is
			// discarded.
			if (item.lastReadTime == 0) {
				readTime = "";
			}

			// First use of a recycled slot: inflate the layout, look up every child once, and
			// cache them on the row's tag. Later binds reuse the cached views.
			if (convertView == null) {
				holder = new ItemViewHolder2(BookSearchAdapter.this);
				rowView = inflater.inflate(R.layout.bookstore_search_listview_item, null);
				holder.progressBar = (ProgressBar) rowView.findViewById(R.id.downloadprogress);
				holder.progressBar.setMax(100);
				holder.bookNameView = (TextView) rowView.findViewById(R.id.bookName);
				holder.bookListIcon = (ImageView) rowView.findViewById(R.id.bookListIcon);
				holder.badgeView = (ImageView) rowView.findViewById(R.id.icon_book);
				holder.nameView = (TextView) rowView.findViewById(R.id.bookPercent);
				holder.checkBox = (CheckBox) rowView.findViewById(R.id.booksview_list_item_cbx);
				holder.coverView = (ImageView) rowView.findViewById(R.id.bookNewIcon);
				holder.wordCountView = (TextView) rowView.findViewById(R.id.book_author);
				holder.titleView = (TextView) rowView.findViewById(R.id.book_latest);
				holder.bookListButton = (RelativeLayout) rowView.findViewById(R.id.book_list_button);
				holder.descriptionView = (TextView) rowView.findViewById(R.id.bookDescription);
				holder.menuLayout = (LinearLayout) rowView.findViewById(R.id.booksview_list_item_menu);
				holder.ratingView = (TextView) rowView.findViewById(R.id.booksview_list_item_menu_download);
				holder.summaryView = (TextView) rowView.findViewById(R.id.booksview_list_item_menu_interaction);
				holder.tagView = (TextView) rowView.findViewById(R.id.booksview_list_item_menu_delete);
				holder.dateView = (TextView) rowView.findViewById(R.id.booksview_list_item_menu_buy);
				holder.moreButton = (ImageButton) rowView.findViewById(R.id.booksview_list_item_menu_more);
				holder.itemLayout = (RelativeLayout) rowView.findViewById(R.id.booksview_list_item);
				holder.categoryView = (TextView) rowView.findViewById(R.id.booksview_list_item_book_info);
				holder.authorView = (TextView) rowView.findViewById(R.id.booksview_list_item_add_shelf);
				holder.statusView = (TextView) rowView.findViewById(R.id.book_from);
				holder.timeView = (TextView) rowView.findViewById(R.id.footer_name_txt);
				rowView.setTag(holder);
			} else {
				holder = (ItemViewHolder2) convertView.getTag();
				rowView = convertView;
			}

			// This footer text is shown only for responses with code 1. Its listener is replaced
			// on every bind so it always refers to the current entity.
			if (entity.code == 1)
				holder.timeView.setVisibility(View.VISIBLE);
			else
				holder.timeView.setVisibility(View.GONE);
			holder.timeView.setOnClickListener(new SearchActivityClickListener(BookSearchAdapter.this, entity));

			String title = item.filePath;
			// Removes each extension text from the file path to form the display name. replaceAll
			// treats its argument as a regular expression.
			if (title != null)
				title = title.replaceAll(".txt", "").replaceAll(".umd", "").replaceAll(".epub", "").replaceAll(".chm", "");
			holder.bookNameView.setText(title);

			// The badge is only ever hidden here, never shown again. It is hidden for "qd" books,
			// or books with no type, whose lastRentExpiredTime is not positive.
			if (item.type != null) {
				if (item.type.equalsIgnoreCase("qd") && item.lastRentExpiredTime <= 0)
					holder.badgeView.setVisibility(View.GONE);
			} else {
				if (item.lastRentExpiredTime <= 0)
					holder.badgeView.setVisibility(View.GONE);
			}

			// A stored cover path is decoded directly. A failed decode or an empty path falls back
			// to the default cover.
			if (item.cover != null && item.cover.length() > 0) {
				Bitmap bitmap = BaseActivity.loadBitmap(item.cover);
				if (bitmap != null)
					holder.bookListIcon.setImageBitmap(bitmap);
				else
					holder.bookListIcon.setImageResource(R.drawable.defaultcover);
			} else {
				holder.bookListIcon.setImageResource(R.drawable.defaultcover);
			}

			holder.progressBar.setVisibility(View.GONE);
			holder.wordCountView.setText(item.author);

			// The book name is shown in the status line only for ids above this threshold; other
			// rows get an empty text so recycled views do not keep an old value.
			if (item.bookId > 50000000) {
				holder.statusView.setText(item.bookName);
			} else {
				holder.statusView.setText("");
			}

			String intro = "";
			// item.type may be null here, as the badge branch above allows.
			if ("qd".equalsIgnoreCase(item.type)) {
				// A bookStatus of "1" clears camBuy, which drops the update label from the chapter
				// line below.
				int camBuy = 1;
				if (item.bookStatus != null && item.bookStatus.equals("1")) {
					camBuy = 0;
				}
				// Books whose status matches either completion string get one of two fixed labels,
				// depending on whether unit buying or unit leasing is enabled.
				if (item.bookStatus != null && (item.bookStatus.equalsIgnoreCase(activity.getString(R.string.yijing_wanben)) || item.bookStatus.equalsIgnoreCase(activity.getString(R.string.yiwancheng)))) {
					if (item.enableBookUnitBuy == 1 || item.enableBookUnitLease == 1)
						intro = activity.getString(R.string.wanben_tehui);
					else
						intro = activity.getString(R.string.wanben);
				} else {
					String timeStr, chap;
					// Shows whichever of the free and VIP latest chapters has the larger id,
					// together with that chapter's time.
					if (item.localLastChapterId > item.localLastVipChapterId) {
						timeStr = TimeFormatter.truncate(item.localLastChapterTime);
						chap = item.localLastChapterName;
					} else {
						timeStr = TimeFormatter.truncate(item.localLastVipChapterTime);
						chap = item.localLastVipChapterName;
					}

					if (chap == null)
						chap = "";
					// Intro is HTML: the &nbsp; pairs become spaces when it is passed to
					// Html.fromHtml.
					if (item.status != -1 && !(camBuy == 0)) {
						if (timeStr != null && timeStr.length() > 0)
							intro = timeStr + "&nbsp;&nbsp;" + activity.getString(R.string.pilianggengxin) + "&nbsp;&nbsp;" + chap;
						else
							intro = activity.getString(R.string.pilianggengxin) + "&nbsp;&nbsp;" + chap;
					} else {
						if (timeStr != null && timeStr.length() > 0)
							intro = timeStr + "&nbsp;&nbsp;" + chap;
						else
							intro = "&nbsp;&nbsp;" + chap;
					}
				}
			}
			// Html.fromHtml turns the &nbsp; entities into spaces.
			holder.titleView.setText(Html.fromHtml(intro));
			// Hidden first, then shown only when the book reports new content, so a recycled row
			// cannot keep a previous book's marker.
			holder.coverView.setVisibility(View.GONE);
			if (item.hasNew > 0)
				holder.coverView.setVisibility(View.VISIBLE);
			else
				holder.coverView.setVisibility(View.GONE);
			// intro is reused for the status line. Each check below overrides the one before it,
			// so the last matching rule wins: a missing lastReadTime beats the unread count,
			// status -1 beats both, and non-"qd" books always show the percentage.
			intro = "";
			if (item.unReadChapter > 0) {
				// The unread count is wrapped in a red font tag for Html.fromHtml.
				intro = "<font color='red'>" + item.unReadChapter + "</font> " + activity.getString(R.string.zhang_wei_du);
			} else if (item.unReadChapter == -999 || (item.position >= item.lastChapterId && "qd".equalsIgnoreCase(item.type))) {
				intro = activity.getString(R.string.yiduwan);
			}
			if (item.lastReadTime == 0) {
				intro = activity.getString(R.string.shangwei_yuedu);
			}
			if (item.status == -1) {
				intro = activity.getString(R.string.shangwei_xiazai);
			}
			if (!"qd".equalsIgnoreCase(item.type))
				intro = item.draft;
			boolean gzip = false;
			// The SettingGZip flag "1" allows covers to be loaded even when isWifi returns false.
			String gzipStr = SettingsStore.getString("SettingGZip", "0");
			if (gzipStr.equalsIgnoreCase("1"))
				gzip = true;
			// Rows with category -100 show no status text. Their cover is fetched by book id only
			// on Wi-Fi or with the gzip setting on; otherwise the cover view is hidden.
			if (item.categoryId == -100) {
				intro = "";
				if (!com.jaltelio.QDReader.analytics.HttpHelper.isWifi(activity) && !gzip) {
					holder.bookListIcon.setVisibility(View.GONE);
				} else {
					holder.bookListIcon.setVisibility(View.VISIBLE);
					imageLoader.loadCover(item.bookId, holder.bookListIcon);
				}
			}

			// Leasable books follow the same rule, but loadCover is also given a file path in the
			// book directory, named after the book id with ".jpg".
			if (item.enableBookUnitLease == 1) {
				intro = "";
				if (!com.jaltelio.QDReader.analytics.HttpHelper.isWifi(activity) && !gzip) {
					holder.bookListIcon.setVisibility(View.GONE);
				} else {
					holder.bookListIcon.setVisibility(View.VISIBLE);
					imageLoader.loadCover(item.bookId, holder.bookListIcon, activity.app.getDataHelper().getBookDir() + item.bookId + ".jpg");
				}

			}
			// Leasable rows replace the chapter line with signStatus, or an empty string when it
			// is null. All other rows clear the description.
			if ((item.enableBookUnitLease == 1)) {
				holder.titleView.setText("");
				holder.descriptionView.setText(item.signStatus == null ? "" : item.signStatus);
			} else
				holder.descriptionView.setText("");
			// Prefixes the relative read time. "qd" books use a string resource, while other books
			// use an inline literal.
			if (readTime != null && readTime.length() > 0) {
				boolean isQD = false;
				if ("qd".equalsIgnoreCase(item.type)) {
					isQD = true;
				}
				if (isQD)
					intro = readTime + activity.getString(R.string.duguo) + "&nbsp;&nbsp;" + intro;
				else
					intro = readTime + "&nbsp;&nbsp;已读&nbsp;&nbsp;" + intro;
			}

			holder.nameView.setText(Html.fromHtml(intro));
			// Looks up the download task by positionThree. While a task exists, its progress
			// replaces the status text set above.
			DownloadTaskInfo task = DownloadManager2.getInstance().findTask(item.positionThree);
			if (task != null) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(task.progress);
				holder.nameView.setText(activity.getString(R.string.xiazaizhong));
			}

			holder.checkBox.setVisibility(View.GONE);
			// Records that this holder now shows this position, so updateDownloadProgress and
			// hideOtherMenus can reach the row later.
			progressViews.put(holder, position);
			// In "sendWeibo" mode the toggle listener is not attached and the list button is not
			// forced visible.
			if (!((BookStoreSearchActivity) activity).clickFrom.equals("sendWeibo")) {
				holder.bookListButton.setOnClickListener(new ToggleVisibilityClickListener(BookSearchAdapter.this, holder, position));
				setButtonVisible(holder);
			}
			// The first action label depends on state: one label while a download task exists,
			// another when status is negative, and the update label otherwise.
			if (DownloadManager2.getInstance().findTask(item.positionThree) != null)
				holder.ratingView.setText(activity.getString(R.string.tingzhi));
			else if (item.status < 0)
				holder.ratingView.setText(activity.getString(R.string.xiazai));
			else
				holder.ratingView.setText(activity.getString(R.string.pilianggengxin));

			// All menu actions share one listener. The BookEntity tag set on each view below tells
			// it which book was tapped.
			holder.ratingView.setOnClickListener(bookStoreClickListener);
			holder.summaryView.setOnClickListener(bookStoreClickListener);
			holder.tagView.setOnClickListener(bookStoreClickListener);
			holder.moreButton.setOnClickListener(bookStoreClickListener);
			holder.dateView.setOnClickListener(bookStoreClickListener);
			holder.authorView.setOnClickListener(bookStoreClickListener);
			holder.categoryView.setOnClickListener(bookStoreClickListener);
			holder.ratingView.setTag(item);
			holder.dateView.setTag(item);
			holder.moreButton.setTag(item);
			holder.summaryView.setTag(item);
			holder.tagView.setTag(item);
			holder.authorView.setTag(item);
			holder.categoryView.setTag(item);

			// Resets the defaults first, so the branches below only need to change what differs
			// from them.
			holder.tagView.setVisibility(View.VISIBLE);
			holder.authorView.setVisibility(View.GONE);
			holder.categoryView.setVisibility(View.GONE);
			holder.moreButton.setVisibility(View.VISIBLE);
			// Books with a positive id get one of three menu layouts: leasable, category -100, or
			// normal. Rows with a non-positive id hide the three book actions.
			if (item.bookId > 0) {
				if ((item.enableBookUnitLease == 1)) {
					holder.authorView.setVisibility(View.VISIBLE);
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.ratingView.setVisibility(View.GONE);
					holder.summaryView.setVisibility(View.GONE);
					holder.dateView.setVisibility(View.GONE);
					holder.tagView.setVisibility(View.VISIBLE);
					holder.moreButton.setVisibility(View.GONE);
				} else if (item.categoryId == -100) {
					holder.authorView.setVisibility(View.VISIBLE);
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.ratingView.setVisibility(View.GONE);
					holder.summaryView.setVisibility(View.GONE);
					holder.dateView.setVisibility(View.GONE);
					holder.tagView.setVisibility(View.VISIBLE);
					holder.moreButton.setVisibility(View.GONE);
					// For category -100 rows, the add-to-shelf action stays visible only while
					// BookDao has no stored copy of the book for the current user.
					if (BookDao.getBook(item.bookId, activity.app.getQdUserId()) == null) {
						holder.authorView.setVisibility(View.VISIBLE);
					} else {
						holder.authorView.setVisibility(View.GONE);
					}
				} else {
					holder.ratingView.setVisibility(View.VISIBLE);
					holder.summaryView.setVisibility(View.VISIBLE);
					holder.dateView.setVisibility(View.VISIBLE);
				}
			} else {
				holder.ratingView.setVisibility(View.GONE);
				holder.summaryView.setVisibility(View.GONE);
				holder.dateView.setVisibility(View.GONE);
			}

			// Only the row at selectedIndex keeps its menu open; every other bound row collapses
			// it.
			if (selectedIndex == position)
				holder.menuLayout.setVisibility(View.VISIBLE);
			else
				holder.menuLayout.setVisibility(View.GONE);
			// Refreshes every recorded holder that shows this book id, which includes the holder
			// just bound.
			updateDownloadProgress(item.bookId);
			// The position tag lets the shared item click and long-click listeners find the row.
			holder.itemLayout.setTag(position);
			holder.itemLayout.setOnClickListener(itemClickListener);
			holder.itemLayout.setOnLongClickListener(itemLongClickListener);
			break;
		case 1:
			ShelfCategoryViewHolder holder2;
			rowView = convertView;
			BookResponse json2 = (BookResponse) books.get(position);
			if (json2 == null)
				return null;
			JSONObject item2 = json2.json;
			if (item2 == null)
				return null;
			if (rowView == null) {
				holder2 = new ShelfCategoryViewHolder();
				rowView = inflater.inflate(R.layout.bookstore_search_booklibrary_listview_item, null);
				holder2.coverImage = (ImageView) rowView.findViewById(R.id.bookstore_booklist_item_cover);
				holder2.timeView = (TextView) rowView.findViewById(R.id.bookstore_booklist_item_name);
				holder2.titleView = (TextView) rowView.findViewById(R.id.bookstore_booklist_item_author);
				holder2.categoryName = (TextView) rowView.findViewById(R.id.bookstore_booklist_item_desc);
				holder2.rightLabel = (TextView) rowView.findViewById(R.id.bookstore_booklist_item_time);
				holder2.lastLayout = (LinearLayout) rowView.findViewById(R.id.last_layout);
				holder2.statusView = (TextView) rowView.findViewById(R.id.bookstore_booklist_item_extra);
				holder2.categoryCount = (TextView) rowView.findViewById(R.id.bookstore_booklist_item_wordcount);
				holder2.authorView = (TextView) rowView.findViewById(R.id.bookstore_booklist_item_unitCount);
				holder2.unitSaleCount = (TextView) rowView.findViewById(R.id.bookstore_booklist_item_unitSaleCount);
				holder2.huiIcon = (ImageView) rowView.findViewById(R.id.hui);
				holder2.iconImage = (ImageView) rowView.findViewById(R.id.bookstore_list_item_add);
				holder2.divider = (TextView) rowView.findViewById(R.id.bookstore_list_item_add_shelf);
				holder2.separatorView = (TextView) rowView.findViewById(R.id.bookstore_list_item_menu_read);
				holder2.itemContainer = (LinearLayout) rowView.findViewById(R.id.bookstore_list_item_menu);
				holder2.subtitleView = (TextView) rowView.findViewById(R.id.footer_name_txt);
				rowView.setTag(holder2);
			} else
				holder2 = (ShelfCategoryViewHolder) rowView.getTag();

			// In JSON rows the footer shows for code 0, the opposite of type-0 rows.
			if (json2.code == 0)
				holder2.subtitleView.setVisibility(View.VISIBLE);
			else
				holder2.subtitleView.setVisibility(View.GONE);
			holder2.subtitleView.setOnClickListener(new SearchFooterClickListener(BookSearchAdapter.this, json2));

			if (item2.has("AuthorName"))
				holder2.titleView.setText(activity.getString(R.string.zuozhe_maohao) + item2.optString("AuthorName"));
			else
				holder2.titleView.setVisibility(View.GONE);
			// When a review count is present it replaces the author line, and the description and
			// time views are hidden.
			if (item2.has("ReviewPostCnt")) {
				holder2.titleView.setText(activity.getString(R.string.pinglunshu_maohao) + item2.optString("ReviewPostCnt"));
				holder2.categoryName.setVisibility(View.GONE);
				holder2.rightLabel.setVisibility(View.GONE);
			}

			// The name line combines the category in brackets with the book name, truncated by
			// TimeFormatter.truncate with a limit of 8. If neither key exists, the author line is
			// hidden instead.
			if (item2.has("CategoryName") || item2.has("BookName")) {
				if (item2.has("CategoryName") && item2.has("BookName"))
					holder2.timeView.setText("[" + item2.optString("CategoryName") + "]" + TimeFormatter.truncate(item2.optString("BookName"), 8));
				else if (item2.has("BookName"))
					holder2.timeView.setText(TimeFormatter.truncate(item2.optString("BookName"), 8));
			} else
				holder2.titleView.setVisibility(View.GONE);
			// Skips descriptions whose value is the literal text "null". Otherwise turns <br> into
			// CRLF line breaks and removes &nbsp;, full-width spaces and bold tags.
			if (item2.has("Description") && !item2.optString("Description").equals("null")) {
				holder2.categoryName.setText(item2.optString("Description").replaceAll("<br>", "\r\n").replaceAll("&nbsp;", "").replaceAll("　", "").replaceAll("<b>", "").replaceAll("</b>",
						""));
			}
			// Only when the free latest-chapter id is above the VIP one does the row show the
			// latest chapter name and its update time. An empty formatted time hides that whole
			// layout.
			if (item2.has("LastUpdateChapterID") && item2.has("LastVipUpdateChapterId") && item2.optInt("LastUpdateChapterID") > item2.optInt("LastVipUpdateChapterId")) {
				holder2.lastLayout.setVisibility(View.VISIBLE);
				holder2.statusView.setVisibility(View.GONE);
				holder2.categoryCount.setVisibility(View.VISIBLE);
				holder2.categoryName.setText(activity.getString(R.string.zuixing) + item2.optString("LastUpdateChapterName"));
				long data = item2.optLong("LastChapterUpdateTime");
				if (TimeFormatter.truncate(data).length() > 0)
					holder2.categoryCount.setText(activity.getString(R.string.lianzaizhong_kongge) + TimeFormatter.truncate(data) + activity.getString(R.string.pilianggengxin));
				else
					holder2.lastLayout.setVisibility(View.GONE);
			}

			// The no-image setting is read again on every bind. The cover is hidden only when
			// isWifi returns false and the setting is not "0".
			String setting = SettingsStore.getString("SettingBookStoreNoImage", "0");
			showImages = (setting.equalsIgnoreCase("0")) ? true : false;
			boolean bookShelfAvailable = com.jaltelio.QDReader.analytics.HttpHelper.isWifi(activity);
			if (!bookShelfAvailable && !showImages)
				holder2.coverImage.setVisibility(View.GONE);
			else {
				holder2.coverImage.setVisibility(View.VISIBLE);
				imageLoader.loadCover(item2.optInt("BookId"), holder2.coverImage);
			}
			// Books with unit buy or unit lease enabled have their description replaced by a fixed
			// red HTML notice, and the hui icon is shown.
			if (item2.optInt("EnableBookUnitBuy") == 1 || item2.optInt("EnableBookUnitLease") == 1) {
				holder2.categoryName.setText(Html.fromHtml("<font color='#b53322'>可分册租赁、分册购买</font>"));
				holder2.huiIcon.setVisibility(View.VISIBLE);
			} else {
				holder2.huiIcon.setVisibility(View.GONE);
			}
			if (item2.has("UnitBuyCount")) {
				holder2.unitSaleCount.setVisibility(View.VISIBLE);
				holder2.unitSaleCount.setText(activity.getString(R.string.yi_xiaoshou) + item2.optString("UnitBuyCount") + activity.getString(R.string.ben_one));
			} else
				holder2.unitSaleCount.setVisibility(View.GONE);
			if (item2.has("UnitCount")) {
				holder2.authorView.setVisibility(View.VISIBLE);
				holder2.authorView.setText(activity.getString(R.string.gong_one) + item2.optString("UnitCount") + activity.getString(R.string.ce_one));
			} else
				holder2.authorView.setVisibility(View.GONE);

			// Position tags let actionClickListener and the expand listener find the row.
			holder2.iconImage.setTag(position);
			holder2.divider.setTag(position);
			holder2.separatorView.setTag(position);
			holder2.separatorView.setOnClickListener(actionClickListener);
			holder2.divider.setOnClickListener(actionClickListener);
			if (!((BookStoreSearchActivity) activity).clickFrom.equals("sendWeibo")) {
				holder2.iconImage.setOnClickListener(new ExpandClickListener(BookSearchAdapter.this, holder2, position));
			}
			// A new row listener is created on every bind, holding the JSON object and position of
			// this bind.
			rowView.setOnClickListener(new BookSearchClickListener(BookSearchAdapter.this, item2, position));
			break;
		}

		return rowView;
	}

	@Override
	protected void updateItemView(View view, int sectionIndex, boolean scrolling) {
		if (scrolling) {
			view.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
			TextView textView = (TextView) view.findViewById(R.id.title);
			textView.setText(getSectionTitles()[getSectionForPosition(sectionIndex)]);
		} else
			view.findViewById(R.id.title_layout).setVisibility(View.GONE);
	}

	@Override
	public void bindSectionView(View view, int sectionIndex, int alpha) {
		TextView textView = (TextView) view.findViewById(R.id.title);
		textView.setText(getSectionTitles()[getSectionForPosition(sectionIndex)]);
		view.findViewById(R.id.title_layout).getBackground().setAlpha(alpha);
		// Puts alpha in the top byte of the grey color: alpha 128 gives 0x80666666. Values outside
		// 0 to 255 would spill past that byte.
		textView.setTextColor((alpha << 24) | 0x666666);
	}

	@Override
	public int getCount() {
		return books != null ? books.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return books != null ? books.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type = super.getItemViewType(position);
		if (books != null) {
			BookResponse json = (BookResponse) books.get(position);
			if (json.totalCount == 0)
				type = 0;
			else if (json.totalCount == 1)
				type = 1;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof GroupListView) {
			((GroupListView) view).updateHeader(firstVisibleItem);

			if (books != null && books.size() > firstVisibleItem && books.get(firstVisibleItem) != null) {
				BookResponse book = (BookResponse) books.get(firstVisibleItem);
				if (book.json != null) {
					// For a JSON row, a message of "003" resets the search results; any other
					// message updates the search view.
					if ("003".equals(book.message))
						((BookStoreSearchActivity) activity).resetSearchResults();
					else
						((BookStoreSearchActivity) activity).updateSearchView();
				} else {
					// Rows without JSON schedule a SearchRunnable 300 ms later. This happens on
					// every scroll callback while such a row is first.
					handler.postDelayed(new SearchRunnable(BookSearchAdapter.this), 300);
				}
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A drag also hides the soft keyboard. A fling counts as scrolling, just as a drag does.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			scrolling2 = true;
			((BookStoreSearchActivity) activity).hideKeyboard();
		} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
			scrolling2 = false;
		else
			scrolling2 = true;

		int firstVisiblePosition = view.getFirstVisiblePosition();
		final int childCount = view.getChildCount();
		// Ends the scrolling state at the top, or once the visible rows pass the end. For example,
		// with 20 items, a first position of 15 and 6 children, 15 + 6 = 21 > 20, so scrolling2
		// becomes false.
		if (firstVisiblePosition == 0 || (firstVisiblePosition + childCount) > this.getCount())
			scrolling2 = false;
	}

	/**
	 * Scans every recorded holder and updates those whose current book has this id. Holders whose
	 * position is past the end of the list are skipped.
	 */
	public void updateDownloadProgress(int bookId) {

		Iterator iter = progressViews.keySet().iterator();
		while (iter.hasNext()) {
			ItemViewHolder2 holder = (ItemViewHolder2) iter.next();
			Integer pos = (Integer) progressViews.get(holder);
			if (pos >= books.size())
				continue;
			BookEntity book = ((BookResponse) books.get(pos)).book;
			// A row without a BookEntity stops the whole scan, not just this entry.
			if (book == null)
				break;
			if (book.bookId == bookId) {
				DownloadTaskInfo task = DownloadManager2.getInstance().findTask(book.positionThree);
				if (task != null) {
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(task.progress);
					// Task status 0 has its own label, 1 and 2 share one, and any other status
					// uses a third.
					if (task.status == 0) {
						holder.nameView.setText(activity.getString(R.string.paiduizhong));
					} else if (task.status == 1) {
						holder.nameView.setText(activity.getString(R.string.zhengzai_xiazai_zhangjie));
					} else if (task.status == 2) {
						holder.nameView.setText(activity.getString(R.string.zhengzai_xiazai_zhangjie));
					} else {
						holder.nameView.setText(activity.getString(R.string.zhengzaixiazai_zhangjie));
					}
				} else {
					// With no task, the bar is hidden but the status text is left as it was.
					holder.progressBar.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Each listener is created once per adapter and shared by every row. Each one reads the row or
	 * book from the tag of the view that was tapped.
	 */
	View.OnLongClickListener itemLongClickListener = new SearchItemLongClickListener(this);

	View.OnClickListener itemClickListener = new SearchResultClickListener(this);

	View.OnClickListener menuClickListener = new TagClickListener2(this);

	View.OnClickListener bookStoreClickListener = new BookMenuClickListener(this);

	View.OnClickListener actionClickListener = new BookItemClickListener3(this);

	/**
	 * Shows a two-action popup next to the tapped view. Both actions carry the row position in
	 * their tags and use actionClickListener.
	 */
	public void showRecommendMenu(View v, int pos) {
		View view = inflater.inflate(R.layout.recomend_item_menu, null);
		TextView addBook = (TextView) view.findViewById(R.id.add_book);
		TextView openToRead = (TextView) view.findViewById(R.id.open_to_read);
		addBook.setTag(pos);
		openToRead.setTag(pos);
		addBook.setOnClickListener(actionClickListener);
		openToRead.setOnClickListener(actionClickListener);
		// The popup is 90 by 100 dp, takes focus, and closes when touched outside.
		popupWindow = new PopupWindow(view);
		popupWindow.setWidth(activity.dpToPx(90.0f));
		popupWindow.setHeight(activity.dpToPx(100.0f));

		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
		// A background drawable is set so that the outside-touch setting can dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		v.getLocationInWindow(location);

		try {
			// Shown in the list's window, 50 dp left of and 30 dp below the anchor. An exception
			// from showing is swallowed, so no popup appears.
			popupWindow.showAtLocation(this.view.listView, Gravity.LEFT | Gravity.TOP, location[0] - activity.dpToPx(50.0f), location[1] + activity.dpToPx(30.0f));
			popupWindow.update();
		} catch (Exception e) {
		}
	}

	/**
	 * Picks the dialog choices from several things: whether the book id is positive, leasing, the
	 * shelf flag, category -100 with shelf membership, the completion status, isNewShelf, whether
	 * a download is active, and updateNotify. Nothing is shown once the activity is finishing.
	 */
	public void showBookMenu(final BookEntity item, boolean bookShelf) {
		if (!activity.isFinishing()) {
			String[] choices;
			if (item.bookId > 0) {
				if ((item.enableBookUnitLease == 1)) {
					choices = new String[] { activity.getString(R.string.liaojie_xiangqing), activity.getString(R.string.piliangshanchu), activity.getString(R.string.jiaru_shujia) };
				} else if (bookShelf) {
					if (item.categoryId == -100) {
						if (BookDao.getBook(item.bookId, activity.app.getQdUserId()) == null)
							choices = new String[] { activity.getString(R.string.liaojie_xiangqing), activity.getString(R.string.piliangshanchu), activity.getString(R.string.jiaru_shujia) };
						else
							choices = new String[] { activity.getString(R.string.liaojie_xiangqing), activity.getString(R.string.piliangshanchu) };
					} else if (!"已经完本".equals(item.bookStatus) && !"已完成".equals(item.bookStatus)) {
						// isNewShelf adds the move-category choice. Whether a download task exists
						// toggles between the update and stop labels.
						if (activity.app.isNewShelf())
							choices = new String[] { DownloadManager2.getInstance().findTask(item.positionThree) == null ? activity.getString(R.string.gengxin_xiazai) : activity
									.getString(R.string.tingzhi_xiazai), activity.getString(R.string.toupiao_hudong), activity.getString(R.string.goumai),
									activity.getString(R.string.piliangshanchu), item.updateNotify == 0 ? activity.getString(R.string.shezhi_gengxin_tixing) : activity
											.getString(R.string.quxiaogengxintixing), activity.getString(R.string.yizhi_zhuomian), activity.getString(R.string.yidongfenlei),
									activity.getString(R.string.chakan_mulu) };
						else
							choices = new String[] { DownloadManager2.getInstance().findTask(item.positionThree) == null ? activity.getString(R.string.gengxin_xiazai) : activity
									.getString(R.string.tingzhi_xiazai), activity.getString(R.string.toupiao_hudong), activity.getString(R.string.goumai),
									activity.getString(R.string.piliangshanchu), item.updateNotify == 0 ? activity.getString(R.string.shezhi_gengxin_tixing) : activity
											.getString(R.string.quxiaogengxintixing), activity.getString(R.string.yizhi_zhuomian), activity.getString(R.string.chakan_mulu) };
					} else {
						if (activity.app.isNewShelf())
							choices = new String[] { DownloadManager2.getInstance().findTask(item.positionThree) == null ? activity.getString(R.string.gengxin_xiazai) : activity
									.getString(R.string.tingzhi_xiazai), activity.getString(R.string.toupiao_hudong), activity.getString(R.string.goumai),
									activity.getString(R.string.piliangshanchu), activity.getString(R.string.yizhi_zhuomian), activity.getString(R.string.yidongfenlei),
									activity.getString(R.string.chakan_mulu) };
						else
							choices = new String[] { DownloadManager2.getInstance().findTask(item.positionThree) == null ? activity.getString(R.string.gengxin_xiazai) : activity
									.getString(R.string.tingzhi_xiazai), activity.getString(R.string.toupiao_hudong), activity.getString(R.string.goumai),
									activity.getString(R.string.piliangshanchu), activity.getString(R.string.yizhi_zhuomian), activity.getString(R.string.chakan_mulu) };
					}
				} else {
					// Outside the shelf, completed books offer no update-reminder choice.
					if ("已经完本".equals(item.bookStatus) || "已完成".equals(item.bookStatus)) {
						if (activity.app.isNewShelf())
							choices = new String[] { activity.getString(R.string.yizhi_zhuomian), activity.getString(R.string.chakan_mulu), activity.getString(R.string.yidongfenlei) };
						else
							choices = new String[] { activity.getString(R.string.yizhi_zhuomian), activity.getString(R.string.chakan_mulu) };
					} else {
						if (activity.app.isNewShelf())
							choices = new String[] { item.updateNotify == 0 ? activity.getString(R.string.gengxintixing) : activity.getString(R.string.quxiaogengxintixing),
									activity.getString(R.string.yizhi_zhuomian), activity.getString(R.string.chakan_mulu), activity.getString(R.string.yidongfenlei) };
						else
							choices = new String[] { item.updateNotify == 0 ? activity.getString(R.string.gengxintixing) : activity.getString(R.string.quxiaogengxintixing),
									activity.getString(R.string.yizhi_zhuomian), activity.getString(R.string.chakan_mulu) };
					}
				}
			} else {
				// Books with a non-positive id get the rename, move, desktop-shortcut set, plus
				// delete when shown from the shelf.
				if (bookShelf) {
					choices = new String[] { activity.getString(R.string.xiugai_shuming), activity.getString(R.string.yidongfenlei), activity.getString(R.string.yizhi_zhuomian),
							activity.getString(R.string.piliangshanchu) };
				} else {
					choices = new String[] { activity.getString(R.string.xiugai_shuming), activity.getString(R.string.yidongfenlei), activity.getString(R.string.yizhi_zhuomian) };
				}
			}
			CustomAlertDialog alertDialog = new CustomAlertDialog(activity);
			// The listener receives the same choices array, so it can map the tapped index back to
			// its label.
			alertDialog.setItems(choices, new BookStorePopClickListener(this, choices, item, alertDialog));
			alertDialog.show();
		}
	}

	/**
	 * Package-level entry point, so the listener classes can reach the private helper.
	 */
	static void showButton(ItemViewHolder2 holder) {
		setButtonVisible(holder);
	}

	private static void setButtonVisible(ItemViewHolder2 holder) {
		holder.bookListButton.setVisibility(View.VISIBLE);
	}

	// Hides the item menus of all rows except the selected one.
	static void hideOtherMenus(BookSearchAdapter adapter) {
		Iterator iter = adapter.progressViews.keySet().iterator();
		while (iter.hasNext()) {
			ItemViewHolder2 holder = (ItemViewHolder2) iter.next();
			Integer pos = (Integer) adapter.progressViews.get(holder);

			if (adapter.selectedIndex != pos && holder.menuLayout.isShown()) {
				SlideAnimationHelper.animateLayout(holder.menuLayout, true);
			}
		}
	}

}
