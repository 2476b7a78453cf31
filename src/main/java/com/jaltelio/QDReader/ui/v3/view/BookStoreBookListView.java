/*
 * A book list view hosted by BookStore_PaiHang_Activity. It fetches books for the activity's
 * topId, keeps the returned JSON array in bookList and renders each entry through the nested
 * adapter. Fetches pass their results to callback objects (TopBooksCallback, BookListCallback),
 * and a BookListHandler is kept for messages. updateAdapter attaches an ad header and the adapter
 * once, then refreshes the rows. Helper listeners reach row state through static accessors;
 * selectedPosition and contentLayout track the single expanded row menu. The constructor binds the
 * list, the loading view and topBooksCallback, which later loads depend on.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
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
import com.jaltelio.QDReader.tool.LoadingView;
import com.jaltelio.QDReader.ui.BookStore_PaiHang_Activity;
import com.jaltelio.QDReader.ui.chapter.ChapterHelper;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import android.text.Html;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.HttpUtil;
import com.jaltelio.QDReader.util.TimeFormatter;
/**
 * The context passed to the constructor must be a BookStore_PaiHang_Activity, or the cast there
 * throws. activity supplies topId, background running, dp conversion and string resources.
 */
public final class BookStoreBookListView extends RelativeLayout implements LoadablePage { BookStore_PaiHang_Activity activity;
    /**
     * Created once in the constructor and passed to the fetch in loadBooks. getTopBooksCallback
     * exposes it to helper classes.
     */
    private RequestCallback topBooksCallback;

    String sourceName;
    String sourceId;
    String footerText;

    PullToRefreshListView listView;
    private LinearLayout loadingView;

    LinearLayout rootLayout;

    /**
     * Page counter. Both load methods reset it to 1, and loadNextPage raises it before queuing a
     * fetch. updateAdapter treats 0 or 1 as the first page when deciding whether to hide an empty
     * list.
     */
    int pageIndex;
    /**
     * Current rows as JSON objects, read directly by the adapter. Null means nothing has loaded
     * yet. Both load methods check this first, so once it is set a further load call sends no
     * request.
     */
    JSONArray bookList;
    /**
     * Read from the SettingBookStoreNoImage setting on each load. It is true only when the stored
     * value is "1", compared ignoring case.
     */
    boolean noImageMode;
    String requestUrl;

    /**
     * Holds the popup from the most recent showItemMenu call. dismissMenu closes it.
     */
    PopupWindow menuPopup;
    LayoutInflater inflater;
    LinearLayout footerView;
    TextView footerNameView;

    BookListAdapter bookAdapter;
    /**
     * Created lazily by the first loadBooks or loadData call.
     */
    ApiClient loader;
    SimpleDateFormat dateFormat;
    /**
     * When true, updateAdapter hides the list if the first page came back empty.
     */
    boolean hideWhenEmpty = true;

    public final void setSource(String source, String sourceId) {
        sourceName = source;
        this.sourceId = sourceId;
    }

