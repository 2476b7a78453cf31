/*
 * Shows a pull-to-refresh list of books and loads its first page as JSON from a URL. The
 * constructors inflate the layout and give each list listener this view, so they share its fields.
 * Callers set `url` through `addFooter` before `loadData`, which passes `url` and a
 * `BookListJsonCallback` to `HttpHelper.load` only while `items` is null. `updateView` then sends
 * `data` to `dataSource`, adds an ad header if the list has no header, and binds `items` to a
 * `BookListAdapter`. `loadNextPage` bumps `pageIndex` and hands a `SearchUrlRunnable` to the
 * activity's background runner.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BitmapHelper;
import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.SubjectActivity;
import com.jaltelio.QDReader.ui.v3.view.BookListAdapter;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookStore_BookList extends RelativeLayout {
	private SearchItemCallback adapter;
	public BitmapHelper dataHelper;
	BaseActivity activity;
	
	ApiClient apiClient;
	BookListAdapter bookListAdapter;
	int pageIndex;
	String sectionUrl;
	LinearLayout rootView, footerView;
	PullToRefreshListView listView;
	LayoutInflater inflater;
	SimpleDateFormat dateFormat;
	
	String adKey;
	String url, moreUrl;
	String title;
	TextView footerName;
	public LinearLayout loadingLayout;
	JSONObject data;
	JSONArray items;
	boolean canLoad = true;
	public boolean isLoading = false;
	public boolean loadingMore = false;
	public boolean isRefreshing = false;
	public boolean fromHome = false;
	boolean noImageMode;
	public boolean scrollEnabled = true;
	public SearchRetryListener callback;
	public JsonCallback dataSource;

	public BookStore_BookList(Context context) {
		super(context);
		activity = (BaseActivity) context;
		initView();
	}

	public BookStore_BookList(Context context, AttributeSet attr) {
		super(context, attr);
		activity = (BaseActivity) context;
		initView();
	}
	
	public BookStore_BookList(Context context, boolean fromHome) {
		super(context);
		this.activity = (BaseActivity) context;
		this.fromHome = fromHome;
		initView();
	}

	/**
	 * Static accessor so code outside the class can read the private `adapter` field of a given
	 * instance.
	 */
	static SearchItemCallback getAdapter(BookStore_BookList list) {
		return list.adapter;
	}
	
	public final void setCallback(SearchRetryListener callback) {
		this.callback = callback;
	}

	public final void setUrlAndTitle(String url, String title) {
		this.sectionUrl = url;
		this.title = title;
	}
	
	private void initView() {
		canLoad = true;
		this.dataHelper = new BitmapHelper(activity);
		inflater = LayoutInflater.from(activity);
		// Inflated with no parent, so its size comes from the match-parent (-1, -1) params used
		// when adding it below.
		rootView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
		this.addView(rootView, lp);
		this.listView = (PullToRefreshListView) rootView.findViewById(R.id.lstBooklist);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.bookstore_loading);
		// `kk` prints the hour as 1 to 24, so midnight shows as 24:00.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
		// All four listeners take this view, so they read and change the same fields, such as the
		// loading flags and `pageIndex`.
		listView.setOnItemClickListener(new BookListItemClickListener(this));
		listView.setOnScrollListener(new BookListScrollListener(this));
		listView.setOnTouchListener(new BookListTouchListener(this));
		listView.setOnRefreshListener(new BookListRefreshListener(this));
	}

	/**
	 * Clears the `canLoad` flag that `initView` sets to true.
	 */
	public final void markLoaded() {
		this.canLoad = false;
	}
	
	/**
	 * `url` stored here is the address `loadData` fetches, so this must run before `loadData` or
	 * `url.indexOf` there meets a null.
	 */
	public final void addFooter(final String url, final String moreUrl) {
		this.url = url;
		this.moreUrl = moreUrl;
		// With a null or empty `moreUrl`, no footer is built and `footerView` and `footerName`
		// stay null.
		if ((this.moreUrl != null) && (this.moreUrl.length() > 0)) {
			OnClickListener listener = new RefreshClickListener(this);
			footerView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist_footer, null);
			footerView.setOnClickListener(listener);
			footerName = (TextView) footerView.findViewById(R.id.bookstore_booklist_footer_name);
			// For `HotBookActivity`, the footer is built and gets its click listener, but it is
			// attached only when `from` is neither "ShowBookMain" nor "LastPage".
			if (activity instanceof HotBookActivity) {
				// no footer when opened from "ShowBookMain" or "LastPage"
				if(((HotBookActivity) activity).from != null && (((HotBookActivity) activity).from.equals("ShowBookMain") || ((HotBookActivity) activity).from.equals("LastPage")) )
					;
				else
					listView.addFooterView(footerView);
			} else {
				listView.addFooterView(footerView);
			}
		}
	}

	public final void loadData() {
		if (apiClient == null)
			apiClient = new ApiClient(activity);
		// Each full load restarts at page 1, so the first `loadNextPage` call asks for page 2.
		pageIndex = 1;
		// Only the stored value "1", in any case, turns no-image mode on; a missing setting
		// defaults to "0", which means off.
		if (SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("1"))
			noImageMode = true;
		else
			noImageMode = false;
		// Once `items` is set, later calls fetch nothing and only reset `pageIndex` and
		// `noImageMode`.
		if (items == null) {
			// The third argument is null when the host (`HotBookActivity`,
			// `AllFinishedBookActivity` or `SubjectActivity`) already shows its own loading state;
			// otherwise this view's `loadingLayout` is passed.
			com.jaltelio.QDReader.dao.HttpHelper.load(url, new BookListJsonCallback(this), (activity instanceof HotBookActivity ? (((HotBookActivity) activity).isLoadingVisible() ? null : loadingLayout): (activity instanceof AllFinishedBookActivity ? (((AllFinishedBookActivity) activity).isLoading() ? null : loadingLayout) : (activity instanceof SubjectActivity ? (((SubjectActivity) activity).isLoadingVisible() ? null : loadingLayout) : loadingLayout))));
			// the substrings below are computed but not used
			if (url.indexOf("?") >= 0) {
				this.url.substring(this.url.lastIndexOf("/") + 1, this.url.indexOf("?"));
				this.url.substring(this.url.indexOf("?") + 1, this.url.length());
			} else {
				this.url.substring(this.url.lastIndexOf("/") + 1, this.url.length());
			}
		}
	}

	public final void loadNextPage() {
		pageIndex++;
		// The page fetch runs through the activity's background runner, not on the calling thread.
		activity.runInBackground(new SearchUrlRunnable(this));
	}

	public final void addHeader(View header) {
		listView.addHeaderView(header);
	}
	
	public final void updateView() {
		// `dataSource` gets the raw `data` object before any header or adapter work.
		if (this.dataSource != null)
			this.dataSource.onResult(data);
		// An ad header is added only when there is no header yet, so a header added earlier
		// through `addHeader` stops the ad from appearing.
		if (listView.getHeaderViewsCount() == 0) {
			final AdView ad = new AdView(activity, adKey);
			ad.loadAds();
			listView.addHeaderView(ad);
		}
		// The adapter is built and given `items` only on the first call; later calls only notify
		// it of changes.
		if (bookListAdapter == null) {
			bookListAdapter = new BookListAdapter(activity, scrollEnabled);
			bookListAdapter.setSearchKey(sectionUrl);
			bookListAdapter.setBooks(items);
			bookListAdapter.resetSelectedPosition();
			listView.setAdapter(bookListAdapter);
		}
		bookListAdapter.notifyDataSetChanged();
	}
	
	public final void openBook(int bookId) {
		Intent intent = new Intent();
		// The book id travels as the int extra "QDBookId".
		intent.putExtra("QDBookId", bookId);
		intent.setClass(activity, ShowBookActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Built during field setup with this view, so it can reach the same fields as the listeners.
	 */
	Handler handler = new BookListHandler(this);
}
