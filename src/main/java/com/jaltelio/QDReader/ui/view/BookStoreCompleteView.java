/*
 * Shows the book store's finished-books page: a list of books under three tabs whose keys and
 * labels come from the tabConfig JSON array. loadData builds a request URL from the site type and
 * the current tabKey, shows the loading placeholder and passes the response to
 * SearchProgressCallback. onTabSelected switches tabKey and then either reloads or rebuilds the
 * list from the cached array for that tab. populateList turns the selected JSONArray into
 * BookRecord objects in shownBooks for the adapter. Static accessors let the package's listener
 * and handler classes read and change private state such as the loader, colors, selection index
 * and scroll position.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.callback.LoadablePage;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.tool.LoadingStateController;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookStoreCompleteView extends LinearLayout implements
		LoadablePage {
	private LinearLayout navContainer;
	private LoadingStateController loader;

	BookFinishAdapter listAdapter;

	/**
	 * Static accessor so the package's helper classes can reach the private imageLoader.
	 */
	static ImageLoader getImageLoader(BookStoreCompleteView owner) {
		return owner.imageLoader;
	}

	public BookStoreCompleteView(Context parent) {
		super(parent);
		// The context must be a BookStoreActivity, because any other Context makes this cast throw
		// ClassCastException.
		activity = (BookStoreActivity) parent;
		whiteColor = this.getResources().getColor(R.color.white);
		blackColor = getResources().getColor(R.color.btn_black);
		imageLoader = new ImageLoader(activity);

		inflater = LayoutInflater.from((Context) activity);
		// Inflated with no parent, so the constructor supplies full-size layout params when adding
		// it to this view.
		rootView = ((LinearLayout) inflater.inflate(
				R.layout.bookstore_complete_layout, null));
		LayoutParams params = new LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		this.addView(rootView, params);

		// 加载占位图
		loadingView = (LinearLayout) rootView
				.findViewById(R.id.bookstore_loading);
		completeContainer = (RelativeLayout) rootView
				.findViewById(R.id.bookstore_complete_container);

		// lsv列表
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.lstCompletelist);

		// ListView的头部和脚部的view载入
		headerView = (LinearLayout) inflater.inflate(
				R.layout.bookstore_completeview_header, null);
		footerView = (LinearLayout) inflater.inflate(
				R.layout.bookstore_complete_view_footer, null);
		bookInfoLayout = (TableLayout) headerView
				.findViewById(R.id.bookstore_showbook_info_layout);

		// The footer stays invisible until loadBanners has banner data to show.
		footerView.setVisibility(View.INVISIBLE);

		// 四张轮次封面
		coverImage1 = (ImageView) headerView.findViewById(R.id.image1);
		coverImage2 = (ImageView) headerView.findViewById(R.id.image2);
		coverImage3 = (ImageView) headerView.findViewById(R.id.image3);
		coverImage4 = (ImageView) headerView.findViewById(R.id.image4);
		// 设置图片的点击事件
		coverImage1.setOnClickListener(clickListener);
		coverImage2.setOnClickListener(clickListener);
		coverImage3.setOnClickListener(clickListener);
		coverImage4.setOnClickListener(clickListener);

		// 这是滑动顶部的那个头，需要单独处理点击事件
		navView = (LinearLayout) LayoutInflater.from(activity)
				.inflate(R.layout.bookstore_complete_nav, listView, false);
		navView.findViewById(R.id.all_book).setOnClickListener(clickListener);
		this.classicsTab = (TextView) navView.findViewById(R.id.classics);
		classicsTab.setOnClickListener(clickListener);
		this.finishTab = ((TextView) navView.findViewById(R.id.finish));
		finishTab.setOnClickListener(clickListener);
		this.mmTab = ((TextView) navView.findViewById(R.id.mm));
		mmTab.setOnClickListener(clickListener);
		// 经典选项初始选定
		classicsTab.setEnabled(false);
		classicsTab.setTextColor(whiteColor);

		// 将头部封面添加进列表，导航栏添加进容器
		listView.addHeaderView(headerView);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		completeContainer.addView(navView, -1, -2);

		// Each listener receives this view so it can use the static accessors.
		this.listView.setOnScrollListener(new ScrollVisibilityListener(this));
		this.listView.setOnItemClickListener(new BookItemClickListener2(this));
		this.listView.setOnRefreshListener(new CoverUrlRefreshListener(this));
	}

	static LoadingStateController getLoader(BookStoreCompleteView owner) {
		return owner.loader;
	}

	static int getWhiteColor(BookStoreCompleteView owner) {
		return owner.whiteColor;
	}

	static List getAllBooks(BookStoreCompleteView owner) {
		return owner.allBooks;
	}

	static int getSelectedIndex(BookStoreCompleteView owner) {
		return owner.selectedIndex;
	}

	static void setSelectedIndex(BookStoreCompleteView owner, int index) {
		owner.selectedIndex = index;
	}

	static void setScrollPosition(BookStoreCompleteView owner, int position) {
		owner.scrollPosition = position;
	}

	static int getScrollPosition(BookStoreCompleteView owner) {
		return owner.scrollPosition;
	}

	static LinearLayout getNavContainer(BookStoreCompleteView owner) {
		return owner.navContainer;
	}

	static void setNavContainer(BookStoreCompleteView owner, LinearLayout layout) {
		owner.navContainer = layout;
	}

	BookStoreActivity activity;
	/**
	 * Key of the selected tab from tabConfig; it is sent as siteId in the request and compared in
	 * populateList to pick the cached array.
	 */
	int tabKey;
	ApiClient dataManager;
	JSONArray tabConfig;
	JSONArray firstTabList;
	JSONArray classicsList;
	JSONArray thirdTabList;
	/**
	 * Null means the current tab's list is not shown yet; loadData only sends a request while it
	 * is null, and onTabSelected clears it before switching.
	 */
	public JSONArray currentList;
	JSONArray bannerList;
	boolean noImageMode;
	String requestUrl;
	LinearLayout rootView;
	LinearLayout loadingView;
	RelativeLayout completeContainer;
	PullToRefreshListView listView;
	LinearLayout footerView;
	TableLayout bookInfoLayout;
	LayoutInflater inflater;
	int currentPage = 0;
	int selectedTab = 0;
	JSONArray recommendList;
	int pageNumber = 1;
	private List allBooks = new ArrayList();
	private int selectedIndex = 0;

	private int scrollPosition;
	ImageView coverImage1;

	ImageView coverImage2;
	ImageView coverImage3;
	ImageView coverImage4;
	TextView classicsTab;
	TextView finishTab;
	TextView mmTab;
	LinearLayout navView;
	View headerView;
	Handler uiHandler = new RecommendMessageHandler(this);

	View.OnClickListener clickListener = new CompleteTabClickListener(this);
	View.OnClickListener itemClickListener = new CompleteItemClickListener(this);
	View.OnClickListener actionClickListener = new CompleteActionClickListener(this);
	AdView adView;
	// 轮次页面第二图片
	AdView secondAdView;
	private int whiteColor;
	private int blackColor;
	private ImageLoader imageLoader;
	ArrayList pageBooks = new ArrayList();
	ArrayList classicBooks = new ArrayList();
	ArrayList<BookRecord> shownBooks = new ArrayList<BookRecord>();
	JSONObject currentItem = null;
	BookRecord currentBook;
	ArrayList finishedBooks = new ArrayList();
	ArrayList tabBooks = new ArrayList();

	@Override
	public final void loadData() {
		// Created lazily on the first load and reused afterwards.
		if (this.dataManager == null)
			this.dataManager = new ApiClient(activity);
		// Once a list is shown, further calls do nothing until currentList is cleared again.
		if (this.currentList == null) {
			// 设置是否无图模式
			if (SettingsStore.getString("SettingBookStoreNoImage", "0")
					.equalsIgnoreCase("1"))
				noImageMode = true;
			else
				noImageMode = false;
			// Clearing the banners makes loadBanners return early until new banner data is set.
			bannerList = new JSONArray();

			// Content is hidden and the placeholder shown while the request is in flight.
			bookInfoLayout.setVisibility(View.GONE);
			completeContainer.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);

			// Example: with siteTypeId 1 and tabKey 5 the URL is FINISH_DATA_URL followed by
			// "?sid=1&siteId=5".
			requestUrl = new StringBuilder(String.valueOf(ApiUrls.FINISH_DATA_URL))
					.append("?sid=").append(this.activity.app.siteTypeId)
					.append("&siteId=").append(this.tabKey)
					.toString();
			SearchProgressCallback responseCallback = new SearchProgressCallback(
					this);
			// The loader and the request share one callback instance and one URL.
			this.loader = new LoadingStateController(this.requestUrl,
					responseCallback, this.loadingView);
			com.jaltelio.QDReader.dao.HttpHelper.load(this.requestUrl,
					responseCallback, (View) null);
			this.activity.app.pendingCount = 234;

			// Both ad views are looked up in the header and their ads reloaded on each fresh load.
			adView = (AdView) headerView.findViewById(R.id.complete_view_ad);
			// 初始化轮次推荐页面第二图片
			secondAdView = (AdView) headerView
					.findViewById(R.id.complete_view_ad1);
			// 设置广告位标示
			adView.setPositionMark("finishbook");
			adView.loadAds();
			// 第二位广告位标示
			secondAdView.setPositionMark("finishbook1");
			secondAdView.loadAds();
		}
	}

	public final void onTabSelected(int index) {
		// Reattaches the current adapter; before the first populateList it is still null.
		listView.setAdapter(this.listAdapter);

		// Example: index 1 takes the Key of tabConfig entry 1; if classicsList is cached the list
		// is rebuilt without a request, otherwise loadData fetches it because currentList was just
		// cleared. An index outside 0 to 2 leaves tabKey unchanged but still logs the event.
		if (index == 0) {
			this.tabKey = tabConfig.optJSONObject(0).optInt("Key");
			this.currentList = null;
			if (this.firstTabList == null)
				this.loadData();
			else
				populateList();
		} else if (index == 1) {
			this.tabKey = tabConfig.optJSONObject(1).optInt("Key");
			this.currentList = null;
			if (this.classicsList == null)
				loadData();
			else
				populateList();
		} else if (index == 2) {
			this.tabKey = tabConfig.optJSONObject(2).optInt("Key");
			this.currentList = null;
			if (thirdTabList == null)
				loadData();
			else
				populateList();
		}
		// Logs the tab key of the selection together with the device IMEI held by the app.
		this.activity.logCmfuEvent("GetCompleteSite", "", "",
				String.valueOf(this.tabKey), "", this.activity.app.imei);
	}

	// 加载头部封面图片
	protected final void loadBanners() {
		// Past this check the code reads four entries, one per cover image.
		if (this.bannerList == null || bannerList.length() == 0) {
			return;
		}

		bookInfoLayout.setVisibility(View.VISIBLE);
		String str0 = bannerList.optJSONObject(0).optString("ImageUrl");
		String str1 = bannerList.optJSONObject(1).optString("ImageUrl");
		String str2 = bannerList.optJSONObject(2).optString("ImageUrl");
		String str3 = bannerList.optJSONObject(3).optString("ImageUrl");
		this.imageLoader.loadImage(str0, coverImage1);
		this.imageLoader.loadImage(str1, coverImage2);
		this.imageLoader.loadImage(str2, coverImage3);
		this.imageLoader.loadImage(str3, coverImage4);
		this.footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Marks the tab at index as selected and enables the other two with black text; any other
	 * index changes nothing.
	 */
	static void updateTabState(BookStoreCompleteView owner,
			int index) {
		if (index == 0) {
			owner.classicsTab.setEnabled(false);
			owner.classicsTab.setTextColor(owner.whiteColor);
			owner.finishTab.setEnabled(true);
			owner.finishTab.setTextColor(owner.blackColor);
			owner.mmTab.setEnabled(true);
			owner.mmTab.setTextColor(owner.blackColor);
		} else if (index == 1) {
			owner.classicsTab.setEnabled(true);
			owner.classicsTab.setTextColor(owner.blackColor);
			owner.finishTab.setEnabled(false);
			owner.finishTab.setTextColor(owner.whiteColor);
			owner.mmTab.setEnabled(true);
			owner.mmTab.setTextColor(owner.blackColor);
		} else if (index == 2) {
			owner.classicsTab.setEnabled(true);
			owner.classicsTab.setTextColor(owner.blackColor);
			owner.finishTab.setEnabled(true);
			owner.finishTab.setTextColor(owner.blackColor);
			owner.mmTab.setEnabled(false);
			owner.mmTab.setTextColor(owner.whiteColor);
		}
	}

	/**
	 * Lets the package's helper classes rebuild the list from cached data.
	 */
	static void refreshList(BookStoreCompleteView owner) {
		owner.populateList();
	}

	// 此方法重新构造完结书目列表内容
	private void populateList() {
		// 按当前分类选择数据
		if (this.tabKey == tabConfig.optJSONObject(0).optInt("Key"))
			currentList = firstTabList;
		else if (this.tabKey == tabConfig.optJSONObject(1).optInt("Key"))
			currentList = classicsList;
		else if (this.tabKey == tabConfig.optJSONObject(2).optInt("Key")) {
			currentList = thirdTabList;
		}
		// Null here means the selected tab's data has not arrived yet.
		if (currentList == null) {
			return;
		}

		// 清空之前显示的列表
		shownBooks.clear();
		tabBooks.clear();
		// 组装list
		for (int i = 0; i < currentList.length(); i++) {
			currentItem = currentList.optJSONObject(i);
			currentBook = new BookRecord();
			currentBook.bookId = currentItem.optInt("BookId");// 书籍id
			currentBook.bookTitle = currentItem.optString("BookName");// 书名
			currentBook.summary = currentItem.optString("Description");// 详情
			currentBook.score = currentItem.optInt("GroupId");
			currentBook.coverPath = currentItem.optString("GroupName");
			currentBook.wordCount = currentItem.optInt("OrderIdEx");
			currentBook.newChapterCount = currentItem.optInt("IsShowCover");
			currentBook.categoryName = currentItem.optString("CategoryName");// 分类名称
			currentBook.authorName = currentItem.optString("AuthorName");// 作者名称
			currentBook.readPosition = currentItem.optInt("EnableBookUnitBuy");
			currentBook.chapterCount = currentItem.optInt("EnableBookUnitLease");
			shownBooks.add(currentBook);

			// tabBooks holds the subset of shownBooks whose OrderIdEx is 0; the same value is
			// stored as wordCount.
			if (currentItem.optInt("OrderIdEx") == 0)
				tabBooks.add(currentBook);
		}
		// The adapter is created only on the first rebuild; later calls just notify it of the new
		// contents.
		if (this.listAdapter == null) {
			listAdapter = new BookFinishAdapter(this);
			listAdapter.clearSelection();
			listView.setAdapter(listAdapter);
		}

		listAdapter.notifyDataSetChanged();
		// Tab labels are refreshed from each tabConfig entry's Value on every rebuild.
		classicsTab.setText(tabConfig.optJSONObject(0).optString("Value"));
		finishTab.setText(tabConfig.optJSONObject(1).optString("Value"));
		mmTab.setText(tabConfig.optJSONObject(2).optString("Value"));
	}

	/**
	 * Opens the book detail screen, passing the id under the extra "QDBookId".
	 */
	public final void openBook(int QDBookId) {
		Intent intent = new Intent();
		intent.putExtra("QDBookId", QDBookId);
		intent.setClass(this.activity, ShowBookActivity.class);
		this.activity.startActivity(intent);
	}

	/**
	 * Attaches an add-to-shelf listener to the row's avatarImage, bound to this view, the holder
	 * and the row index.
	 */
	static void bindItemClick(BookStoreCompleteView owner,
			ForumViewHolder holder, int index) {
		holder.avatarImage.setOnClickListener(new AddToShelfClickListener(
				owner, holder, index));
	}
}
