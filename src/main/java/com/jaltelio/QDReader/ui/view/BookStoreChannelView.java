/*
 * Shows one bookstore channel as a pull-to-refresh list whose header holds a swipeable gallery of
 * recommended books, with a row of shortcut entries and two ad views above. The constructor
 * inflates the layout and wires listeners, loadData starts the channel request through a
 * JsonResponseCallback tied to a LoadingStateController, and the static bindGallery rebuilds
 * gallery pages and the dot indicator from recommendBooks. Helper classes in the package, such as
 * ChannelPageListener, reach private fields through the static accessors and update currentPage.
 * mainChannels acts as the load guard: loadData requests only while it is null, and switchChannel
 * clears it to force a reload.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.model.KeyValue;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.HttpUtil;
import com.jaltelio.QDReader.tool.LoadingStateController;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.ui.v3.NewChannelActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookStoreChannelView extends RelativeLayout implements View.OnClickListener,
		com.jaltelio.QDReader.callback.LoadablePage
{
	/**
	 * Defaults to "41", the one value switchChannel keeps instead of replacing it with the
	 * category id; loadData logs it with each request.
	 */
	public String channelId = "41";
	/**
	 * Null means no channel data yet; the loadData guard depends on it and switchChannel resets
	 * it.
	 */
	public JSONArray mainChannels = null;
	
	BaseActivity activity;
	LayoutInflater inflater;
	ApiClient apiClient;
	ImageLoader	imageLoader;
	LinearLayout rootLayout;
	LinearLayout loadingLayout;
	PullToRefreshListView listView;
	View headerView;
	JSONArray groups = null;
	JSONArray tempBooks = null;
	int pageCount = 0;
	public String channelName = "";
	private ImageView pointImage;
	private QDViewPager galleryPager;
	String channelUrl;
	/**
	 * One inflated page per recommended book, emptied and refilled by each bindGallery call.
	 */
	private ArrayList<View> galleryViews = new ArrayList<View>();
	private BannerPagerAdapter pagerAdapter;
	private LoadingStateController requestHelper;
	private ImageView leftArrow;
	/**
	 * Index of the gallery page on screen, written by ChannelPageListener and used to pick the
	 * highlighted dot.
	 */
	int currentPage = 0;
	private ImageView rightArrow;
	/**
	 * Set by loadData: true only when the "SettingBookStoreNoImage" setting is "1" (any case).
	 */
	boolean noImage;
	LinearLayout titleLayout;
	Handler handler = new CoverListHandler(this);
	AdView adView1;
	AdView adView2;
	
	/**
	 * Must be non-null before bindGallery or a gallery page change runs, since both call length()
	 * on it.
	 */
	JSONArray recommendBooks;
	ArrayList channelList;

	public BookStoreCategoryAdapter channelAdapter;

	/**
	 * The context is cast to BaseActivity, so it must be one; bookStoreView goes to the gallery
	 * pager through setParentPager.
	 */
	public BookStoreChannelView(Context context, ViewPager bookStoreView) 
	{
		super(context);
		
		activity = (BaseActivity) context;
		channelName = getStringRes(R.string.nvsheng);
		
		inflater = LayoutInflater.from(activity);
		apiClient = new ApiClient(activity);
		imageLoader = new ImageLoader(activity);
		
		// Inflated without a parent, so the fill-parent params given to addView here are the ones
		// that apply.
		rootLayout = (LinearLayout) inflater.inflate(R.layout.bookstore_channel_new, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.FILL_PARENT,
			RelativeLayout.LayoutParams.FILL_PARENT);
		addView(rootLayout, params);
		
		// Take the default channel from the first entry of the channel list
		if (channelList != null && channelList.size() > 0)
		{
			KeyValue keyValue = (KeyValue) channelList.get(0);
			channelName = keyValue.value;
			channelId = keyValue.key;
		}
		
		loadingLayout = (LinearLayout) rootLayout.findViewById(R.id.bookstore_loading);
		listView = (PullToRefreshListView) rootLayout.findViewById(R.id.channelist);
		headerView = (LinearLayout) inflater.inflate(R.layout.channel_book_header, null);
		
		galleryPager = (QDViewPager) headerView.findViewById(R.id.myViewPageGallery);
		
		listView.addHeaderView(headerView);
		galleryPager.setParentPager(bookStoreView);
		pointImage = (ImageView) headerView.findViewById(R.id.point);
		leftArrow = (ImageView) headerView.findViewById(R.id.left_arrow);
		rightArrow = (ImageView) headerView.findViewById(R.id.right_arrow);
		
		// These lookups search this view's children, so they only work because rootLayout was
		// added above.
		titleLayout = (LinearLayout) this.findViewById(R.id.channelTitle);
		titleLayout.setVisibility(GONE); 		
		
		adView1 = (AdView) findViewById(R.id.bookstore_channel_ad1);
		adView1.setPositionMark("channelMain1");
		adView2 = (AdView) findViewById(R.id.bookstore_channel_ad2);
		adView2.setPositionMark("channelMain2");
		
		channelAdapter = new BookStoreCategoryAdapter(this);		
		listView.setAdapter(channelAdapter);
		
		listView.setOnRefreshListener(new ShelfRefreshListener(this));
		
		titleLayout.setVisibility(VISIBLE);
		// Only the first three title entries and the filter button are used; entries four to six
		// stay hidden.
		this.findViewById(R.id.titleChannel4).setVisibility(GONE);
		this.findViewById(R.id.titleChannel5).setVisibility(GONE);
		this.findViewById(R.id.titleChannel6).setVisibility(GONE);
		((TextView)this.findViewById(R.id.titleChannel1)).setText(getStringRes(R.string.mianfeizuoping));
		((TextView)this.findViewById(R.id.titleChannel2)).setText(getStringRes(R.string.wanben_zuoping));
		((TextView)this.findViewById(R.id.titleChannel3)).setText(getStringRes(R.string.qingjie_zhankai));
		this.findViewById(R.id.titleChannel1).setOnClickListener(this);
		this.findViewById(R.id.titleChannel2).setOnClickListener(this);
		this.findViewById(R.id.titleChannel3).setOnClickListener(this);
		this.findViewById(R.id.titleChannelButton).setOnClickListener(this);
		this.findViewById(R.id.titleChannelButton).setVisibility(VISIBLE);
		
		leftArrow.setOnClickListener(new PreviousPageClickListener(this));
		rightArrow.setOnClickListener(new LoadMoreClickListener(this));
		galleryPager.setOnPageChangeListener(new ChannelPageListener(this));
	}

	/**
	 * Static accessors give package helper classes read access to private fields.
	 */
	static ImageView getPointImage(BookStoreChannelView bookStoreChannelView)
	{
		return bookStoreChannelView.pointImage;
	}

	static LoadingStateController getRequestHelper(BookStoreChannelView bookStoreChannelView)
	{
		return bookStoreChannelView.requestHelper;
	}

	static QDViewPager getGalleryPager(BookStoreChannelView bookStoreChannelView)
	{
		return bookStoreChannelView.galleryPager;
	}

	static ArrayList<View> getGalleryViews(BookStoreChannelView bookStoreChannelView)
	{
		return bookStoreChannelView.galleryViews;
	}

	public final void openBook(int bookId)
	{
		Intent intent = new Intent();
		// ShowBookActivity receives the id under the "QDBookId" extra.
		intent.putExtra("QDBookId", bookId);
		intent.setClass(activity, ShowBookActivity.class);
		activity.startActivity(intent);
 	}

	// Requests the channel page; only runs while no channel data has been loaded
	@Override
	public final void loadData() 
	{
		
		if (mainChannels == null)
		{
			// Any value other than "1", including the default "0", leaves noImage false.
			String imagePrefer = SettingsStore.getString("SettingBookStoreNoImage", "0");
			if (imagePrefer.equalsIgnoreCase("1"))
			{
				noImage = true;
			}
			else
			{
				noImage = false;
			}
			
			activity.logCmfuEvent("GetChannelView", "", "", "Channel", channelId, activity.app.imei);
					
			// With siteTypeId 3 the address is BOOK_CHANNEL_V2_URL followed by "?sid=3".
			channelUrl = ApiUrls.BOOK_CHANNEL_V2_URL + "?sid=" + activity.app.siteTypeId;

			JsonResponseCallback jsonResponseCallback = new JsonResponseCallback(this);
			// requestHelper shares the same callback and shows loadingLayout; getRequestHelper
			// returns null until loadData has run once.
			requestHelper = new LoadingStateController(channelUrl, jsonResponseCallback, loadingLayout);
			
			com.jaltelio.QDReader.dao.HttpHelper.load(channelUrl, jsonResponseCallback, null);
			
			activity.runInBackground(new EmptyRunnable(this));	
			// Both ad slots reload every time the guarded block runs, not only on the first load.
			adView1.loadAds();
			adView2.loadAds();
		}

	}

	// Builds one gallery page per recommended book and attaches them to the header pager
	static void bindGallery(BookStoreChannelView bookStoreChannelView) 
	{
		if (bookStoreChannelView.channelAdapter != null)
		{
			bookStoreChannelView.channelAdapter.notifyDataSetChanged();
		}
		bookStoreChannelView.headerView.setVisibility(View.VISIBLE);		
		// A fresh adapter is made on each bind, then set on the pager only after all pages exist.
		bookStoreChannelView.pagerAdapter = new BannerPagerAdapter(bookStoreChannelView);
		// Removing the list from itself empties it, so repeated binds do not stack up old pages.
		bookStoreChannelView.galleryViews.removeAll(bookStoreChannelView.galleryViews);
		for (int i = 0; i < bookStoreChannelView.recommendBooks.length(); i++) 
		{
			
			JSONObject bookStoreObject = null;
			try
			{
			    bookStoreObject = bookStoreChannelView.recommendBooks.getJSONObject(i);	
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
				
			// The loop stops at the first entry that is not a JSON object; later entries get no
			// page.
			if (bookStoreObject == null) 
			{
				break;
			}

			RelativeLayout galleryForBookLayout = (RelativeLayout) bookStoreChannelView.inflater.inflate(R.layout.recommend_gallery_item, null);
			ImageView coverView = (ImageView) galleryForBookLayout.findViewById(R.id.recommend_header_cover);
			TextView bookInforTextView = (TextView) galleryForBookLayout.findViewById(R.id.book_infor);
			TextView bookNameTextView = (TextView) galleryForBookLayout.findViewById(R.id.book_name);
			TextView authorNameTextView = (TextView) galleryForBookLayout.findViewById(R.id.book_author);
			
			// Every "<br>" is stripped from the description before display.
			bookInforTextView.setText(bookStoreObject.optString("Description").replaceAll("<br>", ""));
			bookNameTextView.setText(bookStoreObject.optString("BookName"));
			
			// A missing or empty AuthorName hides the author line.
			if (bookStoreObject.optString("AuthorName") != null && bookStoreObject.optString("AuthorName").length() > 0) 
			{
				authorNameTextView.setVisibility(View.VISIBLE);
				authorNameTextView.setText(bookStoreObject.optString("AuthorName")+"/\u8457");
			} 
			else 
			{
				authorNameTextView.setVisibility(View.GONE);
			}
			
			// Re-read for each book: hasImage is true only for "0", so a value such as "2" leaves
			// both hasImage and noImage false.
			String imagePrefer = SettingsStore.getString("SettingBookStoreNoImage", "0");
			boolean hasImage = false;
			if (imagePrefer.equalsIgnoreCase("0")) 
			{
				hasImage = true;
			}

			// optInt gives 0 for a missing or non-numeric BookId, which sends the entry to the
			// BookStatus branch.
			long bookId = bookStoreObject.optInt("BookId");
			
			if (bookId > 0) 
			{
				// Covers are hidden when the no-image setting is on and the network check fails
				if (!hasImage && !com.jaltelio.QDReader.analytics.HttpHelper.isWifi(bookStoreChannelView.activity)) 
				{
					coverView.setVisibility(View.GONE);
				} 
				else 
				{
					coverView.setVisibility(View.VISIBLE);
					
					String coverAddr;
					
					// Book ids from 50000000 on use the API cover address
					if (bookId >= 50000000L) 
					{
						// For example, bookId 50000001 gives BOOK_COVER_URL + "bookid=50000001";
						// smaller ids use a path with the id repeated in it.
						coverAddr = ApiUrls.BOOK_COVER_URL + "bookid=" + bookId;
					} 
					else 
					{
						coverAddr = "http://images.example/books/" + bookId + "/" + bookId + ".jpg";
					}
					
					// The listener gets the page layout and its three text views along with this
					// view.
					bookStoreChannelView.imageLoader.load(coverAddr, coverView, null, new BitmapLoadListener(
							bookStoreChannelView, galleryForBookLayout, bookInforTextView, bookNameTextView, authorNameTextView));
				}
			} 
			else if (bookStoreObject.optString("BookStatus") != null && bookStoreObject.optString("BookStatus").length() > 0) 
			{
				if (!hasImage && ! com.jaltelio.QDReader.analytics.HttpHelper.isWifi(bookStoreChannelView.activity)) 
				{
					coverView.setVisibility(View.GONE);
				} 
				else 
				{
					coverView.setVisibility(View.VISIBLE);					
					bookStoreChannelView.imageLoader.load(bookStoreObject.optString("BookStatus"), coverView);
				}
			}
			// The page is added even when its cover is hidden or neither cover branch applied.
			bookStoreChannelView.galleryViews.add(galleryForBookLayout);
		}
		
		bookStoreChannelView.galleryPager.setAdapter(bookStoreChannelView.pagerAdapter);
		// Page indicator dots for the current gallery position
		bookStoreChannelView.pointImage.setImageBitmap(bookStoreChannelView.activity.createDotsBitmap(
			bookStoreChannelView.activity.dpToPx(20f), bookStoreChannelView.recommendBooks.length(), bookStoreChannelView.currentPage));
		bookStoreChannelView.pagerAdapter.notifyDataSetChanged();
	}
	
	// Channel id "41" is kept as is; any other channel uses the category id
	public final void switchChannel(String cateGoryId, String channelId)
	{
		// For example, ("7", "41") keeps channelId "41", while ("7", "3") sets it to "7".
		Logger.debug("categoryId==" + cateGoryId+ "  ,channelId ==" + channelId);
		if (channelId.equals("41"))
		{
			this.channelId = "41";
		}
		else
		{
			this.channelId = cateGoryId;
		}
		
		// The reload only happens once the adapter exists; clearing mainChannels first lets the
		// loadData guard pass.
		if (channelAdapter != null)
		{
			channelAdapter.notifyDataSetChanged();
			mainChannels = null;
			loadData();
		}
	}

	// Opens a category, either in the filter screen or in its channel screen
	public final void openCategory(JSONObject categoryObject) 
	{
		// A null category does nothing.
		if (categoryObject != null) 
		{
			Intent intent;
			// Yuncheng categories send the name as "name", the others as "channelName"; both pass
			// CategoryId as an int "channelId".
			if (categoryObject.optInt("IsYuncheng")==1)
			{
				intent = new Intent(activity, FilterActivity.class);
				intent.putExtra("name",categoryObject.optString("CategoryName"));
				intent.putExtra("channelId", categoryObject.optInt("CategoryId"));
				intent.putExtra("IsYuncheng", categoryObject.optInt("IsYuncheng"));
			}
			else
			{
				intent = new Intent(activity, NewChannelActivity.class);				
				intent.putExtra("channelId", categoryObject.optInt("CategoryId"));
				intent.putExtra("channelName", categoryObject.optString("CategoryName"));
				intent.putExtra("IsYuncheng", categoryObject.optInt("IsYuncheng"));
			}
			
			activity.startActivity(intent);
			// The event logs CategoryId as a string after the screen is started.
			activity.logCmfuEvent("channel", "", "", categoryObject.optString("CategoryId"), "", activity.app.imei);
		}
	}
	
	@Override
	public final void onClick(View v) 
	{
		Intent intent;
		// Each title entry opens FilterActivity with its own type, value and name extras and sets
		// app.pendingCount to a distinct code before logging.
		switch(v.getId())
		{
			case R.id.titleChannel1:
				intent = new Intent(activity, FilterActivity.class);
				intent.putExtra("type", 5);
				intent.putExtra("name", this.getStringRes(R.string.mianfeizuoping));
				intent.putExtra("value", "0a-1a-1");
				intent.putExtra("IsYuncheng", 0);
				activity.startActivity(intent);
				activity.app.pendingCount = 211;
				activity.logCmfuEvent("channel", "", "", "channelFree", "", activity.app.imei);
				break;
			case R.id.titleChannel2:
				intent = new Intent(activity, FilterActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("name", this.getStringRes(R.string.wanben_zuoping));
				intent.putExtra("value", "5");
				intent.putExtra("IsYuncheng", 0);
				activity.startActivity(intent);
				activity.app.pendingCount = 212;
				activity.logCmfuEvent("channel", "", "", "channelFinish", "", activity.app.imei);
				break;
			case R.id.titleChannel3:
				intent = new Intent(activity, FilterActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("name", this.getStringRes(R.string.qingjie_zhankai));
				intent.putExtra("value", "2");
				intent.putExtra("IsYuncheng", 0);
				activity.startActivity(intent);
				activity.app.pendingCount = 213;

				activity.logCmfuEvent("channel", "", "", "channelUnfolds", "", activity.app.imei);
				break;
			// The filter button sends no type or value, only the "GoToFilter" extra with 999.
			case R.id.titleChannelButton:
				intent = new Intent(activity, FilterActivity.class);
				intent.putExtra("name", getStringRes(R.string.jinru_shaixuan));
				intent.putExtra("IsYuncheng", 0);
				intent.putExtra("GoToFilter", 999);
				activity.startActivity(intent);
				activity.app.pendingCount = 214;

				activity.logCmfuEvent("channel", "", "", "channelFilter", "", activity.app.imei);
				break;
		}
	}

	/**
	 * Static so helper classes can read the load-failure message through this view's activity.
	 */
	static String getFailText(BookStoreChannelView bookStoreChannelView) 
	{
		return bookStoreChannelView.getStringRes(R.string.jiazai_shibai_jianchawangluo); 
	}

	private String getStringRes(int resId)
	{
		// Strings come from the owning activity's resources.
		return activity.getString(resId);
	}
	
}
