package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.callback.Callback;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.RequestCallback;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.tool.LoadingView;
import com.jaltelio.QDReader.ui.chapter.BitmapHelper;
import com.jaltelio.QDReader.ui.v3.NewChannelActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Channel sub-page book list. It loads pages over HTTP, shows an ad header and a loading or error
 * state, and opens an item menu popup.
 */
public final class BookListView extends RelativeLayout
  implements Callback
{
  public JsonHandler listener;
  private BookListListener itemHolderListener;
  ApiClient dataLoader;
  private ImageLoader imageLoader;
  public BitmapHelper adLoader;
  NewChannelActivity activity;
  boolean firstLoad = true;
  public boolean isLoading = false;
  public boolean hasMore = false;
  public boolean isRefreshing = false;
  public boolean isEmpty = false;
  public boolean isVisibleAd = true;
  JSONArray bookmarkArray;
  String pageUrl;
  int pageIndex;
  String footerText;
  boolean noImageMode;
  JSONObject jsonData;
  LayoutInflater inflater;
  PullToRefreshListView listView;
  BookListAdapter adapter;
  String categoryId;
  String tagId;
  String tagName;
  LinearLayout footerLayout;
  TextView footerNameView;
  /**
   * Results from the page callbacks are delivered through this handler so list updates happen on
   * the thread that created the view.
   */
  Handler pageHandler = new BookListHandler(this);
  private RequestCallback bookLoader;
  LinearLayout rootView;
  private LinearLayout loadingView;
  private LinearLayout emptyView;
  PopupWindow menuWindow;
  SimpleDateFormat dateFormat;
  /**
   * Starts at -1. Other classes read and set it only through the static accessors below.
   */
  private int pageState = -1;
  
  OnClickListener onTabClick = new TabClickListener(this);
  OnClickListener onMenuClick = new MenuClickListener(this);
  
  static ImageLoader getImageLoader(BookListView paramBookListView)
  {
    return paramBookListView.imageLoader;
  }
  
  public BookListView(Context paramContext)
  {
    super(paramContext);
    // The context must be a NewChannelActivity, or this cast throws ClassCastException.
    this.activity = ((NewChannelActivity)paramContext);
    this.firstLoad = true;
    this.imageLoader = new ImageLoader(this.activity);
    this.adLoader = new BitmapHelper(this.activity);
    BitmapHelper localBitmapHelper = this.adLoader;
    this.inflater = LayoutInflater.from(this.activity);
    this.rootView = ((LinearLayout)this.inflater.inflate(R.layout.bookstore_booklist, null));
    // -1 is MATCH_PARENT, so the inflated layout fills this view in both directions.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
    addView(this.rootView, localLayoutParams);
    this.listView = ((PullToRefreshListView)this.rootView.findViewById(R.id.lstBooklist));
    this.loadingView = ((LinearLayout)this.rootView.findViewById(R.id.bookstore_loading));
    // The kk pattern gives hours 1 to 24, so midnight shows as 24 instead of 00.
    this.dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
    this.listView.setOnItemClickListener(new BookItemClickListener(this));
    this.listView.setOnScrollListener(new BookListScrollListener(this));
    this.listView.setOnTouchListener(new BookListTouchListener(this));
    this.listView.setOnRefreshListener(new BookListRefreshListener(this));
    if (this.bookLoader == null) {
      this.bookLoader = new ChannelPageCallback(this);
    }
  }
  
  static BookListListener getItemHolderListener(BookListView paramBookListView)
  {
    return paramBookListView.itemHolderListener;
  }
  
  static LinearLayout getLoadingView(BookListView paramBookListView)
  {
    return paramBookListView.loadingView;
  }
  
  static RequestCallback getBookLoader(BookListView paramBookListView)
  {
    return paramBookListView.bookLoader;
  }
  
  static int getPageState(BookListView paramBookListView)
  {
    return paramBookListView.pageState;
  }
  
  static void setPageState(BookListView paramBookListView, int paramInt)
  {
    paramBookListView.pageState = paramInt;
  }
  
  static LinearLayout getEmptyView(BookListView paramBookListView)
  {
    return paramBookListView.emptyView;
  }
  
  static void setEmptyView(BookListView paramBookListView, LinearLayout paramLinearLayout)
  {
    paramBookListView.emptyView = paramLinearLayout;
  }
  
  public final void setCategoryIds(String paramString1, String paramString2)
  {
    this.categoryId = paramString1;
    this.tagName = paramString2;
  }
  
  /**
   * A footer is added only for a non-empty name. Calling this again with a name adds a further
   * footer view.
   */
  public final void setFooterName(String paramString)
  {
    this.footerText = paramString;
    if ((this.footerText != null) && (this.footerText.length() > 0))
    {
      FooterClickListener localFooterClickListener = new FooterClickListener(this);
      this.footerLayout = ((LinearLayout)this.inflater.inflate(R.layout.bookstore_booklist_footer, null));
      this.listView.addFooterView(this.footerLayout);
      this.footerLayout.setOnClickListener(localFooterClickListener);
      this.footerNameView = ((TextView)this.footerLayout.findViewById(R.id.bookstore_booklist_footer_name));
    }
  }
  
  // shows the "network failed" state with a retry button
  static void showNetworkError(BookListView paramBookListView)
  {
    // Visibility 0 is VISIBLE and 8 is GONE, so this hides the spinner and shows the empty-state
    // panel.
    if (paramBookListView.loadingView != null)
    {
      paramBookListView.loadingView.setVisibility(0);
      ((LoadingView)paramBookListView.loadingView.findViewById(R.id.loadingView)).setVisibility(8);
      ((LinearLayout)paramBookListView.loadingView.findViewById(R.id.emptyView)).setVisibility(0);
      TextView localTextView = (TextView)paramBookListView.loadingView.findViewById(R.id.reset_textview);
      ((TextView)paramBookListView.loadingView.findViewById(R.id.promtText)).setText(R.string.lianwangshibai_jianchawangluo);
      localTextView.setOnClickListener(new RetryClickListener(paramBookListView));
    }
  }
  
  /**
   * Reloads page 1 with the shared bookLoader callback and no loading view. loadFirstPage does the
   * same but uses a new FirstPageCallback and the loading view.
   */
  public final void loadChannelPage()
  {
    if (this.dataLoader == null) {
      this.dataLoader = new ApiClient(this.activity);
    }
    this.pageIndex = 1;
    // Image-free mode is on only when the stored setting equals "1", ignoring case. The default is
    // "0".
    if (SettingsStore.getSetting("SettingBookStoreNoImage", "0").equalsIgnoreCase("1")) {
      this.noImageMode = true;
    } else {
      this.noImageMode = false;
    }
    // The URL is built from the activity's current channel and tab, so the request follows
    // whichever tab is selected when this is called.
    this.pageUrl = (ApiUrls.channelPageUrl + "?cId=" + this.activity.channelId + "&tId=" + this.activity.currentTabId);
    // A request is made only while bookmarkArray is null. Once data is held, calling this again
    // sends nothing.
    if (this.bookmarkArray == null)
    {
      HttpHelper.get(this.pageUrl, this.bookLoader, null);
      // pageName and query are computed but not used afterwards.
      if (this.pageUrl.indexOf("?") >= 0)
      {
        String pageName = this.pageUrl.substring(this.pageUrl.lastIndexOf("/") + 1, this.pageUrl.indexOf("?"));
        String query = this.pageUrl.substring(this.pageUrl.indexOf("?") + 1, this.pageUrl.length());
      }
      else
      {
        String pageName = this.pageUrl.substring(this.pageUrl.lastIndexOf("/") + 1, this.pageUrl.length());
      }
    }
  }
  
  @Override
  public final void loadFirstPage()
  {
    if (this.dataLoader == null) {
      this.dataLoader = new ApiClient(this.activity);
    }
    this.pageIndex = 1;
    if (SettingsStore.getSetting("SettingBookStoreNoImage", "0").equalsIgnoreCase("1")) {
      this.noImageMode = true;
    } else {
      this.noImageMode = false;
    }
    this.pageUrl = (ApiUrls.channelPageUrl + "?cId=" + this.activity.channelId + "&tId=" + this.activity.currentTabId);
    Logger.log("频道子页面URL===" + this.pageUrl);
    if (this.bookmarkArray == null)
    {
      HttpHelper.get(this.pageUrl, new FirstPageCallback(this), this.loadingView);
      if (this.pageUrl.indexOf("?") >= 0)
      {
        String pageName = this.pageUrl.substring(this.pageUrl.lastIndexOf("/") + 1, this.pageUrl.indexOf("?"));
        String query = this.pageUrl.substring(this.pageUrl.indexOf("?") + 1, this.pageUrl.length());
      }
      else
      {
        String pageName = this.pageUrl.substring(this.pageUrl.lastIndexOf("/") + 1, this.pageUrl.length());
      }
    }
  }
  
  /**
   * The page index is advanced before the background task runs, so the task sees the new page
   * number.
   */
  public final void loadNextPage()
  {
    this.pageIndex += 1;
    this.activity.runInBackground(new NextPageTask(this));
  }
  
  public final void refreshView()
  {
    if (this.listener != null) {
      this.listener.onDataLoaded(this.jsonData);
    }
    // The ad header is added only once, while the list has no header views.
    if (this.listView.getHeaderViewsCount() == 0)
    {
      AdView localAdView = new AdView(this.activity, this.tagId);
      localAdView.loadAds();
      this.listView.addHeaderView(localAdView);
    }
    // The adapter is created and attached on the first call. Later calls only notify it of
    // changes.
    if (this.adapter == null)
    {
      this.adapter = new BookListAdapter(this);
      this.adapter.initData();
      this.listView.setAdapter(this.adapter);
    }
    this.adapter.notifyDataSetChanged();
    // The list is hidden only on the first load of page 0 or 1 when no entries have arrived.
    if ((this.firstLoad) && ((this.pageIndex == 1) || (this.pageIndex == 0)) && ((this.bookmarkArray == null) || (this.bookmarkArray.length() == 0))) {
      this.listView.setVisibility(8);
    }
  }
  
  public final void openBook(int paramInt)
  {
    Intent localIntent = new Intent();
    localIntent.putExtra("QDBookId", paramInt);
    localIntent.setClass(this.activity, ShowBookActivity.class);
    this.activity.startActivity(localIntent);
  }
  
  public final void showItemMenu(View paramView, int paramInt)
  {
    View localView = this.inflater.inflate(R.layout.recomend_item_menu, null);
    TextView localAddView = (TextView)localView.findViewById(R.id.add_book);
    TextView localTextView = (TextView)localView.findViewById(R.id.open_to_read);
    // Both menu entries carry the item position as their tag so the shared onMenuClick listener
    // can tell which item was chosen.
    localAddView.setTag(Integer.valueOf(paramInt));
    localTextView.setTag(Integer.valueOf(paramInt));
    localAddView.setOnClickListener(this.onMenuClick);
    localTextView.setOnClickListener(this.onMenuClick);
    this.menuWindow = new PopupWindow(localView);
    this.menuWindow.setWidth(this.activity.dpToPx(90.0F));
    this.menuWindow.setHeight(this.activity.dpToPx(100.0F));
    this.menuWindow.setFocusable(true);
    this.menuWindow.setTouchable(true);
    this.menuWindow.setOutsideTouchable(true);
    this.menuWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
    // A background drawable is set so that outside touches can dismiss the popup.
    this.menuWindow.setBackgroundDrawable(new BitmapDrawable());
    int[] localLocation = new int[2];
    paramView.getLocationInWindow(localLocation);
    try
    {
      // Gravity 51 is TOP|LEFT, so the offsets are window coordinates. The menu opens 50dp left of
      // and 30dp below the anchor's top-left corner.
      this.menuWindow.showAtLocation(this.listView, 51, localLocation[0] - this.activity.dpToPx(50.0F), localLocation[1] + this.activity.dpToPx(30.0F));
      this.menuWindow.update();
      return;
    }
    catch (Exception localException) {}
  }
  
  public final void dismissItemMenu()
  {
    if (this.menuWindow != null) {
      this.menuWindow.dismiss();
    }
  }
  
  static void bindMenuClick(BookListView paramBookListView, BookItemViewHolder paramBookItemViewHolder, int paramInt)
  {
    paramBookItemViewHolder.arrowImage.setOnClickListener(new ItemMenuClickListener(paramBookListView, paramBookItemViewHolder, paramInt));
  }
  
  static String getString(BookListView paramBookListView, int paramInt)
  {
    return paramBookListView.activity.getString(paramInt);
  }
}
