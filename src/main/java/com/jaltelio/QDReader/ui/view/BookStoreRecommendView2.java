/*
 * Shows a bookstore recommendation page as a pull-to-refresh list. The list has a banner-pager
 * header with a dot indicator and arrows, and a footer holding a channel grid and an ad. loadData
 * sends a single request through HttpHelper with a RecommendJsonCallback and also loads three ad
 * slots. The static updateGallery and updateBookList take the view as an argument. They rebuild
 * the banner pages from galleryJson and the list data from groupJson, so those arrays must be
 * filled before either is called. The helper listener and adapter classes get this view in their
 * constructors and share its fields, reaching private ones through the static accessors.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.callback.LoadablePage;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.HttpUtil;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.tool.LoadingStateController;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.BitmapHelper;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookStoreRecommendView2 extends RelativeLayout implements
		LoadablePage {

	BookStoreActivity activity;
	ApiClient apiClient;
	RecommendBannerPagerAdapter bannerAdapter;
	/**
	 * Stays null until the response is stored. loadData uses null to decide whether to send the
	 * request, and updateBookList does nothing while it is null.
	 */
	public JSONArray groupJson;
	JSONArray recommendList;
	JSONArray galleryJson;
	LayoutInflater inflater;
	RelativeLayout rootLayout;
	LinearLayout loadingLayout;
	PullToRefreshListView listView;
	BookListAdapter5 listAdapter;
	View galleryHeader;
	public QDViewPager galleryPager;
	PopupWindow menuPopup;
	private ImageView pointImage;
	private ImageView leftArrow;
	private ImageView rightArrow;
	LinearLayout footerLayout;
	TextView toTopView;
	GridView footGrid;
	AdView footAd;
	RelativeLayout navMain;
	RelativeLayout navMm;
	RelativeLayout navWx;
	RelativeLayout navComic;
	boolean isGalleryLoaded;
	/**
	 * Index of the highlighted dot when updateGallery draws the indicator bitmap.
	 */
	int galleryPosition = 0;
	BookRecord selectedBook;
	String requestUrl;
	/**
	 * Holds the records from groupBooks whose OrderIdEx is 1, filled in updateBookList.
	 */
	ArrayList topBooks = new ArrayList();
	public boolean shouldRefresh = true;
	/**
	 * One inflated page per banner entry, rebuilt on each updateGallery call.
	 */
	ArrayList<View> galleryViews = new ArrayList<View>();
	Handler uiHandler = new BookListHandler2(this);

	private ChannelGridAdapter gridAdapter;

	/**
	 * Set in loadData from the SettingBookStoreNoImage setting, where "1" means true.
	 */
	boolean noImageMode;

	View.OnClickListener navClickListener = new NavClickListener(this);

	/**
	 * One BookRecord per groupJson entry, in response order.
	 */
	ArrayList groupBooks = new ArrayList();
	JSONObject currentJsonBook = null;
	/**
	 * Index of the first entry of the second GroupId run; 0 means not found yet.
	 */
	int secondGroupIndex = 0;
	/**
	 * Index of the first entry of the third GroupId run; 0 means not found yet.
	 */
	int thirdGroupIndex = 0;
	/**
	 * Counts how often GroupId changes between neighbouring entries while updateBookList walks
	 * groupJson.
	 */
	int groupSwitchCount = 0;
	private ImageLoader imageLoader;
	private LoadingStateController requestLoader;
	View.OnClickListener menuClickListener = new RecommendMenuClickListener2(this);
	public StringCallback dataProvider;
	public BitmapHelper viewHelper;
	View.OnClickListener itemClickListener = new TagClickListener4(this);
	ArrayList featuredBooks = new ArrayList();
	ArrayList extraBooks = new ArrayList();
	JSONArray featuredJson;
	BookRecord selectedModel = null;
	View.OnClickListener moreClickListener = new RecommendBookClickListener(
			this);
	View.OnClickListener refreshClickListener = new MoreClickListener(this);
	AdapterView.OnItemClickListener gridItemClickListener = new ChannelItemClickListener(
			this);
	int loadedPage = 0;
	View.OnClickListener tagClickListener = new TagClickListener5(this);

	/**
	 * These static accessors let the helper classes built with this view read its private members.
	 */
	static ImageLoader getImageLoader(BookStoreRecommendView2 mainView) {
		return mainView.imageLoader;
	}

	static LoadingStateController getRequestLoader(
			BookStoreRecommendView2 mainView) {
		return mainView.requestLoader;
	}

	static ImageView getPointImage(BookStoreRecommendView2 mainView) {
		return mainView.pointImage;
	}

	static String getResourceString(BookStoreRecommendView2 mainView, int resId) {
		return mainView.getString(resId);
	}

	/**
	 * 书库-推荐
	 *
	 * @param homeView
	 *            滑动组件
	 */
	public BookStoreRecommendView2(Context context, ViewPager homeView) {
		super(context);

		// The cast means this view can only be built from a BookStoreActivity; any other context
		// throws ClassCastException.
		this.activity = (BookStoreActivity) context;

		this.imageLoader = new ImageLoader(this.activity);
		this.viewHelper = new BitmapHelper(this.activity);

		this.inflater = LayoutInflater.from(this.activity);
		this.rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.bookstore_recommend_layout, null);
		this.addView(this.rootLayout, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		this.loadingLayout = (LinearLayout) this.rootLayout
				.findViewById(R.id.bookstore_loading);
		this.listView = (PullToRefreshListView) this.rootLayout
				.findViewById(R.id.lstRecommendlist);

		// The header and footer are added here, before any adapter exists, because updateBookList
		// sets the adapter later.
		this.galleryHeader = (LinearLayout) inflater.inflate(
				R.layout.bookstore_recommend_gallery, null);
		this.galleryPager = (QDViewPager) galleryHeader
				.findViewById(R.id.myGallery);
		// Hands the outer pager from the constructor to the banner pager.
		this.galleryPager.setParentPager(homeView);

		this.pointImage = (ImageView) galleryHeader.findViewById(R.id.point);
		this.leftArrow = (ImageView) galleryHeader
				.findViewById(R.id.left_arrow);
		this.rightArrow = (ImageView) galleryHeader
				.findViewById(R.id.right_arrow);

		this.listView.addHeaderView(this.galleryHeader);
		this.isGalleryLoaded = false;

		this.footerLayout = (LinearLayout) inflater.inflate(
				R.layout.bookstore_recomend_footer, null);
		this.listView.addFooterView(this.footerLayout);

		this.toTopView = (TextView) this.footerLayout.findViewById(R.id.to_top);
		// The footer stays invisible until updateBookList has data and shows it.
		this.footerLayout.setVisibility(View.INVISIBLE);
		this.footGrid = (GridView) this.footerLayout
				.findViewById(R.id.foot_grid);

		this.footAd = (AdView) this.footerLayout
				.findViewById(R.id.bookstore_recommend_foot_ad);
		// These views are found through this view, which already contains rootLayout, so the ids
		// come from the main layout.
		this.navMain = (RelativeLayout) findViewById(R.id.bookstore_recommend_nav_main);
		this.navMm = (RelativeLayout) findViewById(R.id.bookstore_recommend_nav_mm);
		this.navWx = (RelativeLayout) findViewById(R.id.bookstore_recommend_nav_wx);
		this.navComic = (RelativeLayout) findViewById(R.id.bookstore_recommend_nav_comic);

		this.navMain.setOnClickListener(this.navClickListener);
		this.navMm.setOnClickListener(this.navClickListener);
		this.navWx.setOnClickListener(this.navClickListener);
		this.navComic.setOnClickListener(this.navClickListener);
		// The comic entry keeps its listener but is hidden.
		this.navComic.setVisibility(View.GONE);

		// The arrows page the banner, and PageChangeListener3 follows the page changes.
		OnClickListener localOnClickListener1 = new PrevPageClickListener2(this);
		this.leftArrow.setOnClickListener(localOnClickListener1);
		OnClickListener localOnClickListener2 = new NextPageClickListener2(this);
		this.rightArrow.setOnClickListener(localOnClickListener2);

		PageChangeListener3 localOnPageChangeListener = new PageChangeListener3(
				this);
		this.galleryPager
				.setOnPageChangeListener(localOnPageChangeListener);

		OnClickListener footerClickListener = new FooterClickListener(this);
		this.footerLayout.setOnClickListener(footerClickListener);

		ReviewRefreshListener refreshListener = new ReviewRefreshListener(this);
		this.listView.setOnRefreshListener(refreshListener);

	}

	@Override
	public final void loadData() {

		// Created on the first call and reused afterwards.
		if (apiClient == null) {
			apiClient = new ApiClient(this.activity);
		}

		// Only the first call (or a call after groupJson is cleared) issues the request and loads
		// the ads; later calls just make sure apiClient exists.
		if (this.groupJson == null) {

			// Only "1" turns on noImageMode; the default "0" and any other value turn it off.
			String noImageStr = SettingsStore.getString("SettingBookStoreNoImage", "0");
			if (noImageStr.equalsIgnoreCase("1")) {
				this.noImageMode = true;
			} else {
				this.noImageMode = false;
			}

			// The list stays hidden until updateBookList makes it visible.
			this.listView.setVisibility(View.GONE);

			// Builds the request URL; for example, site type id 2 gives RECOMMEND_URL followed by
			// "?sid=2".
			requestUrl = new StringBuilder(String.valueOf(ApiUrls.RECOMMEND_URL))
					.append("?sid=").append(this.activity.app.siteTypeId).toString();

			RecommendJsonCallback jsonCallback = new RecommendJsonCallback(this);
			// The same URL and callback go to the loading controller with the loading layout, and
			// listeners reach it through getRequestLoader.
			this.requestLoader = new LoadingStateController(requestUrl, jsonCallback,
					this.loadingLayout);

			com.jaltelio.QDReader.dao.HttpHelper.load(requestUrl, jsonCallback, null);

			// Each of the three ad views gets its own position mark before loadAds.
			AdView localAdView1 = (AdView) this.galleryHeader
					.findViewById(R.id.bookstore_recommend_ad);
			localAdView1.setPositionMark("bookstore1");
			localAdView1.loadAds();

			AdView localAdView2 = (AdView) this.galleryHeader
					.findViewById(R.id.bookstore_recommend_ad1);
			localAdView2.setPositionMark("bookstore");
			localAdView2.loadAds();

			this.footAd.setPositionMark("bookstore4");
			this.footAd.loadAds();

		}

	}

	/**
	 * Rebuilds every banner page from galleryJson, so galleryJson must not be null; its length()
	 * is called right away.
	 */
	static void updateGallery(BookStoreRecommendView2 mainView) {
		mainView.galleryHeader.setVisibility(View.VISIBLE);

		mainView.bannerAdapter = new RecommendBannerPagerAdapter(mainView);
		// Calling removeAll with the list itself empties it, so old pages are dropped before the
		// rebuild.
		mainView.galleryViews.removeAll(mainView.galleryViews);

		for (int i = 0; i < mainView.galleryJson.length(); i++) {
			JSONObject bookGalleryItem = null;
			try {
				bookGalleryItem = mainView.galleryJson.getJSONObject(i);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A null entry ends the loop, so entries after it get no page.
			if (bookGalleryItem == null) {
				break;
			}

			RelativeLayout layoutGalleryItem = (RelativeLayout) mainView.inflater
					.inflate(R.layout.recommend_gallery_item, null);
			ImageView imgBookCover = (ImageView) layoutGalleryItem
					.findViewById(R.id.recommend_header_cover);
			TextView txtBookInfor = (TextView) layoutGalleryItem
					.findViewById(R.id.book_infor);
			TextView txtBookName = (TextView) layoutGalleryItem
					.findViewById(R.id.book_name);
			TextView txtBookAuthor = (TextView) layoutGalleryItem
					.findViewById(R.id.book_author);
			// Strips "<br>" tags so the description shows as plain text.
			txtBookInfor.setText(bookGalleryItem.optString("Description")
					.replaceAll("<br>", ""));
			txtBookName.setText(bookGalleryItem.optString("BookName"));

			if (bookGalleryItem.optString("AuthorName") != null
					&& bookGalleryItem.optString("AuthorName").length() > 0) {
				txtBookAuthor.setVisibility(View.VISIBLE);
				// An author named A is shown as "A/著"; with no author name, the field is hidden.
				txtBookAuthor.setText(new StringBuilder(String
						.valueOf(bookGalleryItem.optString("AuthorName")))
						.append("/著").toString());
			} else {
				txtBookAuthor.setVisibility(View.GONE);
			}

			boolean shouldLoadIntoImageView = false;
			// The setting is read again for each entry; here "0" means covers should be loaded.
			String noImageStr = SettingsStore.getString("SettingBookStoreNoImage", "0");
			if (noImageStr.equalsIgnoreCase("0")) {
				shouldLoadIntoImageView = true;
			}

			// optInt returns 0 for a missing BookId, which sends the entry to the BookStatus
			// branch.
			long bookId = bookGalleryItem.optInt("BookId");

			if (bookId > 0) {
				// The cover is hidden only when images are turned off and there is no network;
				// otherwise it is shown and loaded.
				if ((shouldLoadIntoImageView == false)
						&& (!HttpUtil
								.isNetworkAvailable(mainView.activity))) {
					imgBookCover.setVisibility(View.GONE);
				} else {
					imgBookCover.setVisibility(View.VISIBLE);
					String bookCoverUrl;
					// Ids of 50000000 and above take their cover from the ApiUrls.BOOK_COVER_URL endpoint;
					// smaller ids use the per-book path, for example id 123 becomes
					// ".../books/123/123.jpg".
					if (bookId >= 50000000) {
						bookCoverUrl = new StringBuilder(
								String.valueOf(ApiUrls.BOOK_COVER_URL))
								.append("bookid=").append(bookId).toString();
					} else {
						bookCoverUrl = "http://image.example/books/" + bookId
								+ "/" + bookId + ".jpg";
					}
					// RecommendCoverListener receives this page's views along with the cover load.
					mainView.imageLoader.load(
							bookCoverUrl,
							imgBookCover,
							null,
							new RecommendCoverListener(mainView, layoutGalleryItem,
									txtBookInfor, txtBookName, txtBookAuthor));
				}
			} else {
				// Entries without a positive BookId use their BookStatus string as the image URL;
				// if that is empty, the cover keeps its inflated state.
				if (bookGalleryItem.optString("BookStatus") != null
						&& bookGalleryItem.optString("BookStatus")
								.length() > 0) {
					if ((shouldLoadIntoImageView == false)
							&& (!HttpUtil
									.isNetworkAvailable(mainView.activity))) {
						imgBookCover.setVisibility(View.GONE);
					} else {
						imgBookCover.setVisibility(View.VISIBLE);
						mainView.imageLoader.load(
								bookGalleryItem.optString("BookStatus"),
								imgBookCover);
					}
				}
			}

			mainView.galleryViews.add(layoutGalleryItem);
		}

		mainView.galleryPager.setAdapter(mainView.bannerAdapter);

		// Draws the dot indicator 20dp high, with one dot per galleryJson entry and
		// galleryPosition highlighted.
		mainView.pointImage.setImageBitmap(mainView.activity.createDotsBitmap(
				mainView.activity.dpToPx(20.0F), mainView.galleryJson.length(),
				mainView.galleryPosition));
		mainView.bannerAdapter.notifyDataSetChanged();

	}

	/**
	 * Turns groupJson into BookRecords for the adapters and finds where the second and third
	 * groups begin; with groupJson null, it only makes the list visible.
	 */
	static void updateBookList(BookStoreRecommendView2 mainView) {
		mainView.listView.setVisibility(View.VISIBLE);

		if (mainView.groupJson != null) {

			// Groups are rebuilt from groupJson on each call; counters reset here.
			mainView.groupBooks.clear();
			mainView.topBooks.clear();
			mainView.secondGroupIndex = 0;
			mainView.thirdGroupIndex = 0;
			mainView.groupSwitchCount = 0;

			for (int i = 0; i < mainView.groupJson.length(); i++) {
				// Get single book detail
				mainView.currentJsonBook = mainView.groupJson
						.optJSONObject(i);

				// Convert JSONObject to BookRecord type
				mainView.selectedBook = new BookRecord();
				// The JSON fields go into differently named BookRecord fields, for example BookId
				// into readPosition, GroupId into score and AuthorName into coverPath, so the
				// adapters must read them under these names.
				mainView.selectedBook.readPosition = mainView.currentJsonBook
						.optInt("BookId");
				mainView.selectedBook.categoryName = mainView.currentJsonBook
						.optString("BookName");
				mainView.selectedBook.lastChapterName = mainView.currentJsonBook
						.optString("Description");
				mainView.selectedBook.score = mainView.currentJsonBook
						.optInt("GroupId");
				mainView.selectedBook.bookTitle = mainView.currentJsonBook
						.optString("GroupName");
				mainView.selectedBook.wordCount = mainView.currentJsonBook
						.optInt("OrderIdEx");
				mainView.selectedBook.chapterCount = mainView.currentJsonBook
						.optInt("IsShowCover");
				mainView.selectedBook.authorName = mainView.currentJsonBook
						.optString("CategoryName");
				mainView.selectedBook.coverPath = mainView.currentJsonBook
						.optString("AuthorName");
				mainView.selectedBook.summary = mainView.currentJsonBook
						.optString("From");

				mainView.groupBooks.add(mainView.selectedBook);

				if (mainView.currentJsonBook.optInt("OrderIdEx") == 1) {
					mainView.topBooks.add(mainView.selectedBook);
				}

				// Worked example: with GroupIds 5,5,7,7,9 the first change is at i=2 (count 1, so
				// secondGroupIndex=2) and the next at i=4 (count 2, so thirdGroupIndex=4).
				if ((i > 0)
						&& (mainView.groupJson.optJSONObject(i - 1)
								.optInt("GroupId") != mainView.selectedBook.score)) {
					mainView.groupSwitchCount += 1;
				}

				if ((mainView.groupSwitchCount == 1)
						&& (mainView.secondGroupIndex == 0)) {
					mainView.secondGroupIndex = i;
					Logger.log("set sencond:" + mainView.secondGroupIndex);
				}

				if ((mainView.groupSwitchCount == 2)
						&& (mainView.thirdGroupIndex == 0)) {
					mainView.thirdGroupIndex = i;
					Logger.log("set third:" + mainView.thirdGroupIndex);
				}

			}

			// A new grid adapter is built on each call, and the footer grid is given it below.
			mainView.gridAdapter = new ChannelGridAdapter(mainView, (byte) 0);
			// The list adapter is created and attached only once; later calls clear its selection
			// and refresh it.
			if (mainView.listAdapter == null) {
				mainView.listAdapter = new BookListAdapter5(mainView);
				mainView.listView.setAdapter(mainView.listAdapter);
			}
			mainView.listAdapter.clearSelection();
			mainView.listAdapter.notifyDataSetChanged();

			mainView.footerLayout.setVisibility(View.VISIBLE);
			mainView.toTopView.setVisibility(View.VISIBLE);
			mainView.toTopView.setText(mainView.getString(R.string.huidaodingbu));

			mainView.footGrid.setVisibility(View.VISIBLE);
			// Site type 0 gets five grid columns and every other site type gets four.
			if (mainView.activity.app.siteTypeId == 0) {
				mainView.footGrid.setNumColumns(5);
			} else {
				mainView.footGrid.setNumColumns(4);
			}

			if (mainView.gridAdapter != null) {
				mainView.footGrid.setAdapter(mainView.gridAdapter);
				mainView.footGrid
						.setOnItemClickListener(mainView.gridItemClickListener);
			}

		}

		return;
	}

	/**
	 * Starts ShowBookActivity with the id in the "QDBookId" extra.
	 */
	public final void openBook(int bookId) {
		Intent intent = new Intent();
		intent.putExtra("QDBookId", bookId);
		intent.setClass(this.activity, ShowBookActivity.class);
		this.activity.startActivity(intent);
	}

	/**
	 * Shows a small popup with add and open actions near the pressed row.
	 */
	public final void showBookMenu(View view, int position) {
		View menuView = this.inflater.inflate(
				R.layout.recomend_item_menu, null);
		TextView addBookView = (TextView) menuView.findViewById(R.id.add_book);
		TextView openView = (TextView) menuView
				.findViewById(R.id.open_to_read);
		// The row position is stored as the tag on both actions, so the shared menuClickListener
		// can tell which row was meant.
		addBookView.setTag(position);
		openView.setTag(position);
		addBookView.setOnClickListener(this.menuClickListener);
		openView.setOnClickListener(this.menuClickListener);

		this.menuPopup = new PopupWindow(menuView);
		// Fixed size of 90dp by 100dp, converted to pixels for the screen density.
		this.menuPopup.setWidth(this.activity.dpToPx(90.0F));
		this.menuPopup.setHeight(this.activity.dpToPx(100.0F));
		this.menuPopup.setFocusable(true);
		this.menuPopup.setTouchable(true);
		this.menuPopup.setOutsideTouchable(true);
		this.menuPopup.setAnimationStyle(R.style.PopupAnimationAlpha);
		// A background drawable is set along with outside touches so that a touch outside can
		// close the popup.
		this.menuPopup.setBackgroundDrawable(new BitmapDrawable());

		// The popup goes 50dp left of and 30dp below the pressed view's position in its window.
		int[] position2 = new int[2];
		view.getLocationInWindow(position2);
		// Any exception while showing is swallowed, so the menu simply does not appear.
		try {
			this.menuPopup.showAtLocation(this.listView, 51, position2[0]
					- this.activity.dpToPx(50.0F), position2[1]
					+ this.activity.dpToPx(30.0F));
			this.menuPopup.update();
		} catch (Exception localException) {
		}
	}

	/**
	 * Builds one clickable tag chip with 14dp side and 5dp vertical padding; clicks go to
	 * tagClickListener.
	 */
	public final View createTagView(String tag) {
		TextView eachTag = new TextView(this.activity);
		eachTag.setText(tag);
		eachTag.setTextSize(13);
		eachTag.setBackgroundResource(R.drawable.v5_bookstore_grid_selector);
		eachTag.setPadding(this.activity.dpToPx(14.0F),
				this.activity.dpToPx(5.0F), this.activity.dpToPx(14.0F),
				this.activity.dpToPx(5.0F));
		eachTag.setTextColor(this.getResources().getColor(R.color.main_text));
		eachTag.setOnClickListener(this.tagClickListener);

		return eachTag;
	}

	/**
	 * Asks the activity for the string, because this view has no getString of its own.
	 */
	private String getString(int resId) {
		return this.activity.getString(resId);
	}
}
