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

import com.jaltelio.QDReader.analytics.BookListLoader;
import com.jaltelio.QDReader.analytics.DataManager;
import com.jaltelio.QDReader.callback.Callback;
import com.jaltelio.QDReader.dao.DataRequester;
import com.jaltelio.QDReader.dao.RequestCallback;
import com.jaltelio.QDReader.dao.SettingsDao;
import com.jaltelio.QDReader.tool.LoadingView;
import com.jaltelio.QDReader.ui.BookStore_PaiHang_Activity;
import com.jaltelio.QDReader.ui.chapter.ChapterHelper;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.util.Urls;
import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ranking book list view for BookStore_PaiHang_Activity; the constructor casts its context to that
 * activity, so it can only be built inside one.
 */
public final class BookStoreBookListView extends RelativeLayout implements Callback { BookStore_PaiHang_Activity activity;
    private RequestCallback emptyPageHelper;

    String sourceName;
    String sourceId;
    String footerText;

    PullToRefreshListView listView;
    private LinearLayout loadingView;

    LinearLayout rootLayout;

    int pageIndex;
    JSONArray bookList;
    boolean noImageMode;
    String requestUrl;

    PopupWindow menuPopup;
    LayoutInflater inflater;
    LinearLayout footerView;
    TextView footerNameView;

    BookListAdapter bookAdapter;
    BookListLoader loader;
    SimpleDateFormat dateFormat;
    boolean hideWhenEmpty = true;

    public final void setSource(String source, String sourceId) {
        sourceName = source;
        this.sourceId = sourceId;
    }