    /**
     * Adds a clickable footer only for non-null, non-empty text, and each such call adds another
     * footer. It relies on inflater and listView, which the constructor sets, so it must be called
     * after construction.
     */
    public final void setFooterText(String text) {
        footerText = text;
        if (footerText != null && footerText.length() > 0) {
            LoadingTipClickListener loadingTipClickListener = new LoadingTipClickListener(this);
            footerView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist_footer, null);
            listView.addFooterView(footerView);
            footerView.setOnClickListener(loadingTipClickListener);
            footerNameView = (TextView) footerView.findViewById(R.id.bookstore_booklist_footer_name);
        }
    }

    /**
     * Starts the first-page fetch with topBooksCallback. The URL is TOP_BOOKS_URL with the
     * activity's topId as the TopId query, so topId 5 gives "...?TopId=5". Nothing is sent when
     * bookList is already set.
     */
    public final void loadBooks() {
        if (loader == null) {
            loader = new ApiClient(activity);
        }
        pageIndex = 1;
        noImageMode = SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase(
                "1") ? true : false;
        requestUrl = ApiUrls.TOP_BOOKS_URL + "?TopId=" + activity.topId;
        if (bookList == null) {
            // No loading view is passed here, so this initial load shows no progress indicator;
            // results go to topBooksCallback.
            HttpHelper.load(requestUrl, topBooksCallback, (View) null);

            if (requestUrl.indexOf("?") >= 0) {

                @SuppressWarnings("unused")
                String filename = requestUrl.substring(requestUrl.lastIndexOf("/") + 1,
                        requestUrl.indexOf("?"));

                @SuppressWarnings("unused")
                String sRequestData = requestUrl.substring(requestUrl.indexOf("?") + 1,
                        requestUrl.length());
            } else {
                @SuppressWarnings("unused")
                String filename = requestUrl.substring(requestUrl.lastIndexOf("/") + 1,
                        requestUrl.length());

            }
        }
    }

    /**
     * Same first-page setup as loadBooks, but each request gets a new BookListCallback and
     * loadingView is passed as the progress view. This is the LoadablePage entry point, and
     * pull-to-refresh calls on the page reach it.
     */
    @Override
    public final void loadData() {
        if (loader == null) {
            loader = new ApiClient(activity);
        }
        pageIndex = 1;
        noImageMode = SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase(
                "1") ? true : false;
        requestUrl = ApiUrls.TOP_BOOKS_URL + "?TopId=" + activity.topId;
        if (bookList == null) {
            HttpHelper.load(requestUrl, new BookListCallback(this), loadingView);

            if (requestUrl.indexOf("?") >= 0) {

                @SuppressWarnings("unused")
                String filename = requestUrl.substring(requestUrl.lastIndexOf("/") + 1,
                        requestUrl.indexOf("?"));

                @SuppressWarnings("unused")
                String sRequestData = requestUrl.substring(requestUrl.indexOf("?") + 1,
                        requestUrl.length());
            } else {
                @SuppressWarnings("unused")
                String filename = requestUrl.substring(requestUrl.lastIndexOf("/") + 1,
                        requestUrl.length());

            }
        }
    }

    /**
     * The counter goes up before the UrlFetchTask is queued on the activity's background runner.
     * After a first load, pageIndex goes from 1 to 2.
     */
    public final void loadNextPage() {
        pageIndex++;
        activity.runInBackground(new UrlFetchTask(this));
    }

    /**
     * Field initializers such as this one run before the constructor body, so handler and
     * footerClickListener already exist when the constructor wires the list.
     */
    Handler handler = new BookListHandler(this);
    OnClickListener footerClickListener = new LoadingTipClickListener(this);

    /**
     * Refreshes the list after data changes. adObject goes to adController when one is set. The ad
     * header is added only while the list has no header views. The adapter is created only once,
     * which clears any selected row, and later calls just notify it. On the first page (pageIndex
     * 0 or 1) with no books and hideWhenEmpty set, the list is hidden; this method never makes it
     * visible again.
     */
    public final void updateAdapter() {
        if (adController != null) {
            adController.onResult(adObject);
        }
        if (listView.getHeaderViewsCount() == 0) {
            AdView adView = new AdView(activity, adSource);
            adView.loadAds();
            listView.addHeaderView(adView);
        }
        if (bookAdapter == null) {
            bookAdapter = new BookListAdapter(this);
            bookAdapter.refresh();
            listView.setAdapter(bookAdapter);
        }
        bookAdapter.notifyDataSetChanged();
        if (hideWhenEmpty && (pageIndex == 1 || pageIndex == 0)
                && (bookList == null || bookList.length() == 0)) {
            listView.setVisibility(GONE);
        }
    }

    /**
     * When set, it receives adObject on every updateAdapter call, before the header and adapter
     * are checked.
     */
    public JsonResultCallback adController;
    /**
     * Passed to AdView when updateAdapter first builds the header.
     */
    String adSource;
    JSONObject adObject;

    /**
     * Builds the view tree. It inflates bookstore_booklist and adds it at full width and height,
     * finds the list and the loading area, and wires item-click, scroll, touch and refresh
     * listeners on the list. The cover loader and chapter helper are created first from the same
     * activity.
     */
    public BookStoreBookListView(Context context) {
        super(context);
        activity = (BookStore_PaiHang_Activity) context;
        hideWhenEmpty = true;
        dataManager = new ImageLoader(activity);
        chapterHelper = new ChapterHelper(activity);
        inflater = LayoutInflater.from(activity);

        rootLayout = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist, null);

        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(rootLayout, layoutParam);

        listView = (PullToRefreshListView) rootLayout.findViewById(R.id.lstBooklist);
        loadingView = (LinearLayout) rootLayout.findViewById(R.id.bookstore_loading);
        // In SimpleDateFormat, kk is the hour field running 1 to 24, so midnight formats as 24:00
        // rather than 00:00.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");

        listView.setOnItemClickListener(new BookListItemClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
        // add touch listener
        listView.setOnTouchListener(new ViewTouchListener(this));
        // add refresh listener
        listView.setOnRefreshListener(new ListRefreshListener(this));

        // topBooksCallback is always null here, so this always runs; it must run before loadBooks,
        // which passes the helper to the fetch.
        if (topBooksCallback == null) {
            topBooksCallback = new TopBooksCallback(this);
        }
    }

    /**
     * When false, a row with both a category and a book name shows only the shortened name,
     * without the "[category]" prefix.
     */
    public boolean isActive = true;

    /**
     * Starts ShowBookActivity with the id under the extra key QDBookId.
     */
    public final void openBookDetail(int bookId) {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", bookId);
        intent.setClass(activity, ShowBookActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Builds a 90 × 100 dp popup with add and read buttons. Both buttons are tagged with bookId
     * and share itemMenuClickListener. The popup is placed 50 dp left of and 30 dp below the
     * tapped view's top-left corner in window coordinates. For a view at (200, 400) px on a
     * density-1 screen, it opens at (150, 430).
     */
    public final void showItemMenu(View view, int bookId) {
        View contentView = inflater.inflate(R.layout.recomend_item_menu, null);
        TextView btnAdd = (TextView) contentView.findViewById(R.id.add_book);
        TextView btnRead = (TextView) contentView.findViewById(R.id.open_to_read);
        btnAdd.setTag(bookId);
        btnRead.setTag(bookId);
        btnAdd.setOnClickListener(itemMenuClickListener);
        btnRead.setOnClickListener(itemMenuClickListener);
        menuPopup = new PopupWindow(contentView);
        menuPopup.setWidth(activity.dpToPx(90.0F));
        menuPopup.setHeight(activity.dpToPx(100.0F));
        menuPopup.setFocusable(true);
        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setAnimationStyle(R.style.PopupAnimationAlpha);
        // An empty background is set alongside outside-touchable. On older Android versions, a
        // PopupWindow without a background does not dismiss on outside touches.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Any exception while showing is ignored, and menuPopup still refers to the new window.
        try {
            menuPopup.showAtLocation(listView, Gravity.TOP | Gravity.LEFT, location[0]
                    - activity.dpToPx(50.0F), location[1] + activity.dpToPx(30.0F));
            menuPopup.update();
        } catch (Exception e) {
        }

    }

    /**
     * Shared by the popup buttons and by each row's add-shelf and read views. The popup buttons
     * carry a book id as their tag, while the row views carry the row index.
     */
    OnClickListener itemMenuClickListener = new BookItemMenuClickListener(this);

    /**
     * The menu layout of the currently expanded row, or null. It changes together with
     * selectedPosition in MenuToggleClickListener.
     */
    private LinearLayout contentLayout;

    /**
     * -1 means no row menu is expanded. The adapter shows the menu only on the row whose index
     * equals this value.
     */
    private int selectedPosition = -1;

    public ChapterHelper chapterHelper;

    public final void dismissMenu() {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    /**
     * Called on every row bind, so the cover's click listener is replaced with one that knows the
     * row's current position and holder.
     */
    static void bindMenuItem(BookStoreBookListView bookList, BookStoreItemHolder holder,
            int selectPos) {
        holder.coverImage.setOnClickListener(new MenuToggleClickListener(bookList, holder, selectPos));
    }

    /**
     * Loads cover images by book id into the rows' image views.
     */
    private ImageLoader dataManager;

    /**
     * These static accessors let sibling helper classes in this package read and change the view's
     * private state.
     */
    static ImageLoader getDataManager(BookStoreBookListView bookList) {
        return bookList.dataManager;
    }

    static ViewCallback getViewCallback(BookStoreBookListView bookList) {
        return bookList.viewCallback;
    }

    private ViewCallback viewCallback;

    static LinearLayout getLoadingView(BookStoreBookListView bookList) {
        return bookList.loadingView;
    }

    static RequestCallback getTopBooksCallback(BookStoreBookListView bookList) {
        return bookList.topBooksCallback;
    }

    static int getSelectedPosition(BookStoreBookListView bookList) {
        return bookList.selectedPosition;
    }

    static void setSelectedPosition(BookStoreBookListView bookList, int selectedPosition) {
        bookList.selectedPosition = selectedPosition;
    }

    static LinearLayout getContentLayout(BookStoreBookListView bookList) {
        return bookList.contentLayout;
    }

    static void setContentLayout(BookStoreBookListView bookList, LinearLayout contentLayout) {
        bookList.contentLayout = contentLayout;
    }

    /**
     * Resolves a string resource through the hosting activity. The adapter uses it to build labels
     * around JSON values.
     */
    static String getStringResource(BookStoreBookListView bookList, int strId) {
        return bookList.activity.getString(strId);
    }

    /**
     * Turns the loading area into a failure notice. It shows the container, hides the spinner,
     * shows the empty view with the network-failure prompt, and attaches an ActionClickListener to
     * the reset text. Nothing happens when loadingView was not found.
     */
    static void showNetworkError(BookStoreBookListView bookList) {
        if (bookList.loadingView != null) {
            bookList.loadingView.setVisibility(View.VISIBLE);
            ((LoadingView) bookList.loadingView.findViewById(R.id.loadingView)).setVisibility(View.GONE);
            ((LinearLayout) bookList.loadingView.findViewById(R.id.emptyView)).setVisibility(View.VISIBLE);
            TextView resetView = (TextView) bookList.loadingView.findViewById(R.id.reset_textview);
            ((TextView) bookList.loadingView.findViewById(R.id.promtText)).setText(R.string.lianwangshibai_jianchawangluo);
            resetView.setOnClickListener(new ActionClickListener(bookList));
        }
    }

    public boolean isLoading = false;
    public boolean isRefreshing = false;
    public boolean autoLoad = false;
    public boolean isLoadFailed = false;

    // 书籍列表适配器
    static final class BookListAdapter extends BaseAdapter {
        /**
         * The adapter reads rows straight from host.bookList, so replacing that array changes what
         * it shows after the next notify.
         */
        final BookStoreBookListView host;
        /**
         * Re-read from settings on every getView call, separately from the host's field of the
         * same name.
         */
        private boolean noImageMode;

        public BookListAdapter(BookStoreBookListView host) {
            this.host = host;
        }

        /**
         * A newly created adapter therefore starts with every row menu collapsed.
         */
        public final void refresh() {
            // 清空选中项
            BookStoreBookListView.setSelectedPosition(host, -1);
        }

        /**
         * Returns 0 while bookList is null, so the list is empty before the first load arrives.
         */
        @Override
        public final int getCount() {
            // 获取数据条数
            return host.bookList != null ? host.bookList.length() : 0;
        }

        /**
         * Every row returns null as its item and 0 as its id; rows are read by position from
         * host.bookList instead.
         */
        @Override
        public final Object getItem(int i) {
            return null;
        }

        @Override
        public final long getItemId(int i) {
            return 0;
        }

        // 构建列表项
        @Override
        public final View getView(int i, View convertView, ViewGroup viewGroup) {
            // Any JSON or view exception is caught and printed. The row is returned as far as
            // binding got. If the failure comes before a row view exists, null is returned.
            BookStoreItemHolder holder;
            try {
                JSONObject jsonObject = host.bookList.getJSONObject(i);
                if(jsonObject == null) {
                    return null;
                }
                // Rows are recycled: a reused view keeps the visibility and text from its last row. The
                // author, title and time lines are made visible again below; any other field hidden
                // here stays hidden unless a branch sets VISIBLE itself.
                if (convertView == null) {
                    // Holder fields are bound by layout id, not by name. For example, rankImage
                    // holds the cover, coverImage the add button, labelText the book name,
                    // statusText the author line and titleText the description line.
                    convertView = host.inflater.inflate(R.layout.bookstore_search_booklibrary_listview_item, null);
                    holder = new BookStoreItemHolder();
                    holder.rankImage = (ImageView) convertView.findViewById(R.id.bookstore_booklist_item_cover);
                    holder.descText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_category);
                    holder.labelText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_name);
                    holder.statusText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_author);
                    holder.titleText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_desc);
                    holder.timeText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_time);
                    holder.coverImage = (ImageView) convertView.findViewById(R.id.bookstore_list_item_add);
                    holder.divider = (TextView) convertView.findViewById(R.id.bookstore_list_item_add_shelf);
                    holder.footerView = (TextView) convertView.findViewById(R.id.bookstore_list_item_menu_read);
                    holder.rankLayout = (LinearLayout) convertView.findViewById(R.id.bookstore_list_item_menu);
                    holder.rankText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_extra);
                    holder.authorText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_wordcount);
                    holder.actionText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_unitCount);
                    holder.countText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_unitSaleCount);
                    holder.lastLayout = (LinearLayout) convertView.findViewById(R.id.last_layout);
                    holder.huiImage = (ImageView) convertView.findViewById(R.id.hui);
                    convertView.setTag(holder);
                } else {
                    holder = (BookStoreItemHolder) convertView.getTag();
                }
                // The index tags are reset on every bind, because a recycled view would otherwise
                // keep the index of the row it showed before.
                holder.coverImage.setTag(i);
                holder.divider.setTag(i);
                holder.footerView.setTag(i);
                holder.footerView.setOnClickListener(host.itemMenuClickListener);
                holder.divider.setOnClickListener(host.itemMenuClickListener);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.VISIBLE);
                holder.timeText.setVisibility(View.VISIBLE);
                // statusText shows the author with the zhu_one suffix. When ReviewPostCnt is
                // present, it overwrites this with the review count and hides the title and time
                // lines.
                if (jsonObject.has("AuthorName")) {
                    holder.statusText.setText(jsonObject.getString("AuthorName") + " " +
                            BookStoreBookListView.getStringResource(host, R.string.zhu_one));
                } else {
                    holder.statusText.setVisibility(View.GONE);
                }
                if (jsonObject.has("ReviewPostCnt")) {
                    holder.statusText.setText(BookStoreBookListView.getStringResource(host, R.string.pinglunshu_maohao)
                            + jsonObject.getString("ReviewPostCnt"));
                    holder.titleText.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.GONE);
                }
                // With a category, a book name and isActive, the label reads, for example,
                // "[Wuxia]" followed by the name passed through ellipsize with limit 8. A name
                // alone shows only the shortened name, and a category alone goes to descText. With
                // neither, the author and category lines are hidden.
                if (jsonObject.has("CategoryName") || jsonObject.has("BookName")) {
                    if (jsonObject.has("CategoryName") && jsonObject.has("BookName") && host.isActive) {
                        holder.labelText.setText("[" + jsonObject.getString("CategoryName") + "]"
                                + TimeFormatter.ellipsize(jsonObject.getString("BookName"), 8));
                    } else if (jsonObject.has("BookName")) {
                        holder.labelText.setText(TimeFormatter.ellipsize(jsonObject
                                .getString("BookName"), 8));
                    } else if (jsonObject.has("CategoryName")) {
                        holder.descText.setVisibility(View.VISIBLE);
                        holder.descText.setText(jsonObject.optString("CategoryName"));
                    }
                } else {
                    holder.statusText.setVisibility(View.GONE);
                    holder.descText.setVisibility(View.GONE);
                }
                // The VIP chapter id is read even when only the free id exists. If it is missing,
                // it counts as 0.
                if (jsonObject.has("LastUpdateChapterID") || jsonObject.has("LastVipUpdateChapterId")) {
                    int lastFreeChapterId = 0, lastVipChapterId;
                    if (jsonObject.has("LastUpdateChapterID")) {
                        lastFreeChapterId = jsonObject.getInt("LastUpdateChapterID");
                    }
                    lastVipChapterId = jsonObject.optInt("LastVipUpdateChapterId");
                    // A Description takes the title line unless it is the string "null". Otherwise
                    // the newer of the free and VIP updates is shown: free id 120 against VIP 118
                    // shows the free chapter's name and time, and a tie goes to the VIP fields.
                    if (jsonObject.has("Description") && !jsonObject.optString("Description").equals("null")) {
                        holder.titleText.setText(jsonObject.getString("Description"));
                    } else if (lastFreeChapterId > lastVipChapterId) {
                        holder.titleText.setText(BookStoreBookListView.getStringResource(host, R.string.zuixing)
                                + jsonObject.getString("LastUpdateChapterName"));
                        long lastUpdateTime = jsonObject.getLong("LastChapterUpdateTime");
                        // The time line is filled only when formatTime returns text; otherwise it
                        // is blanked so a recycled row drops its old time.
                        if (TimeFormatter.formatTime(lastUpdateTime).length() > 0) {
                            holder.timeText.setText(BookStoreBookListView.getStringResource(host, R.string.lianzaizhong_kongge)
                                    + TimeFormatter.formatTime(lastUpdateTime)
                                    + BookStoreBookListView.getStringResource(host, R.string.pilianggengxin));
                        } else {
                            holder.timeText.setText("");
                        }
                    } else {
                        holder.titleText.setText(BookStoreBookListView.getStringResource(host, R.string.zuixing)
                                + jsonObject.getString("LastVipUpdateChapterName"));
                        long lastUpdateTime = jsonObject.getLong("LastVipChapterUpdateTime");
                        if (TimeFormatter.formatTime(lastUpdateTime).length() > 0) {
                            holder.timeText.setText(BookStoreBookListView.getStringResource(host, R.string.lianzaizhong_kongge)
                                    + TimeFormatter.formatTime(lastUpdateTime)
                                    + BookStoreBookListView.getStringResource(host, R.string.pilianggengxin));
                        } else {
                            holder.timeText.setText("");
                        }
                    }
                } else {
                    holder.titleText.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.GONE);
                }
                // The flag is true when the setting is "1", and the cover loads only while the network
                // is available, and then off Wi-Fi only if this is false.
                noImageMode = SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("1");
                if (HttpUtil.isNetworkAvailable(host.activity) && (!noImageMode || com.jaltelio.QDReader.analytics.HttpHelper.isWifi(host.activity))) {
                    holder.rankImage.setVisibility(View.VISIBLE);
                    // A missing BookId throws here, and binding stops for this row.
                    BookStoreBookListView.getDataManager(host).loadCover(jsonObject.getInt("BookId"), holder.rankImage);
                } else {
                    holder.rankImage.setVisibility(View.GONE);
                }
                // lastLayout groups the extra and word-count lines and is shown if either key
                // exists.
                if (jsonObject.has("ExtraName") || jsonObject.has("WordsCount")) {
                    holder.lastLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.lastLayout.setVisibility(View.GONE);
                }
                if (jsonObject.has("ExtraName")) {
                    holder.rankText.setVisibility(View.VISIBLE);
                    // Name and value are joined with no separator, and a missing ExtraValue
                    // throws.
                    holder.rankText.setText(jsonObject.getString("ExtraName") + jsonObject.getString("ExtraValue"));
                } else {
                    holder.rankText.setVisibility(View.GONE);
                }
                if (jsonObject.has("WordsCount")) {
                    // A zero or negative word count hides the line; a positive one is formatted by
                    // formatCount.
                    int num = jsonObject.getInt("WordsCount");
                    if (num > 0) {
                        holder.authorText.setVisibility(View.VISIBLE);
                        holder.authorText.setText(TimeFormatter.formatCount(num));
                    } else {
                        holder.authorText.setVisibility(View.GONE);
                    }
                } else {
                    holder.authorText.setVisibility(View.GONE);
                }
                // When either unit purchase or unit lease is 1, the title line is replaced with a
                // fixed red notice, even over a Description, and the hui badge is shown.
                if (jsonObject.optInt("EnableBookUnitBuy") == 1 ||
                        jsonObject.optInt("EnableBookUnitLease") == 1) {
                    holder.titleText.setText(Html.fromHtml("<font color='#b53322'>可分册租赁、分册购买</font>"));
                    holder.huiImage.setVisibility(View.VISIBLE);
                } else {
                    holder.huiImage.setVisibility(View.GONE);
                }
                // countText prefers a non-zero sold count, wrapped in the yi_xiaoshou and ben_one
                // strings. Without one it falls back to SubCategoryName, and otherwise it is
                // hidden.
                if (jsonObject.has("UnitBuyCount") && jsonObject.getInt("UnitBuyCount") != 0) {
                    holder.countText.setVisibility(View.VISIBLE);
                    holder.countText.setText(BookStoreBookListView.getStringResource(host, R.string.yi_xiaoshou) +
                            jsonObject.getString("UnitBuyCount") + BookStoreBookListView.getStringResource(host, R.string.ben_one));
                } else if (jsonObject.has("SubCategoryName")) {
                    holder.countText.setVisibility(View.VISIBLE);
                    holder.countText.setText(jsonObject.getString("SubCategoryName"));
                } else {
                    holder.countText.setVisibility(View.GONE);
                }

                // The volume count shows when the book has volumes.
                if (jsonObject.has("UnitCount") && jsonObject.getInt("UnitCount") != 0) {
                    holder.actionText.setVisibility(View.VISIBLE);
                    holder.actionText.setText(BookStoreBookListView.getStringResource(host, R.string.gong_one) +
                            jsonObject.getString("UnitCount") + BookStoreBookListView.getStringResource(host, R.string.ce_one));
                } else {
                    holder.actionText.setVisibility(View.GONE);
                }
                // Only the row at selectedPosition keeps its menu open, so a recycled view never
                // shows another row's menu.
                if (BookStoreBookListView.getSelectedPosition(host) == i) {
                    holder.rankLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.rankLayout.setVisibility(View.GONE);
                }
                BookStoreBookListView.bindMenuItem(host, holder, i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
