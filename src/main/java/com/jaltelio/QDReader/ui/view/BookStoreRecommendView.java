/*
 * Builds the book-store recommendation page: a pull-to-refresh list with a banner gallery as its
 * header and a back-to-top footer. loadData requests the recommend URL for the current site type,
 * but only while recommendList is still null. When RecommendLoadHandler receives a successful
 * response, it stores the RecommendList and CoverBookList arrays here and then calls
 * updateRecommendList and loadGalleryView. updateRecommendList turns each entry into a BookRecord,
 * and loadGalleryView builds one banner page per cover entry. The helper listener classes keep a
 * reference to this view and use its package-level getters; showBookMenu opens a two-button popup
 * for one recommended book.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.callback.LoadablePage;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.HttpUtil;
import com.jaltelio.QDReader.model.BookEntity;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookStoreRecommendView extends LinearLayout implements
		LoadablePage {
	/**
	 * Cast from the constructor's context, so constructing this view with any context other than a
	 * BookStoreActivity throws ClassCastException.
	 */
	BookStoreActivity activity;
	/**
	 * Holds only the records whose OrderIdEx is 1; showBookMenu indexes into this list, not into
	 * allBooks.
	 */
	ArrayList<BookRecord> recommendBooks = new ArrayList<BookRecord>();
	private LoadingStateController requestTask;

	/**
	 * Every parsed record, in response order; cleared and refilled on each updateRecommendList
	 * call.
	 */
	ArrayList allBooks = new ArrayList();
	/**
	 * Stays null until a response is parsed; loadData treats null as "not loaded yet" and issues
	 * no request otherwise.
	 */
	public JSONArray recommendList;
	BookRecord bookItem;
	JSONObject currentItem = null;
	JSONObject response;
	JSONArray coverBookList;
	String apiLink;

	// 视图控件
	RelativeLayout rootLayout;
	LinearLayout loadingLayout;
	PullToRefreshListView listView;
	LinearLayout footerLayout;
	private LinearLayout recommendLayout;
	View galleryHeader;

	boolean isLoading;
	TextView toTopView;
	
	// 布局
	LayoutInflater inflater;
	BookListAdapter2 listAdapter;
	BookBannerAdapter galleryAdapter;
	private ViewPager pager;
	private List<View> galleryViews = new ArrayList<View>();
	private QDViewPager galleryPager;
	private ImageView pointIcon;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private int galleryIndex;

	private ImageLoader imageLoader;
	public BookStoreListener storeListener;
	
	public BitmapHelper displayHelper;
	/**
	 * Index of the highlighted dot passed to createDotsBitmap when the gallery is first built.
	 */
	int currentPage = 0;
	boolean noImage;
	/**
	 * Index of the first record of the second GroupId run. 0 means unset, which is unambiguous
	 * because a group change can never happen at index 0.
	 */
	int secondGroupStart=0;
	int thirdGroupStart=0;
	/**
	 * Counts GroupId changes between neighbouring records; for GroupIds 5,5,7,7,9 it reaches 1 at
	 * i=2 and 2 at i=4, so secondGroupStart becomes 2 and thirdGroupStart becomes 4.
	 */
	int groupChangeCount=0;
	ApiClient apiClient;
	/**
	 * The no-argument Handler binds to the looper of the thread constructing this view.
	 */
	Handler handler = new RecommendLoadHandler(this);
	ArrayList coverBookItems = new ArrayList();
	ArrayList hotBooks = new ArrayList();

	ImageLoader getImageLoader() {
		return this.imageLoader;
	}

	ImageView getPointIcon() {
		return this.pointIcon;
	}

	QDViewPager getGalleryPager() {
		return this.galleryPager;
	}
	
	/**
	 * Header and footer are added here, before updateRecommendList ever calls setAdapter.
	 */
	public BookStoreRecommendView(Context context, ViewPager pager) {
		super(context);
		this.activity = (BookStoreActivity) context;
		this.pager = pager;
		this.imageLoader = new ImageLoader(activity);
		this.displayHelper = new BitmapHelper(activity);
		BitmapHelper helper = displayHelper;
		inflater = LayoutInflater.from(this.activity);

		rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.bookstore_recommend_layout, null);
		LayoutParams params2 = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		this.addView(rootLayout,params2);
		loadingLayout = (LinearLayout) rootLayout
				.findViewById(R.id.bookstore_loading);
		listView = (PullToRefreshListView) rootLayout.findViewById(R.id.lstRecommendlist);

		galleryHeader = (LinearLayout) inflater.inflate(
				R.layout.bookstore_sitetype_gallery, null);
		galleryPager = (QDViewPager) galleryHeader.findViewById(R.id.myGallery);
		galleryPager.setParentPager(pager);
		pointIcon = (ImageView) galleryHeader.findViewById(R.id.point);
		leftArrow = (ImageView) galleryHeader.findViewById(R.id.left_arrow);
		rightArrow = (ImageView) galleryHeader.findViewById(R.id.right_arrow);

		listView.addHeaderView(galleryHeader);
		isLoading = false;
		footerLayout = (LinearLayout) inflater.inflate(
				R.layout.bookstore_recomend_footer, null);

		listView.addFooterView(footerLayout);
		toTopView = (TextView) footerLayout.findViewById(R.id.to_top);
		
		//默认脚部视图隐藏，直到有数据
		footerLayout.setVisibility(View.INVISIBLE);
		
		leftArrow.setOnClickListener(new PrevPageClickListener(this));

		rightArrow.setOnClickListener(new NextPageClickListener(this));
		galleryPager
				.setOnPageChangeListener(new PageChangeListener(this));
		footerLayout.setOnClickListener(new ResetSelectionClickListener(this));

		listView.setOnRefreshListener(new BookStoreRefreshListener(this));

	}

	LoadingStateController getRequestTask() {
		return this.requestTask;
	}

	List<View> getGalleryViews() {
		return this.galleryViews;
	}

	int getGalleryIndex() {
		return this.galleryIndex;
	}

	//刷新listView
	void updateRecommendList() {
		if (storeListener != null) {
			BookStoreListener listener = storeListener;
			JSONObject result = response;
		}
		listView.setVisibility(View.VISIBLE);
		if (recommendList != null) {
			allBooks.clear();
			recommendBooks.clear();
			// The loop body creates the adapter on the first record only; if the array is empty,
			// no adapter is set and the footer is not shown.
			for (int i = 0; i < recommendList.length(); i++) {
				currentItem = recommendList.optJSONObject(i);
				bookItem = new BookRecord();
				bookItem.readPosition = currentItem.optInt("BookId");
				bookItem.categoryName = currentItem.optString("BookName");
				bookItem.lastChapterName = currentItem.optString("Description");
				bookItem.score = currentItem.optInt("GroupId");
				bookItem.bookTitle = currentItem.optString("GroupName");
				bookItem.wordCount = currentItem.optInt("OrderIdEx");
				bookItem.chapterCount = currentItem.optInt("IsShowCover");
				bookItem.authorName = currentItem.optString("CategoryName");
				bookItem.coverPath = currentItem.optString("AuthorName");
				bookItem.newChapterCount = currentItem.optInt("WholeSale");
				allBooks.add(bookItem);
				if(currentItem.optInt("OrderIdEx") == 1){
					recommendBooks.add(bookItem);
				}
				// Compares this record's GroupId (stored in score) with the previous entry's
				// GroupId.
				if(i>0){
				   JSONObject tempObj = recommendList.optJSONObject(i-1);
				   if(tempObj.optInt("GroupId")!=bookItem.score){
					   groupChangeCount++;
				   }
				}
				if(groupChangeCount==1 && secondGroupStart==0){
					secondGroupStart = i;
					Logger.log("set sencond:" + secondGroupStart);
				}
				if(groupChangeCount==2 && thirdGroupStart==0){
					thirdGroupStart = i;
					Logger.log("set third:" + thirdGroupStart);
				}
			
				if (listAdapter == null) {
					listAdapter = new BookListAdapter2(BookStoreRecommendView.this);
					listAdapter.clearSelection();
					listView.setAdapter(listAdapter);
				}
				listAdapter.notifyDataSetChanged();
				footerLayout.setVisibility(View.VISIBLE);
				toTopView.setVisibility(View.VISIBLE);
				toTopView.setText(activity.getString(R.string.huidaodingbu));
			}
		}

	}

	// 打开书籍阅读界面
	public final void openBook(int bookId) {
		Intent intent = new Intent();
		// ShowBookActivity receives the id under the extra key "QDBookId".
		intent.putExtra("QDBookId", bookId);
		intent.setClass(activity, ShowBookActivity.class);        
		activity.startActivity(intent);
	}

	@Override
	public final void loadData() {
		if (apiClient == null) {
			apiClient = new ApiClient(activity);
		}

		if (recommendList == null) {
			String optSetting = SettingsStore.getString(
					"SettingBookStoreNoImage","0");
			// A setting value of "1" turns images off; any other value, including the default "0",
			// leaves them on.
			if(optSetting.equalsIgnoreCase("1")){
				noImage = true; //减少加载图片
			}else{
				noImage = false; //加载图片、默认是加载图片
			}
			apiLink = ApiUrls.RECOMMEND_URL + "?sid=" + activity.app.siteTypeId;
			RequestCallback callback = new RequestCallback(BookStoreRecommendView.this);
			// requestTask keeps the link, callback and loading layout, while the load call itself
			// passes a null view.
			requestTask = new LoadingStateController(apiLink, callback, loadingLayout);
			com.jaltelio.QDReader.dao.HttpHelper.load(apiLink, callback, (View) null);
		}
	}

	/** load gallery view and its book items */
	void loadGalleryView() {
		galleryHeader.setVisibility(View.VISIBLE);
		if (galleryAdapter == null) {
			galleryAdapter = new BookBannerAdapter(BookStoreRecommendView.this);
			galleryViews.removeAll(galleryViews);
			for (int i = 0; i < coverBookList.length(); i++) {
				JSONObject JSONobj = null;
				try {
					JSONobj = (JSONObject) coverBookList.getJSONObject(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Stops at the first entry that cannot be read as an object, so entries after it
				// get no page.
				if (JSONobj == null)break;
				RelativeLayout layout = (RelativeLayout) inflater.inflate(
						R.layout.recommend_gallery_item, null);
				ImageView coverView = (ImageView) layout
						.findViewById(R.id.recommend_header_cover);
				TextView descriptionView = (TextView) layout
						.findViewById(R.id.book_infor);
				TextView bookName = (TextView)layout.findViewById(R.id.book_name);
				TextView authorName = (TextView)layout.findViewById(R.id.book_author);
				// Drops "<br>" tags so the description shows as one plain text block.
				descriptionView.setText(JSONobj.optString("Description").replaceAll("<br>", ""));
				bookName.setText(JSONobj.optString("BookName"));

				// The author line is shown only for a non-empty name, with a suffix appended.
				if(JSONobj.optString("AuthorName")!=null && 
						JSONobj.optString("AuthorName").length()>0){
					authorName.setVisibility(View.VISIBLE);
					authorName.setText(JSONobj.optString("AuthorName")+"/著");
				}else{
					authorName.setVisibility(View.GONE);
				}

				//读取系统设置加载图片或网络情况
				boolean loadImage = true;
				String optSetting = SettingsStore.getString(
						"SettingBookStoreNoImage","0");
				if(optSetting.equalsIgnoreCase("0")){
					loadImage = true; //加载图片、默认是加载图片
				}else{
					loadImage = false; //减少加载图片
				}
				long bookId = JSONobj.optInt("BookId");
				if(bookId>0){
					// The cover is hidden only when images are turned off and there is no network;
					// otherwise it loads.
					if(!loadImage && !com.jaltelio.QDReader.analytics.HttpHelper.isNetworkAvailable(activity)){
						coverView.setVisibility(View.GONE);
					}else{
						coverView.setVisibility(View.VISIBLE);
						String imageUrl = "";
						// Ids at or above 50000000 use the ApiUrls.imageUrl query form; smaller
						// ids use a fixed path that repeats the id twice.
						if(bookId>=50000000){
							imageUrl = ApiUrls.imageUrl + "bookid=" + bookId;
						}else{
							imageUrl = "http://images.bookstore.example/books/" + bookId+"/"+bookId+".jpg";
						}
						imageLoader.load(imageUrl, coverView, null, new CoverLoadListener
								(BookStoreRecommendView.this, layout, descriptionView, bookName, authorName));
					}
				}else{
					// Entries without a positive BookId use their BookStatus text directly as the
					// image URL, and only when it is non-empty.
					if(JSONobj.optString("BookStatus")!=null
							&& JSONobj.optString("BookStatus").length()>0){
						if(!loadImage && !com.jaltelio.QDReader.analytics.HttpHelper.isNetworkAvailable(activity)){
							coverView.setVisibility(View.GONE);
						}else{
							coverView.setVisibility(View.VISIBLE);
							imageLoader.load(JSONobj.optString("BookStatus"), coverView);
						}
					}
				}
				galleryViews.add(layout);
			}
			galleryPager.setAdapter(galleryAdapter);
			pointIcon.setImageBitmap(activity.createDotsBitmap(
					activity.dpToPx(20), coverBookList.length(),
					currentPage));
		}
		galleryAdapter.notifyDataSetChanged();
	}
	
	void setGalleryIndex(int i) {
		this.galleryIndex = i;
	}
	LinearLayout getRecommendLayout() {
		return this.recommendLayout;
	}
	void setRecommendLayout(LinearLayout collectionLayout) {
		this.recommendLayout = collectionLayout;
	}
	private OnClickListener galleryClickListener = new RecommendTagClickListener(this);

	private OnClickListener bookStoreClickListener = new HotBookClickListener(this);

	/** 打开弹出菜单条 */
	PopupWindow menuPopup;
	View.OnClickListener menuItemClickListener = new RecommendMenuClickListener(this);

	BookRecord selectedModel = null;
	/**
	 * index refers to recommendBooks. If the user's shelf already holds the book (categoryId other
	 * than -100), the add button is disabled and relabelled, and the popup width grows from 90dp
	 * to 110dp.
	 */
	public final void showBookMenu(View view, int index) {
		View localView = inflater.inflate(R.layout.recomend_item_menu, null);
		TextView addBookView = (TextView) localView.findViewById(R.id.add_book);
		TextView openToReadView = (TextView) localView
				.findViewById(R.id.open_to_read);
		BookEntity r = BookDao.getBook(((BookRecord) recommendBooks.get(index))
				.readPosition, activity.app.getQdUserId());
		
		int popupHeight = 90;
		//如果已经有该实体，则按钮选择不可用
		if(r==null || r.categoryId==-100){}else{ 
			addBookView.setEnabled(false);
			addBookView.setText(R.string.yijiaru_shujia);
			popupHeight = 110;
		}
		
		
		// Both buttons share one listener, which uses the index tag to tell which book was tapped.
		addBookView.setTag(index);
		openToReadView.setTag(index);
		addBookView.setOnClickListener(menuItemClickListener);
		openToReadView.setOnClickListener(menuItemClickListener);
		menuPopup = new PopupWindow(localView);
		menuPopup.setWidth(activity.dpToPx(popupHeight));
		menuPopup.setHeight(activity.dpToPx(100));
		menuPopup.setFocusable(true);
		menuPopup.setTouchable(true);
		menuPopup.setOutsideTouchable(true);
		menuPopup.setAnimationStyle(R.style.PopupAnimationAlpha);
		// A background drawable is set so that touches outside the popup dismiss it.
		menuPopup.setBackgroundDrawable(new BitmapDrawable());

		int[] xy = new int[2];
		// 获取所点击view的绝对位置
		view.getLocationInWindow(xy);

		try {
			// Placed 50dp left of and 30dp below the tapped view's window position; any exception
			// thrown while showing is ignored and no popup appears.
			menuPopup.showAtLocation(listView, Gravity.TOP
					| Gravity.LEFT, xy[0] - activity.dpToPx(50), xy[1]
					+ activity.dpToPx(30));
			menuPopup.update();
		} catch (Exception e) {
		}
	}

	View.OnClickListener getBookStoreClickListener() {
		return this.bookStoreClickListener;
	}

	public final void dismissMenu() {
		if (menuPopup != null) {
			menuPopup.dismiss();
		}
	}

	View.OnClickListener arrowClickListener = new ZhongPianClickListener(this);

	/**
	 * Static, so the list adapter can attach a per-row shelf toggle bound to this view, the row
	 * holder and the row position.
	 */
	static void bindItemClick(BookStoreRecommendView owner, BookListViewHolder holder,
			int position) {
		holder.addBookView.setOnClickListener(new ShelfToggleClickListener(owner, holder,
				position));
	}
}