    /**
     * The footer is added only for non-empty text, and each call with text inflates and adds
     * another footer, so it should be called once.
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

    public final void loadBooks() {
        if (loader == null) {
            loader = new BookListLoader(activity);
        }
        // Every first-page load starts at page 1; loadNextPage increments from here.
        pageIndex = 1;
        // Only the stored string "1" (case-insensitive) turns on no-image mode; a missing setting
        // defaults to "0".
        noImageMode = SettingsDao.getStringValue("SettingBookStoreNoImage", "0").equalsIgnoreCase(
                "1") ? true : false;
        requestUrl = Urls.TOP_LIST_URL + "?TopId=" + activity.topId;
        // The fetch happens only while bookList is still null, so once data has arrived this call
        // does nothing.
        if (bookList == null) {
            // No loading view is passed here, so this initial load shows no progress indicator;
            // results go to emptyPageHelper.
            DataRequester.fetch(requestUrl, emptyPageHelper, (View) null);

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
     * Same as loadBooks, but results go to a fresh BookListCallback and loadingView is shown
     * during the fetch.
     */
    @Override
    public final void refreshBook() {
        if (loader == null) {
            loader = new BookListLoader(activity);
        }
        pageIndex = 1;
        noImageMode = SettingsDao.getStringValue("SettingBookStoreNoImage", "0").equalsIgnoreCase(
                "1") ? true : false;
        requestUrl = Urls.TOP_LIST_URL + "?TopId=" + activity.topId;
        // Like loadBooks, this skips the request once bookList is non-null, so a pull-to-refresh
        // with data already loaded issues no fetch.
        if (bookList == null) {
            DataRequester.fetch(requestUrl, new BookListCallback(this), loadingView);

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
     * The page index is advanced before the background task runs, so the task sees the page it
     * should fetch.
     */
    public final void loadNextPage() {
        pageIndex++;
        activity.runInBackground(new UrlFetchTask(this));
    }

    Handler handler = new BookListHandler(this);
    OnClickListener footerClickListener = new FooterClickListener(this);

    /**
     * Runs after data arrives: it forwards the ad object, adds the ad header once, creates the
     * adapter on first use, then redraws.
     */
    public final void updateAdapter() {
        if (adController != null) {
            adController.onResult(adObject);
        }
        // The header count is used as an "ad already added" flag; any other header added earlier
        // would stop the ad from being added.
        if (listView.getHeaderViewsCount() == 0) {
            AdView adView = new AdView(activity, adSource);
            adView.loadAds();
            listView.addHeaderView(adView);
        }
        // The adapter must be set after the header is added, since the ListView wraps header views
        // when setAdapter is called.
        if (bookAdapter == null) {
            bookAdapter = new BookListAdapter(this);
            bookAdapter.refresh();
            listView.setAdapter(bookAdapter);
        }
        bookAdapter.notifyDataSetChanged();
        // The list is hidden only when the first page (index 0 or 1) comes back empty; an empty
        // later page leaves it visible.
        if (hideWhenEmpty && (pageIndex == 1 || pageIndex == 0)
                && (bookList == null || bookList.length() == 0)) {
            listView.setVisibility(GONE);
        }
    }

    public JsonResultCallback adController;
    String adSource;
    JSONObject adObject;

    public BookStoreBookListView(Context context) {
        super(context);
        // The cast fails with ClassCastException for any other context.
        activity = (BookStore_PaiHang_Activity) context;
        hideWhenEmpty = true;
        dataManager = new DataManager(activity);
        chapterHelper = new ChapterHelper(activity);
        inflater = LayoutInflater.from(activity);

        rootLayout = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist, null);

        // The inflated root fills this RelativeLayout in both directions.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(rootLayout, layoutParam);

        listView = (PullToRefreshListView) rootLayout.findViewById(R.id.lstBooklist);
        loadingView = (LinearLayout) rootLayout.findViewById(R.id.bookstore_loading);
        // kk gives hours 1-24, so midnight formats as 24, not 00.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");

        listView.setOnItemClickListener(new BookListItemClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
        // add touch listener
        listView.setOnTouchListener(new ViewTouchListener(this));
        // add refresh listener
        listView.setOnRefreshListener(new ListRefreshListener(this));

        // emptyPageHelper is always null here, so this always runs; it must run before loadBooks,
        // which passes the helper to the fetch.
        if (emptyPageHelper == null) {
            emptyPageHelper = new DataCallbackHandler(this);
        }
    }

    public boolean isActive = true;

    public final void openBookDetail(int bookId) {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", bookId);
        intent.setClass(activity, ShowBookActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Each call builds a new popup and replaces menuPopup, so only the latest popup can be closed
     * by dismissMenu.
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
        // A background drawable is set so the outside-touch and back-key dismissal set above take
        // effect on older platform versions.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The popup sits 50dp left of and 30dp below the anchor's window position; showing it can
        // throw if the window is not attached, and that error is ignored.
        try {
            menuPopup.showAtLocation(listView, Gravity.TOP | Gravity.LEFT, location[0]
                    - activity.dpToPx(50.0F), location[1] + activity.dpToPx(30.0F));
            menuPopup.update();
        } catch (Exception e) {
        }

    }

    OnClickListener itemMenuClickListener = new BookItemClickListener2(this);

    private LinearLayout contentLayout;

    /**
     * -1 means no row's menu is open.
     */
    private int selectedPosition = -1;

    public ChapterHelper chapterHelper;

    public final void dismissMenu() {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    /**
     * Clicking the cover toggles that row's menu layout, and selectPos is recorded as the open
     * row.
     */
    static void bindMenuItem(BookStoreBookListView bookList, BookStoreItemHolder holder,
            int selectPos) {
        holder.coverImage.setOnClickListener(new MenuToggleClickListener(bookList, holder, selectPos));
    }

    private DataManager dataManager;

    static DataManager getDataManager(BookStoreBookListView bookList) {
        return bookList.dataManager;
    }

    static ViewCallback getViewCallback(BookStoreBookListView bookList) {
        return bookList.viewCallback;
    }

    private ViewCallback viewCallback;

    static LinearLayout getLoadingView(BookStoreBookListView bookList) {
        return bookList.loadingView;
    }

    static RequestCallback getEmptyPageHelper(BookStoreBookListView bookList) {
        return bookList.emptyPageHelper;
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

    static String getStringResource(BookStoreBookListView bookList, int strId) {
        return bookList.activity.getString(strId);
    }

    /**
     * Switches the loading area from spinner to an error panel with a network-failure message and
     * a retry action.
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
}
