/*
 * Shows one channel tab's books in a pull-to-refresh list inside a NewChannelActivity, whose
 * channelId and currentTabId form the request URL. loadData and loadChannelPage reset pageIndex to
 * 1 and read the no-image setting, and they send a request only while bookArray is still null.
 * refreshView then passes jsonData to the JSON listener, adds a one-time ad header and adapter,
 * and redraws. The nested BookListAdapter binds each bookArray entry to a row, and pageState marks
 * the single row whose inline menu is open. Static accessors expose private fields to the nested
 * adapter and listeners.
 */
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
import com.jaltelio.QDReader.callback.LoadablePage;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.RequestCallback;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.tool.LoadingView;
import com.jaltelio.QDReader.ui.BitmapHelper;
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

import android.widget.AbsListView;
import android.widget.AdapterView;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import com.jaltelio.QDReader.util.TimeFormatter;
/**
 * Fills itself with the inflated bookstore_booklist layout, and its loadData implements
 * LoadablePage.
 */
public final class BookListView extends RelativeLayout
  implements LoadablePage
{
  /**
   * Receives jsonData on every refreshView call while it is set.
   */
  public JsonHandler listener;
  /**
   * Read only by ListScrollListener, through getItemHolderListener.
   */
  private BookListListener itemHolderListener;
  /**
   * Created on the first loadData or loadChannelPage call and kept afterwards.
   */
  ApiClient dataLoader;
  private ImageLoader imageLoader;
  public BitmapHelper adLoader;
  NewChannelActivity activity;
  /**
   * Starts true; refreshView hides the list only while this is true, pageIndex is 0 or 1 and
   * bookArray holds no books.
   */
  boolean firstLoad = true;
  /**
   * Kept by ListScrollListener: true while the list scrolls, false when it is idle, at the top or
   * not filled.
   */
  public boolean isLoading = false;
  public boolean hasMore = false;
  public boolean isRefreshing = false;
  public boolean isEmpty = false;
  public boolean isVisibleAd = true;
  /**
   * Rows shown by the adapter, indexed by adapter position; while it is non-null, loadData and
   * loadChannelPage send no request.
   */
  JSONArray bookArray;
  String pageUrl;
  /**
   * Set to 1 by each first-page load and raised by one on each loadNextPage call.
   */
  int pageIndex;
  String footerText;
  /**
   * True when the stored SettingBookStoreNoImage value is "1" in any letter case; it is re-read on
   * every first-page load.
   */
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
  Handler pageHandler = new LoadResultHandler(this);
  private RequestCallback bookLoader;
  LinearLayout rootView;
  private LinearLayout loadingView;
  private LinearLayout emptyView;
  PopupWindow menuWindow;
  SimpleDateFormat dateFormat;
  /**
   * Adapter position of the row whose inline menu is visible; -1 matches no row, and the adapter
   * compares each bound position with it.
   */
  private int pageState = -1;
  
  OnClickListener onTabClick = new TabClickListener(this);
  /**
   * One click handler shared by the popup menu entries and by each row's read and add-to-shelf
   * views; each of these gets an Integer tag before the handler is attached.
   */
  OnClickListener onMenuClick = new ChannelItemClickListener(this);
  
  /**
   * Static accessors like this one give the nested classes and other package classes read or write
   * access to private fields.
   */
  static ImageLoader getImageLoader(BookListView paramBookListView)
  {
    return paramBookListView.imageLoader;
  }
  
  public BookListView(Context paramContext)
  {
    super(paramContext);
    // Direct cast, so the constructor works only when the context is a NewChannelActivity; any
    // other context throws ClassCastException.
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
    // kk is the 1-24 hour field, so a time just after midnight formats as 24:05 rather than 00:05.
    this.dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
    // Item taps, scrolling, touches and pull-to-refresh are each handled by a separate listener
    // class that holds this view.
    this.listView.setOnItemClickListener(new AddToShelfClickListener(this));
    this.listView.setOnScrollListener(new ListScrollListener(this));
    this.listView.setOnTouchListener(new OuterTouchListener(this));
    this.listView.setOnRefreshListener(new RefreshCallbacks(this));
    // bookLoader is created once per view and reused by every loadChannelPage call.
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
  
  /**
   * Stores the second argument in tagName; categoryId and tagName are both sent with each
   * item-click event.
   */
  public final void setCategoryIds(String paramString1, String paramString2)
  {
    this.categoryId = paramString1;
    this.tagName = paramString2;
  }
  
  /**
   * A null or empty name adds no footer. Otherwise a footer row is inflated, appended under the
   * list and given a RefreshClickListener, and its name view is kept in footerNameView.
   */
  public final void setFooterName(String paramString)
  {
    this.footerText = paramString;
    if ((this.footerText != null) && (this.footerText.length() > 0))
    {
      RefreshClickListener localFooterClickListener = new RefreshClickListener(this);
      this.footerLayout = ((LinearLayout)this.inflater.inflate(R.layout.bookstore_booklist_footer, null));
      this.listView.addFooterView(this.footerLayout);
      this.footerLayout.setOnClickListener(localFooterClickListener);
      this.footerNameView = ((TextView)this.footerLayout.findViewById(R.id.bookstore_booklist_footer_name));
    }
  }
  
  // shows the "network failed" state with a retry button
  static void showNetworkError(BookListView paramBookListView)
  {
    if (paramBookListView.loadingView != null)
    {
      // 0 is View.VISIBLE and 8 is View.GONE: the loading container is shown with its spinner
      // hidden and its empty view visible.
      paramBookListView.loadingView.setVisibility(0);
      ((LoadingView)paramBookListView.loadingView.findViewById(R.id.loadingView)).setVisibility(8);
      ((LinearLayout)paramBookListView.loadingView.findViewById(R.id.emptyView)).setVisibility(0);
      // The prompt gets a network-failure string, and the reset text becomes the retry control.
      TextView localTextView = (TextView)paramBookListView.loadingView.findViewById(R.id.reset_textview);
      ((TextView)paramBookListView.loadingView.findViewById(R.id.promtText)).setText(R.string.lianwangshibai_jianchawangluo);
      // Each call attaches a fresh StatClickListener for the retry tap.
      localTextView.setOnClickListener(new StatClickListener(paramBookListView));
    }
  }
  
  /**
   * Reloads page 1 with the shared bookLoader callback and no loading view. loadData does the
   * same but uses a new FirstPageCallback and the loading view.
   */
  public final void loadChannelPage()
  {
    // Created lazily, so repeated loads share one ApiClient.
    if (this.dataLoader == null) {
      this.dataLoader = new ApiClient(this.activity);
    }
    this.pageIndex = 1;
    // Any letter case of "1" turns on no-image mode; a missing setting falls back to "0".
    if (SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("1")) {
      this.noImageMode = true;
    } else {
      this.noImageMode = false;
    }
    // For channelId 3 and currentTabId 7 this yields channelPageUrl + "?cId=3&tId=7".
    this.pageUrl = (ApiUrls.channelPageUrl + "?cId=" + this.activity.channelId + "&tId=" + this.activity.currentTabId);
    // A request is made only while bookArray is null. Once data is held, calling this again
    // sends nothing.
    if (this.bookArray == null)
    {
      HttpHelper.load(this.pageUrl, this.bookLoader, null);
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
   * Implements LoadablePage; it logs the built URL before the first-page request, which is sent
   * only while bookArray is still null.
   */
  @Override
  public final void loadData()
  {
    if (this.dataLoader == null) {
      this.dataLoader = new ApiClient(this.activity);
    }
    this.pageIndex = 1;
    if (SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("1")) {
      this.noImageMode = true;
    } else {
      this.noImageMode = false;
    }
    this.pageUrl = (ApiUrls.channelPageUrl + "?cId=" + this.activity.channelId + "&tId=" + this.activity.currentTabId);
    Logger.log("频道子页面URL===" + this.pageUrl);
    if (this.bookArray == null)
    {
      HttpHelper.load(this.pageUrl, new FirstPageCallback(this), this.loadingView);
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
   * pageIndex is raised before UrlFetchRunnable is handed to the activity's runInBackground, so a
   * call made after the first page moves it from 1 to 2.
   */
  public final void loadNextPage()
  {
    this.pageIndex += 1;
    this.activity.runInBackground(new UrlFetchRunnable(this));
  }
  
  /**
   * Order matters. The listener sees jsonData first. The ad header is added before the adapter is
   * first set, because older ListView versions reject headers added after setAdapter. The adapter
   * is created only once, with pageState reset to -1, and is then told to redraw.
   */
  public final void refreshView()
  {
    if (this.listener != null) {
      this.listener.onJson(this.jsonData);
    }
    // A header count of 0 means no ad header exists yet, so repeated refreshes add only one
    // AdView, built with the current tagId.
    if (this.listView.getHeaderViewsCount() == 0)
    {
      AdView localAdView = new AdView(this.activity, this.tagId);
      localAdView.loadAds();
      this.listView.addHeaderView(localAdView);
    }
    if (this.adapter == null)
    {
      this.adapter = new BookListAdapter(this);
      this.adapter.resetPageState();
      this.listView.setAdapter(this.adapter);
    }
    this.adapter.notifyDataSetChanged();
    // Example: on the first load with pageIndex 1 and a null or empty bookArray, the list is set
    // to GONE (8); once firstLoad is false or books exist, its visibility is left as it is.
    if ((this.firstLoad) && ((this.pageIndex == 1) || (this.pageIndex == 0)) && ((this.bookArray == null) || (this.bookArray.length() == 0))) {
      this.listView.setVisibility(8);
    }
  }
  
  /**
   * Starts ShowBookActivity with the book id as the int extra QDBookId.
   */
  public final void openBook(int paramInt)
  {
    Intent localIntent = new Intent();
    localIntent.putExtra("QDBookId", paramInt);
    localIntent.setClass(this.activity, ShowBookActivity.class);
    this.activity.startActivity(localIntent);
  }
  
  /**
   * Builds a 90x100 dp popup with add and read entries; both carry paramInt as their tag and share
   * onMenuClick, so the handler can tell which item the entry refers to.
   */
  public final void showItemMenu(View paramView, int paramInt)
  {
    View localView = this.inflater.inflate(R.layout.recomend_item_menu, null);
    TextView localAddView = (TextView)localView.findViewById(R.id.add_book);
    TextView localTextView = (TextView)localView.findViewById(R.id.open_to_read);
    localAddView.setTag(Integer.valueOf(paramInt));
    localTextView.setTag(Integer.valueOf(paramInt));
    localAddView.setOnClickListener(this.onMenuClick);
    localTextView.setOnClickListener(this.onMenuClick);
    this.menuWindow = new PopupWindow(localView);
    this.menuWindow.setWidth(this.activity.dpToPx(90.0F));
    this.menuWindow.setHeight(this.activity.dpToPx(100.0F));
    // Being focusable and outside-touchable with a background drawable lets a tap outside close
    // the popup; on older Android versions PopupWindow ignores outside touches when it has no
    // background.
    this.menuWindow.setFocusable(true);
    this.menuWindow.setTouchable(true);
    this.menuWindow.setOutsideTouchable(true);
    this.menuWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
    this.menuWindow.setBackgroundDrawable(new BitmapDrawable());
    int[] localLocation = new int[2];
    paramView.getLocationInWindow(localLocation);
    // Any exception while showing is swallowed, leaving menuWindow created but not on screen.
    try
    {
      // Gravity 51 is TOP|LEFT (48|3), so the offsets are window coordinates. If dpToPx(50) is 100
      // and dpToPx(30) is 60, an anchor at (200, 400) puts the popup at (100, 460).
      this.menuWindow.showAtLocation(this.listView, 51, localLocation[0] - this.activity.dpToPx(50.0F), localLocation[1] + this.activity.dpToPx(30.0F));
      this.menuWindow.update();
      return;
    }
    catch (Exception localException) {}
  }
  
  /**
   * Does nothing when no popup has been created yet.
   */
  public final void dismissItemMenu()
  {
    if (this.menuWindow != null) {
      this.menuWindow.dismiss();
    }
  }
  
  /**
   * Called on every bind, so the row's add icon always gets an ItemToggleClickListener that holds
   * the current holder and position.
   */
  static void bindMenuClick(BookListView paramBookListView, BookItemViewHolder paramBookItemViewHolder, int paramInt)
  {
    paramBookItemViewHolder.addView.setOnClickListener(new ItemToggleClickListener(paramBookListView, paramBookItemViewHolder, paramInt));
  }
  
  /**
   * Resolves a string resource through the activity.
   */
  static String getString(BookListView paramBookListView, int paramInt)
  {
    return paramBookListView.activity.getString(paramInt);
  }

    // 列表滚动监听
    static final class ListScrollListener implements AbsListView.OnScrollListener {
        final BookListView host;

        ListScrollListener(BookListView host) {
            this.host = host;
        }

        @Override
        public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // Idle clears isLoading; touch scrolling and any other state, such as a fling, set it.
            if (scrollState == SCROLL_STATE_IDLE) {
                host.isLoading = false;
            } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                host.isLoading = true;
            } else {
                host.isLoading = true;
            }
            // 位于顶部或列表未填满时重置
            int first = absListView.getFirstVisiblePosition();
            int count = absListView.getChildCount();
            // Overrides the result above: with a first position of 0 the flag is always cleared,
            // and with first 5, 10 children and an adapter count of 14, 15 > 14 clears it too.
            if (first == 0 || count + first > absListView.getAdapter().getCount()) {
                host.isLoading = false;
            }
        }

        @Override
        public final void onScroll(AbsListView absListView, int i, int i1, int i2) {
            if (BookListView.getItemHolderListener(host) != null) {
                BookListView.getItemHolderListener(host);
            }
        }
    }

    /**
     * Opens the tapped book and records a GetBook event with the list's categoryId and tagName.
     */
    static final class AddToShelfClickListener
      implements AdapterView.OnItemClickListener
    {
      final BookListView bookListView;

      AddToShelfClickListener(BookListView bookListView)
      {
        this.bookListView = bookListView;
      }

      @Override
      public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
      {
        // Positions include header views, so with one ad header a tap at position 3 reads
        // bookArray entry 2; a tap on a header gives a negative index and is ignored.
        int index = position - this.bookListView.listView.getHeaderViewsCount();
        if (index >= 0)
        {
          int bookId;
          try
          {
            // A missing BookId, an index out of range or a null bookArray all fall through to 0.
            bookId = this.bookListView.bookArray.getJSONObject(index).getInt("BookId");
          }
          catch (Exception e)
          {
            e.printStackTrace();
            bookId = 0;
          }
          // Only positive ids open a book, but the event below is logged for every tap that is not
          // on a header, with id 0 when the lookup failed.
          if (bookId > 0)
            this.bookListView.openBook(bookId);
          // The logged position is the raw list position, with headers counted.
          this.bookListView.activity.logCmfuEvent(this.bookListView.categoryId, this.bookListView.tagName, String.valueOf(position), "GetBook", String.valueOf(bookId), this.bookListView.activity.app.source);
        }
      }
    }

    /**
     * Adapts bookArray to rows. getItem returns null and getItemId returns 0, so rows are
     * identified only by position.
     */
    static final class BookListAdapter extends BaseAdapter
    {
      /**
       * Re-read from settings on every getView, so a settings change shows on the next bind.
       */
      private boolean noImage;
      final BookListView bookListView;

      public BookListAdapter(BookListView bookListView)
      {
        this.bookListView = bookListView;
      }

      public final void resetPageState()
      {
        // -1 matches no position, so every row's inline menu is hidden.
        BookListView.setPageState(this.bookListView, -1);
      }

      @Override
      public final int getCount()
      {
        // A null bookArray gives an empty list instead of an error.
        if (this.bookListView.bookArray != null)
          return this.bookListView.bookArray.length();
        return 0;
      }

      @Override
      public final Object getItem(int position)
      {
        return null;
      }

      @Override
      public final long getItemId(int position)
      {
        return 0L;
      }

      /**
       * First resolves the JSON entry and a holder, either inflating a new row or reusing the
       * holder cached in convertView's tag, and then binds every field. A failure in the first
       * part returns convertView as given, which may be null; a failure while binding returns the
       * partly bound row.
       */
      @Override
      public final View getView(int position, View convertView, ViewGroup parent)
      {
        JSONObject json;
        BookItemViewHolder holder;
        try
        {
          json = this.bookListView.bookArray.getJSONObject(position);
          if (json == null)
            return null;
          if (convertView == null)
          {
            // Inflated with a null parent; the holder is stored as the tag so recycled rows skip
            // the findViewById lookups.
            convertView = this.bookListView.inflater.inflate(R.layout.bookstore_search_booklibrary_listview_item, null);
            holder = new BookItemViewHolder();
            holder.coverView = ((ImageView)convertView.findViewById(R.id.bookstore_booklist_item_cover));
            holder.nameView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_name));
            holder.authorView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_author));
            holder.descView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_desc));
            holder.timeView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_time));
            holder.addView = ((ImageView)convertView.findViewById(R.id.bookstore_list_item_add));
            holder.addShelfView = ((TextView)convertView.findViewById(R.id.bookstore_list_item_add_shelf));
            holder.readView = ((TextView)convertView.findViewById(R.id.bookstore_list_item_menu_read));
            holder.menuLayout = ((LinearLayout)convertView.findViewById(R.id.bookstore_list_item_menu));
            holder.extraView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_extra));
            holder.wordCountView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_wordcount));
            holder.unitCountView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_unitCount));
            holder.unitSaleCountView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_unitSaleCount));
            holder.lastLayout = ((LinearLayout)convertView.findViewById(R.id.last_layout));
            holder.huiView = ((ImageView)convertView.findViewById(R.id.hui));
            convertView.setTag(holder);
          }
          else
          {
            holder = (BookItemViewHolder)convertView.getTag();
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          return convertView;
        }

        try
        {
          // Position tags tell onMenuClick and the item toggle which row was tapped.
          holder.addView.setTag(Integer.valueOf(position));
          holder.addShelfView.setTag(Integer.valueOf(position));
          holder.readView.setTag(Integer.valueOf(position));
          holder.readView.setOnClickListener(this.bookListView.onMenuClick);
          holder.addShelfView.setOnClickListener(this.bookListView.onMenuClick);
          // A recycled row may have hidden these views for an earlier book, so they are made
          // visible again before this book's checks.
          holder.authorView.setVisibility(0);
          holder.descView.setVisibility(0);
          holder.timeView.setVisibility(0);
          if (json.has("AuthorName"))
            holder.authorView.setText(BookListView.getString(this.bookListView, R.string.zuozhe_maohao_kongge) +
                json.getString("AuthorName"));
          else
            holder.authorView.setVisibility(8);
          // A review count replaces the author text and hides the description and time lines.
          if (json.has("ReviewPostCnt"))
          {
            holder.authorView.setText(BookListView.getString(this.bookListView, R.string.pinglunshu_maohao) +
                json.getString("ReviewPostCnt"));
            holder.descView.setVisibility(8);
            holder.timeView.setVisibility(8);
          }
          // Without CategoryName or BookName the author line is hidden; both of the other branches
          // set the name through TimeFormatter.truncate with 8.
          if ((!json.has("CategoryName")) && (!json.has("BookName")))
          {
            holder.authorView.setVisibility(8);
          }
          else if ((json.has("CategoryName")) && (json.has("BookName")) && (this.bookListView.isVisibleAd))
          {
            holder.nameView.setText(TimeFormatter.truncate(json.getString("BookName"), 8));
          }
          else if (json.has("BookName"))
          {
            holder.nameView.setText(TimeFormatter.truncate(json.getString("BookName"), 8));
          }
          // With neither chapter id present, the description and time are hidden, so any
          // Description is not shown either.
          if ((!json.has("LastUpdateChapterID")) && (!json.has("LastVipUpdateChapterId")))
          {
            holder.descView.setVisibility(8);
            holder.timeView.setVisibility(8);
          }
          else
          {
            // A missing id counts as 0. For example, a free id of 120 with no VIP id picks the
            // free chapter, while equal ids pick the VIP chapter.
            int chapterId = json.has("LastUpdateChapterID") ? json.getInt("LastUpdateChapterID") : 0;
            int vipChapterId = json.has("LastVipUpdateChapterId") ? json.getInt("LastVipUpdateChapterId") : 0;
            // The description wins; without one, the newer of the free and VIP latest chapters is shown
            if ((json.has("Description")) && (!json.optString("Description").equals("null")))
            {
              String description = json.getString("Description");
              // Removes all whitespace, so "A  b\nc" shows as "Abc".
              holder.descView.setText(description.replaceAll("\\s*", ""));
            }
            else if (chapterId > vipChapterId)
            {
              holder.descView.setText(BookListView.getString(this.bookListView, R.string.zuixing) +
                  json.getString("LastUpdateChapterName"));
              long updateTime = json.getLong("LastChapterUpdateTime");
              // An empty formatted time leaves the time line blank instead of showing only the
              // labels around it.
              if (TimeFormatter.formatTime(updateTime).length() > 0)
                holder.timeView.setText(BookListView.getString(this.bookListView, R.string.lianzaizhong_kongge)
                    + TimeFormatter.formatTime(updateTime)
                    + BookListView.getString(this.bookListView, R.string.pilianggengxin));
              else
                holder.timeView.setText("");
            }
            else
            {
              holder.descView.setText(BookListView.getString(this.bookListView, R.string.zuixing) +
                  json.getString("LastVipUpdateChapterName"));
              long updateTime = json.getLong("LastVipChapterUpdateTime");
              if (TimeFormatter.formatTime(updateTime).length() > 0)
                holder.timeView.setText(BookListView.getString(this.bookListView, R.string.lianzaizhong_kongge)
                    + TimeFormatter.formatTime(updateTime)
                    + BookListView.getString(this.bookListView, R.string.pilianggengxin));
              else
                holder.timeView.setText("");
            }
          }
          // The flag is true when the stored setting is "1"; covers are hidden off Wi-Fi while the
          // flag is true.
          this.noImage = SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("1");
          if (this.noImage && !com.jaltelio.QDReader.analytics.HttpHelper.isWifi(this.bookListView.activity))
          {
            holder.coverView.setVisibility(8);
          }
          else
          {
            holder.coverView.setVisibility(0);
            BookListView.getImageLoader(this.bookListView).loadCover(json.getInt("BookId"), holder.coverView);
          }
          // The bottom row is shown when either ExtraName or WordsCount is present.
          if ((!json.has("ExtraName")) && (!json.has("WordsCount")))
            holder.lastLayout.setVisibility(8);
          else
            holder.lastLayout.setVisibility(0);
          if (json.has("ExtraName"))
          {
            holder.extraView.setVisibility(0);
            // ExtraName needs ExtraValue as well; without it the JSONException ends binding
            // through the catch below.
            holder.extraView.setText(json.getString("ExtraName") + json.getString("ExtraValue"));
          }
          else
          {
            holder.extraView.setVisibility(8);
          }
          int wordsCount;
          // The count is read inside the condition; a zero or negative count hides the view.
          if ((json.has("WordsCount")) && ((wordsCount = json.getInt("WordsCount")) > 0))
          {
            holder.wordCountView.setVisibility(0);
            holder.wordCountView.setText(TimeFormatter.formatCount(wordsCount));
          }
          else
          {
            holder.wordCountView.setVisibility(8);
          }
          // optInt gives 0 for a missing flag. If either flag is 1, a red HTML notice replaces the
          // description or chapter text set above and huiView is shown.
          if ((json.optInt("EnableBookUnitBuy") != 1) && (json.optInt("EnableBookUnitLease") != 1))
          {
            holder.huiView.setVisibility(8);
          }
          else
          {
            holder.descView.setText(Html.fromHtml("<font color='#b53322'>可分册租赁、分册购买</font>"));
            holder.huiView.setVisibility(0);
          }
          // A nonzero sale count wins over SubCategoryName; with neither, the view is hidden.
          if ((json.has("UnitBuyCount")) && (json.getInt("UnitBuyCount") != 0))
          {
            holder.unitSaleCountView.setVisibility(0);
            holder.unitSaleCountView.setText(BookListView.getString(this.bookListView, R.string.yi_xiaoshou) +
                json.getString("UnitBuyCount") + BookListView.getString(this.bookListView, R.string.ben_one));
          }
          else if (json.has("SubCategoryName"))
          {
            holder.unitSaleCountView.setVisibility(0);
            holder.unitSaleCountView.setText(json.getString("SubCategoryName"));
          }
          else
          {
            holder.unitSaleCountView.setVisibility(8);
          }
          // The unit count is shown only when present and nonzero.
          if ((json.has("UnitCount")) && (json.getInt("UnitCount") != 0))
          {
            holder.unitCountView.setVisibility(0);
            holder.unitCountView.setText(BookListView.getString(this.bookListView, R.string.gong_one) +
                json.getString("UnitCount") + BookListView.getString(this.bookListView, R.string.ce_one));
          }
          else
          {
            holder.unitCountView.setVisibility(8);
          }
          // Only the row at pageState shows its inline menu, and -1 hides them all.
          if (BookListView.getPageState(this.bookListView) == position)
            holder.menuLayout.setVisibility(0);
          else
            holder.menuLayout.setVisibility(8);
          BookListView.bindMenuClick(this.bookListView, holder, position);
          return convertView;
        }
        catch (Exception e)
        {
          // A JSON error leaves the fields set so far in place, and the row is still returned.
          e.printStackTrace();
        }
        return convertView;
      }
    }
}
