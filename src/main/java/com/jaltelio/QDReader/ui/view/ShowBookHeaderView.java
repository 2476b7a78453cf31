/*
 * Builds and drives the header of a book detail screen hosted by ShowBookActivity. The constructor
 * inflates a refreshable list plus a separate scrollable header, attaches the header to the list,
 * and routes header clicks to onClick. loadBook requests the book detail once, while bookDetail is
 * still null, and starts ad loading. bindBookData then fills the header from bookDetail and turns
 * bookList entries into ChapterDetail items for the list adapter, so both fields must be set
 * before it runs. The shared state, above all activity.bookId, bookDetail, downloadInfo and the
 * readRewardClaimed and descExpanded flags, is read again by the click handlers. Those handlers
 * start reading, shelf, download, purchase, category and directory actions.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ChapterDetail;
import com.jaltelio.QDReader.model.DownloadKey;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.tool.LoadingStateController;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader.ui.ActionCallback;
import com.jaltelio.QDReader.ui.UpdateNotifyHelper;
import com.jaltelio.QDReader.ui.v3.NewChannelActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.WanBenDescriptionActivity;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.ui.widget.PositionLayoutParams;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshableListView;
import com.jaltelio.QDReader.util.AdManager;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书籍详情页面的头部视图类，管理书籍的显示和相关操作
 */
public final class ShowBookHeaderView extends RelativeLayout implements View.OnClickListener {
    // 核心组件
    ShowBookActivity activity;
    AdManager dataManager;
    LayoutInflater inflater;
    private ImageLoader imageLoader;
    ApiClient apiClient;

    // 状态标志
    boolean readRewardClaimed = false;
    /**
     * User key for the BookDao shelf lookup in bindBookDetail, copied from the chapterId of the
     * DownloadKey parsed from the stored user token.
     */
    long qdUserId = 0L;
    /**
     * Starts true, which matches the three-line description that bindBookDetail sets. When it is
     * true, onClick expands the description and clears it; when it is false, onClick collapses the
     * description and sets it again.
     */
    boolean descExpanded = true;
    /**
     * Set by loadBook, case-insensitively, from whether the SettingBookStoreNoImage setting equals
     * "1".
     */
    boolean noImageMode;

    // 数据存储
    JSONArray bookList;
    /**
     * Taken from YinXiang.LabelList in bookDetail. createLabelView reads its entries as objects
     * with Name and Count.
     */
    JSONArray labelList;
    /**
     * Taken from YinXiang.DefaultLabel. createLabelView reads its entries as plain strings and
     * shows no count.
     */
    JSONArray defaultLabels;
    /**
     * Detail JSON for the current book. loadBook sends its request only while this is null, and
     * the bind and click code reads its keys.
     */
    JSONObject bookDetail;
    /**
     * Kept across binds: an empty token leaves the key from an earlier bind in place.
     */
    DownloadKey downloadKey;
    /**
     * Id of the newer of the latest VIP chapter and the latest free chapter, chosen by
     * bindBookDetail from their update times.
     */
    int chapterId;
    /**
     * Loop variable of bindBookData, holding the bookList entry being mapped.
     */
    JSONObject currentBookJson = null;
    /**
     * Holds only items whose OrderIdEx is 1. The same ChapterDetail objects also sit in allBooks.
     */
    ArrayList featuredBooks = new ArrayList<>();
    /**
     * Every mapped bookList entry, in list order. The list is cleared before each rebuild so
     * repeated binds do not duplicate items.
     */
    ArrayList allBooks = new ArrayList<>();
    ChapterDetail selectedBookItem;

    // UI组件
    private View parentView;
    private LoadingStateController loadingController;
    RelativeLayout rootLayout;
    RelativeLayout.LayoutParams rootParams;
    RefreshableListView listView;
    ScrollView headerView;

    // 书籍信息显示
    RelativeLayout coverLayout;
    RelativeLayout imgLayout;
    ImageView coverImage;
    ImageView vipIcon;
    TextView bookNameView;
    ImageView huiImage;
    ImageView qinImage;
    ImageView kuaiImage;
    TextView authorView;
    TextView fromView;
    TextView otherView;
    TextView otherView1;
    TextView categoryView;

    // 阅读和购买相关
    TextView addShelfButton;
    TextView readButton;
    public TextView tipView;
    /**
     * Shelf record returned by BookDao.getBook. bindBookDetail overwrites its draft, author and
     * type fields with display text.
     */
    public BookEntity downloadInfo;
    /**
     * Last ChapterDetail built by the bindBookData loop. Each entry gets a new object, so items
     * already in the lists are not changed later.
     */
    ChapterDetail bookItem;

    // 完本相关
    RelativeLayout wanbenLayout;
    TextView wanbenDescView;
    TextView fenceTextView;
    LinearLayout wanbenMoreLayout;
    LinearLayout rentButton;
    LinearLayout buyButton;

    // 内容描述
    RelativeLayout descriptionLayout;
    TextView descriptionView;

    // 分类信息
    RelativeLayout reviewKindLayout;
    TextView reviewKindView;
    ImageView categoryArrow;
    TextView reviewKindSubView;
    LinearLayout reviewKindContainer;

    // 标签列表
    TextView yxTagTitle1;
    PredicateLayout yxTagLayout1;
    TextView yxTagTitle2;
    PredicateLayout yxTagLayout2;

    // 统计信息
    TextView wordCountView;
    TextView progressView;
    TextView signView;
    TextView totalClicksView;
    TextView monthClicksView;
    TextView weekClicksView;
    TextView totalVotesView;
    TextView monthVotesView;
    TextView bookStatusTag;

    // 箭头指示器
    ImageView fenleiArrowIcon;
    ImageView descArrow;
    ImageView fenceIcon;

    // 子组件
    AdView adView;
    DownLoadAppView downloadView;
    public LinearLayout loadingView;
    PopupWindow menuPopup;
    PopupWindow dialogPopup;

    // 格式化
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
    /**
     * Keeps at most one decimal digit, for example 12.3456 formats as "12.3" and 2.0 as "2".
     */
    DecimalFormat wordCountFormat = new DecimalFormat("#.#");

    // Static accessors for the adapter and callback classes of this view.
    static ImageLoader getImageLoader(ShowBookHeaderView view) {
        return view.imageLoader;
    }

    static LoadingStateController getStateView(ShowBookHeaderView view) {
        return view.loadingController;
    }

    static LinearLayout getLoadingView(ShowBookHeaderView view) {
        return view.loadingView;
    }

    /**
     * JoinShelfHintTask, ReadHintTask and ResetFlagTask are posted through this handler.
     */
    Handler handler = new OperationResultHandler(this);

    // 事件监听器
    View.OnClickListener labelClickListener = new HeaderTagClickListener(this);
    View.OnClickListener rightClickListener = new BookListItemClickListener3(this);
    View.OnClickListener leftClickListener = new HotBookClickListener3(this);
    View.OnClickListener extraClickListener = new BookItemActionListener(this);
    /**
     * Created on the first bind with a non-empty bookList and reused after that; later binds only
     * call notifyDataSetChanged.
     */
    BookListAdapter4 bookListAdapter;

    // 书架对话框回调
    private ActionCallback actionCallback = new ReloadCallback(this);

    /**
     * 构造函数，初始化书籍详情页头部视图
     * @param context 上下文
     * @param bookId 书籍ID
     */
    public ShowBookHeaderView(Context context, int bookId, View parent) {
        super(context);
        parentView = parent;
        activity = ((ShowBookActivity) context);
        activity.bookId = bookId;
        dataManager = new AdManager(activity);
        imageLoader = new ImageLoader(activity);
        inflater = LayoutInflater.from(activity);
        // The main layout fills this view, since -1 for both sizes is MATCH_PARENT.
        rootLayout = ((RelativeLayout) inflate(activity, R.layout.v5_showbook_main, null));
        rootParams = new RelativeLayout.LayoutParams(-1, -1);
        addView(rootLayout, rootParams);
        listView = (RefreshableListView) rootLayout.findViewById(R.id.listview);
        loadingView = (LinearLayout) rootLayout.findViewById(R.id.bookstore_loading);
        // The header is inflated on its own and added as a list header further down, so it scrolls
        // together with the list rows.
        headerView = ((ScrollView) inflate(activity, R.layout.v5_showbook_main_header, null));
        coverLayout = ((RelativeLayout) headerView.findViewById(R.id.cover_layout));
        imgLayout = ((RelativeLayout) headerView.findViewById(R.id.imgLayout));
        coverImage = ((ImageView) headerView.findViewById(R.id.bookstore_showbook_img));
        vipIcon = ((ImageView) headerView.findViewById(R.id.bookstore_showbook_vip));
        bookNameView = ((TextView) headerView.findViewById(R.id.bookstore_showbook_bookname));
        huiImage = ((ImageView) headerView.findViewById(R.id.hui));
        qinImage = ((ImageView) headerView.findViewById(R.id.qin));
        kuaiImage = ((ImageView) headerView.findViewById(R.id.kuai));
        authorView = ((TextView) headerView.findViewById(R.id.bookstore_showbook_author));
        fromView = ((TextView) headerView.findViewById(R.id.bookstore_showbook_from));
        otherView = ((TextView) headerView.findViewById(R.id.bookstore_showbook_other));
        otherView1 = ((TextView) headerView.findViewById(R.id.bookstore_showbook_other1));
        categoryView = ((TextView) headerView.findViewById(R.id.bookstore_showbook_category));
        addShelfButton = ((TextView) headerView.findViewById(R.id.bookstore_showbook_addbookcase));
        readButton = ((TextView) headerView.findViewById(R.id.bookstore_showbook_read));
        tipView = ((TextView) headerView.findViewById(R.id.v3_showbook_main_tip));
        wanbenLayout = ((RelativeLayout) headerView.findViewById(R.id.wangben_layout));
        wanbenDescView = ((TextView) headerView.findViewById(R.id.wangben_des_txt));
        fenceTextView = ((TextView) headerView.findViewById(R.id.chakanfence_text));
        wanbenMoreLayout = ((LinearLayout) headerView.findViewById(R.id.wanben_more));
        rentButton = ((LinearLayout) headerView.findViewById(R.id.btn_showbook_zu));
        buyButton = ((LinearLayout) headerView.findViewById(R.id.btn_showbook_mai));
        descriptionLayout = ((RelativeLayout) headerView.findViewById(R.id.bookstore_showbook_description_layout));
        descriptionView = ((TextView) headerView.findViewById(R.id.bookstore_showbook_description));
        reviewKindLayout = ((RelativeLayout) headerView.findViewById(R.id.v3_book_review_kind_layout));
        reviewKindView = ((TextView) headerView.findViewById(R.id.v3_book_review_kind));
        categoryArrow = ((ImageView) headerView.findViewById(R.id.category_arrow_icon));
        reviewKindSubView = ((TextView) headerView.findViewById(R.id.v3_book_review_kind_sub));
        reviewKindContainer = ((LinearLayout) headerView.findViewById(R.id.v3_book_review_kind_container));
        yxTagTitle1 = ((TextView) headerView.findViewById(R.id.interaction_yx_gv1_txt));
        yxTagLayout1 = ((PredicateLayout) headerView.findViewById(R.id.interaction_yx_gv));
        yxTagTitle2 = ((TextView) headerView.findViewById(R.id.interaction_yx_gv2_txt));
        yxTagLayout2 = ((PredicateLayout) headerView.findViewById(R.id.interaction_yx_gv2));
        wordCountView = ((TextView) headerView.findViewById(R.id.showbook_main_tv1));
        progressView = ((TextView) headerView.findViewById(R.id.showbook_main_tv2));
        signView = ((TextView) headerView.findViewById(R.id.showbook_main_tv3));
        totalClicksView = ((TextView) headerView.findViewById(R.id.showbook_main_tv4));
        monthClicksView = ((TextView) headerView.findViewById(R.id.showbook_main_tv5));
        weekClicksView = ((TextView) headerView.findViewById(R.id.showbook_main_tv6));
        totalVotesView = ((TextView) headerView.findViewById(R.id.showbook_main_tv7));
        monthVotesView = ((TextView) headerView.findViewById(R.id.showbook_main_tv8));
        bookStatusTag = ((TextView) headerView.findViewById(R.id.showbook_main_tv9));
        fenleiArrowIcon = ((ImageView) headerView.findViewById(R.id.fenlei_arrow));
        descArrow = ((ImageView) headerView.findViewById(R.id.bookDescArrrow));
        fenceIcon = ((ImageView) headerView.findViewById(R.id.wanben_fence_icon));
        adView = ((AdView) headerView.findViewById(R.id.bookstore_showbook_ad));
        downloadView = ((DownLoadAppView) headerView.findViewById(R.id.down_load_view));
        // These calls label the download view and the ad view with their source and position.
        downloadView.bindSource("ShowBookMain");
        adView.setPositionMark("showbook");
        listView.addHeaderView(headerView);
        // 设置点击监听器
        imgLayout.setOnClickListener(this);
        categoryView.setOnClickListener(this);
        addShelfButton.setOnClickListener(this);
        readButton.setOnClickListener(this);
        wanbenDescView.setOnClickListener(this);
        rentButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        descriptionLayout.setOnClickListener(this);
        reviewKindLayout.setOnClickListener(this);
        fenceTextView.setOnClickListener(this);
        wanbenMoreLayout.setOnClickListener(this);
        fenceIcon.setOnClickListener(this);
        listView.setOnRefreshListener(new RefreshListener(this));
        qinImage.setOnClickListener(new OpenUrlClickListener(this));
    }

    /**
     * 加载书籍数据
     * @param bookId 书籍ID
     */
    public final void loadBook(int bookId) {
        // The activity's bookId is written again, so a later loadBook with another id moves the
        // whole page to that book.
        activity.bookId = bookId;
        if (apiClient == null) {
            apiClient = new ApiClient(activity);
        }
        // The comparison ignores case, so "1" turns no-image mode on and any other value,
        // including the "0" default, turns it off.
        if (SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("1"))
            noImageMode = true;
        else
            noImageMode = false;
        // After a detail is loaded, later calls skip the network request and only reload ads.
        if (bookDetail == null) {
            // With BookId 123 the URL becomes BOOK_DETAIL_URL followed by "?BookId=123&preview=1".
            StringBuilder urlBuilder = new StringBuilder(String.valueOf(ApiUrls.BOOK_DETAIL_URL));
            urlBuilder.append("?BookId=").append(activity.bookId).append("&preview=1");
            String detailUrl = urlBuilder.toString();
            RecommendListCallback callback = new RecommendListCallback(this);
            // The controller gets the same URL and callback as the request, together with the
            // loading view. getStateView hands it to the helper classes.
            loadingController = new LoadingStateController(detailUrl, callback, loadingView);
            com.jaltelio.QDReader.dao.HttpHelper.load(detailUrl, callback, null);
        }
        // Ads are requested on every call, whether or not the detail request ran.
        adView.loadAds();
    }

    /**
     * 绑定书籍数据到界面
     */
    public final void bindBookData() {
        // A non-empty list binds the detail and rebuilds the book items. A null or empty list
        // clears the adapter and binds only the detail.
        if (bookList != null && bookList.length() > 0) {
            bindBookDetail();
            if (bookList != null) {
                allBooks.clear();
                featuredBooks.clear();
                for (int i = 0; i < bookList.length(); i++) {
                    currentBookJson = bookList.optJSONObject(i);
                    // ChapterDetail fields carry the book values: size is BookId, extra is
                    // BookName, url is Description, progress is GroupId, localPath is GroupName,
                    // index is OrderIdEx, type is IsShowCover, hash is CategoryName and title is
                    // AuthorName.
                    bookItem = new ChapterDetail();
                    bookItem.size = currentBookJson.optInt("BookId");
                    bookItem.extra = currentBookJson.optString("BookName");
                    bookItem.url = currentBookJson.optString("Description");
                    bookItem.progress = currentBookJson.optInt("GroupId");
                    bookItem.localPath = currentBookJson.optString("GroupName");
                    bookItem.index = currentBookJson.optInt("OrderIdEx");
                    bookItem.type = currentBookJson.optInt("IsShowCover");
                    bookItem.hash = currentBookJson.optString("CategoryName");
                    bookItem.title = currentBookJson.optString("AuthorName");
                    allBooks.add(bookItem);
                    // An item with OrderIdEx 1 is added to featuredBooks as well as to allBooks.
                    if (currentBookJson.optInt("OrderIdEx") == 1) {
                        featuredBooks.add(bookItem);
                    }
                }
                if (bookListAdapter == null) {
                    bookListAdapter = new BookListAdapter4(this);
                    listView.setAdapter(bookListAdapter);
                }
                bookListAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setAdapter(null);
            bindBookDetail();
        }
        // The shelf hint is posted only when the button still shows the R.string.jiaru_shujia
        // text, a detail is loaded, the button is visible (0 is View.VISIBLE) and the mission
        // setting contains "bookshelf".
        if (activity.getString(R.string.jiaru_shujia).equals(addShelfButton.getText()) && bookDetail != null && addShelfButton.getVisibility() == 0) {
            if (SettingsStore.getString("SettingForNewMission", "").contains("bookshelf")){
                handler.post(new JoinShelfHintTask(this));
            }
        }
        // Runs after binding, so it sees the read button visibility that bindBookDetail has just
        // set.
        checkReadMission();
    }

    /**
     * 绑定书籍详情到UI
     */
    private void bindBookDetail() {
        // Everything after the first two visibility blocks sits in one try. A missing key read
        // with getString, getLong or getInt throws, the rest of the binding is skipped, the
        // exception is only printed, and widgets further down keep their earlier state.
        if (bookDetail != null) {
            activity.extraText = bookDetail.optString("BookName");
            // WholeSale 1 hides the activity's reminder row and line and shows kuaiImage.
            if (bookDetail.has("WholeSale") && bookDetail.optInt("WholeSale") == 1) {
                activity.updateReminderLayout.setVisibility(View.GONE);
                activity.firstLine.setVisibility(View.GONE);
                kuaiImage.setVisibility(View.VISIBLE);
            } else {
                activity.updateReminderLayout.setVisibility(View.VISIBLE);
                activity.firstLine.setVisibility(View.VISIBLE);
                kuaiImage.setVisibility(View.GONE);
            }
            // This block runs after the WholeSale block and sets the reminder row and line again.
            // For example, WholeSale 1 with any status other than R.string.yijing_wanben ends with
            // the reminder visible, so only kuaiImage still reflects WholeSale.
            if (bookDetail.has("BookStatus")
                    && bookDetail.optString("BookStatus").equals(activity.getString(R.string.yijing_wanben))) {
                activity.updateReminderLayout.setVisibility(View.GONE);
                activity.firstLine.setVisibility(View.GONE);
            } else {
                activity.updateReminderLayout.setVisibility(View.VISIBLE);
                activity.firstLine.setVisibility(View.VISIBLE);
            }
            try {
                String userToken = SettingsStore.getString("SettingUserToken", "");
                if (userToken != null && userToken.length() != 0)
                    downloadKey = DownloadKey.parseLine(userToken);
                if (downloadKey != null)
                    qdUserId = downloadKey.chapterId;
                // The shelf record is looked up by book id and by the chapterId parsed from the
                // stored user token, so a missing or empty token leaves qdUserId at its
                // last value, 0L at first, and the lookup runs with that.
                downloadInfo = BookDao.getBook(activity.bookId, qdUserId);
                if (downloadInfo != null) {
                    // The status is compared as text. Status -1 offers a download, categoryId -100
                    // offers to join the shelf, and any other record counts as already on the
                    // shelf and disables the button.
                    if ("-1".equals(String.valueOf(downloadInfo.status))) {
                        addShelfButton.setText(activity.getString(R.string.liji_xiazai));
                    } else if (downloadInfo.categoryId == -100) {
                        addShelfButton.setText(activity.getString(R.string.jiaru_shujia));
                    } else {
                        addShelfButton.setText(activity.getString(R.string.yijiaru_shujia));
                        addShelfButton.setTextColor(activity.getResources().getColor(R.color.blue_btn_disable));
                        addShelfButton.setClickable(false);
                        addShelfButton.setEnabled(false);
                    }
                    // A record with no last-read chapter leaves the tip and the buttons as they
                    // are.
                    if (downloadInfo.lastReadChapter == null || "".equals(downloadInfo.lastReadChapter)) {
                    } else if (activity.type != 999) {
                        tipView.setVisibility(View.VISIBLE);
                        BookEntity info = downloadInfo;

                        // readPercent is a fraction. For example, 0.4567 becomes 45.67 and is
                        // shown as "45.67%", because the "0.00" pattern keeps two decimals.
                        float v = info.readPercent * 100;
                        DecimalFormat format = new DecimalFormat("0.00");
                        String percent = format.format(v);
                        info.draft = percent + "%";
                        if (info.draft == null)
                            info.draft = "";

                        if (info.author == null || info.author.length() <= 0) {
                            info.author = activity.getString(R.string.yiming);
                        }
                        // The time since the last sync is put into one bucket. For example,
                        // 5,400,000 ms (90 minutes) falls in the hour bucket, 5,400,000 /
                        // 3,600,000 gives 1, and the text is "1" plus R.string.xiaoshi_qian. A
                        // month counts as 30 days, 2,592,000,000 ms.
                        long now = System.currentTimeMillis();
                        long temp = now - info.lastSyncTime;
                        if (temp < 60000L) {
                            info.type = activity.getString(R.string.yifenzhong_nei);
                        } else if (temp < 3600000L) {
                            long minute = temp / 60000L;
                            info.type = minute + activity.getString(R.string.fenzhong_qian);
                        } else if (temp < 86400000L) {
                            long hour = temp / 3600000L;
                            info.type = hour + activity.getString(R.string.xiaoshi_qian);
                        } else if (temp < 2592000000L) {
                            long day = temp / 86400000L;
                            info.type = day + activity.getString(R.string.tianqian);
                        } else {
                            long month = temp / 2592000000L;
                            info.type = month + activity.getString(R.string.yueqian);
                        }
                        // A lastSyncTime of 0 clears the text, so a record that never synced shows
                        // no age instead of a count of months.
                        if (info.lastSyncTime == 0) {
                            info.type = "";
                        }
                        // The tip is made of the relative time, then R.string.kongge_yuedu, then
                        // the last-read chapter name.
                        tipView.setText(downloadInfo.type + activity.getString(R.string.kongge_yuedu) + downloadInfo.lastReadChapter);
                        readButton.setText(activity.getString(R.string.ji_xu_yuedu));
                    } else {
                        addShelfButton.setVisibility(View.GONE);
                        readButton.setVisibility(View.GONE);
                    }
                }
                // getString throws when BookName or AuthorName is missing, which ends the binding
                // at this point.
                bookNameView.setText(bookDetail.getString("BookName"));
                bookNameView.setSelected(true);
                authorView.setText(activity.getString(R.string.zuozhe_maohao) + bookDetail.getString("AuthorName"));
                // The source line changes only when the From key is present; otherwise fromView
                // keeps its current visibility.
                if (bookDetail.has("From")) {
                    String fromBook = bookDetail.optString("From");
                    if (fromBook != null && fromBook.length() > 0) {
                        fromView.setVisibility(View.VISIBLE);
                        fromView.setText(activity.getString(R.string.laiyuan_maohao) + fromBook);
                    } else {
                        fromView.setVisibility(View.GONE);
                    }
                }
                String desc = bookDetail.getString("Description");
                // Only <br>, &nbsp; and bold tags are rewritten; other markup reaches the TextView
                // as plain text. The collapsed view shows three lines.
                desc = desc.replaceAll("<br>", "\r\n");
                desc = desc.replaceAll("&nbsp;", " ");
                desc = desc.replaceAll("<b>", "");
                desc = desc.replaceAll("</b>", "");
                // A JSON null Description comes back as the text "null", so that value also shows
                // R.string.zan_wu and hides the arrow.
                if (desc == null || desc.length() == 0 || desc.equals("null")) {
                    descriptionView.setText(activity.getString(R.string.zan_wu));
                    descArrow.setVisibility(View.GONE);
                } else {
                    descriptionView.setMaxLines(3);
                    descriptionView.setText(desc);
                    descArrow.setVisibility(View.VISIBLE);
                }
                // Both times are epoch milliseconds, as new Date(long) expects. With VIP
                // 1,700,000,000,000 and free 1,600,000,000,000, the VIP chapter name and
                // LastVipUpdateChapterId are used. Equal times take the free branch.
                long chargeUpdateTime = bookDetail.getLong("LastVipChapterUpdateTime");
                long updateTime = bookDetail.getLong("LastChapterUpdateTime");

                // Passed to Html.fromHtml as the image getter for any img tag in the update text.
                ArrowImageGetter arrowImageGetter = new ArrowImageGetter(this);
                if (chargeUpdateTime > updateTime) {
                    Date date = new Date(chargeUpdateTime);
                    Spanned msg2 = Html.fromHtml(activity.getString(R.string.gengxin) + dateFormat.format(date), arrowImageGetter, null);
                    otherView.setText(msg2);
                    otherView1.setText(bookDetail.getString("LastVipUpdateChapterName"));
                    chapterId = bookDetail.getInt("LastVipUpdateChapterId");
                } else {
                    Date date = new Date(updateTime);
                    Spanned msg2 = Html.fromHtml(activity.getString(R.string.gengxin) + dateFormat.format(date), arrowImageGetter, null);
                    otherView.setText(msg2);
                    otherView1.setText(bookDetail.getString("LastUpdateChapterName"));
                    chapterId = bookDetail.getInt("LastUpdateChapterID");
                }
                // The update line is hidden only when both times are below 946080000000; one
                // larger value keeps it visible.
                if (updateTime < 946080000000L && chargeUpdateTime < 946080000000L) {
                    otherView.setVisibility(View.GONE);
                }

                // ImageStatus 1 loads a remote cover whose path repeats the id, for example book
                // 1234 gives books/1234/1234.jpg. Any other value shows the bundled default cover.
                int imageStatus = bookDetail.getInt("ImageStatus");
                if (imageStatus == 1) {

                    StringBuilder buff = new StringBuilder();
                    buff.append("http://");
                    buff.append("img.reader.example/books");
                    buff.append("/");
                    buff.append(activity.bookId);
                    buff.append("/");
                    buff.append(activity.bookId);
                    buff.append(".jpg");
                    String bookCoverUrl = buff.toString();
                    imageLoader.load(bookCoverUrl, coverImage, null, new ImageLoadCallback(this));
                } else {
                    coverImage.setImageResource(R.drawable.defaultcover);
                }
                int vip = bookDetail.getInt("IsVip");
                if (vip == 1) {
                    vipIcon.setVisibility(View.VISIBLE);
                } else {
                    vipIcon.setVisibility(View.GONE);
                }
                // The subcategory is read with optString and becomes "" when missing. CategoryName
                // is read with getString and throws when missing. Both names must be non-empty to
                // show them and enable the category toggle.
                String name1 = bookDetail.optString("SubCategoryName");
                String name2 = bookDetail.getString("CategoryName");
                if (name1.length() > 0 && name2.length() > 0) {
                    reviewKindSubView.setVisibility(View.VISIBLE);
                    categoryArrow.setVisibility(View.VISIBLE);
                    reviewKindSubView.setText(name1);
                    reviewKindView.setText(name2);
                    fenleiArrowIcon.setVisibility(View.VISIBLE);
                    reviewKindLayout.setEnabled(true);
                } else {
                    reviewKindView.setText(getResources().getString(R.string.zan_wu));
                    reviewKindSubView.setVisibility(View.GONE);
                    categoryArrow.setVisibility(View.GONE);
                    fenleiArrowIcon.setVisibility(View.GONE);
                    reviewKindLayout.setEnabled(false);
                }
                // Each stats line is the label resource followed by the value inside a #333333
                // font span. The counts go through formatCount.
                progressView.setText(Html.fromHtml(activity.getString(R.string.jincheng_maohao) + "<font color='#333333'>" + bookDetail.getString("BookStatus") + "</font>"));
                wordCountView.setText(Html.fromHtml(activity.getString(R.string.zishu) + "<font color='#333333'>" + formatCount(bookDetail.getLong("WordsCnt")) + "</font>"));
                totalClicksView.setText(Html.fromHtml(activity.getString(R.string.zongdianji_maohao) + "<font color='#333333'>" + formatCount(bookDetail.getLong("ClickAll")) + "</font>"));
                monthClicksView.setText(Html.fromHtml(activity.getString(R.string.yuedianji_maohao) + "<font color='#333333'>" + formatCount(bookDetail.getLong("ClickMonth")) + "</font>"));
                weekClicksView.setText(Html.fromHtml(activity.getString(R.string.zhoudianji_maohao) + "<font color='#333333'>" + formatCount(bookDetail.getLong("ClickWeek")) + "</font>"));
                totalVotesView.setText(Html.fromHtml(activity.getString(R.string.zongtuijian_maohao) + "<font color='#333333'>" + formatCount(bookDetail.getLong("VoteAll")) + "</font>"));
                monthVotesView.setText(Html.fromHtml(activity.getString(R.string.yuetuijian_maohao) + "<font color='#333333'>" + formatCount(bookDetail.getLong("VoteMonth")) + "</font>"));
                bookStatusTag.setText(Html.fromHtml(activity.getString(R.string.zhoutuijian_maohao) + "<font color='#333333'>" + formatCount(bookDetail.getLong("VoteWeek")) + "</font>"));
                // Longer SignStatus text is cut to its first 60 characters plus "...", so 75
                // characters show as 60 and an ellipsis. Both branches show the row.
                String signStatus = bookDetail.optString("SignStatus");
                if (signStatus == null || signStatus.length() == 0 || signStatus.equals("null")) {
                    signView.setVisibility(View.VISIBLE);
                    signView.setText(Html.fromHtml(activity.getString(R.string.qianyue_maohao) + "<font color='#333333'>" + activity.getString(R.string.zan_wu) + "</font>"));
                } else {
                    signView.setVisibility(View.VISIBLE);
                    if (signStatus.length() > 60) {
                        signStatus = signStatus.substring(0, 60) + "...";
                    }
                    signView.setText(Html.fromHtml(activity.getString(R.string.qianyue_maohao) + "<font color='#333333'>" + signStatus + "</font>"));
                }
                // Each successful bind writes a fresh entity with the current time as
                // updateTimestamp. positionThree holds the book id and bookName holds
                // the book name.
                BookEntity e = new BookEntity();
                e.author = bookDetail.optString("AuthorName");
                e.positionThree = bookDetail.optInt("BookId");
                e.bookName = bookDetail.optString("BookName");
                e.categoryId = bookDetail.optInt("CategoryId");
                e.bookStatus = bookDetail.optString("BookStatus");
                e.fromSource = bookDetail.optString("From");
                e.lastSyncTime = System.currentTimeMillis();
                e.type = "qd";
                // A history entry is written on every bind that gets this far, including rebinds
                // of the same book.
                BookDao.insertHistoryBook(e);

                // IsCanDaShang is passed to the activity, and 0 is sent when the key is missing.
                activity.removeExtraPage(bookDetail.optInt("IsCanDaShang"));
                // huiImage and qinImage are reset first, so only the flags below can show them
                // again.
                huiImage.setVisibility(View.GONE);
                qinImage.setVisibility(View.GONE);
                if (bookDetail.has("IsQin") && bookDetail.getInt("IsQin") == 1) {
                    qinImage.setVisibility(View.VISIBLE);
                } else {
                    qinImage.setVisibility(View.GONE);
                }
                // Both unit keys must be present. Both equal to 0 hides the complete-book block,
                // and any non-zero value shows it together with huiImage.
                if (bookDetail.has("EnableBookUnitBuy") && bookDetail.has("EnableBookUnitLease")) {
                    int unitBuy = bookDetail.getInt("EnableBookUnitBuy");
                    int unitLease = bookDetail.getInt("EnableBookUnitLease");
                    if (unitBuy == 0 && unitLease == 0) {
                        wanbenLayout.setVisibility(View.GONE);
                    } else {
                        huiImage.setVisibility(View.VISIBLE);
                        wanbenLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    wanbenLayout.setVisibility(View.GONE);
                }
                if (bookDetail.has("UnitCount")) {
                    String count = bookDetail.getString("UnitCount");
                    fenceTextView.setText(Html.fromHtml("<font color='#333333'>" + activity.getString(R.string.txt_lookwanben) + "</font>" + "(<font color='#333333'>" + count + "</font>册)"));
                }
                // This check runs after the earlier visibility settings and overrides them for
                // type 999. Moving it up would let the complete-book block show again.
                if (activity.type == 999) {
                    tipView.setVisibility(View.GONE);
                    readButton.setVisibility(View.GONE);
                    wanbenLayout.setVisibility(View.GONE);
                }
                // The notice dialog is shown at most once: only when siteTypeId is not 1, FreeType
                // is present and 0, and neither setting is "1". SettingShowMyIsGirlDialog is
                // written only after the dialog is shown, so a config without NoticeSiteType lets
                // later binds check again.
                if (activity.app.siteTypeId != 1 && bookDetail.has("FreeType") && bookDetail.optInt("FreeType") == 0) {
                    String settingSite = SettingsStore.getString("SettingAutoSwitchToMyIsGirl", "-1");
                    String settingDlg = SettingsStore.getString("SettingShowMyIsGirlDialog", "-1");
                    if (!settingSite.equals("1") && !settingDlg.equals("1")) {
                        JSONObject nObj = new AdManager(activity).getConfigJson();
                        if (nObj != null && nObj.has("NoticeSiteType")) {
                            JSONObject notice = nObj.optJSONObject("NoticeSiteType");
                            // "-----" is used as the title when the notice has no Title.
                            String title = notice.optString("Title", "-----");
                            String msg = notice.optString("Msg", "");
                            new CustomAlertDialog(activity)
                                    .setTitle(title)
                                    .setDesc(msg)
                                    .setPositiveButton(R.string.like_shezhi, new SiteTypeConfirmListener(this))
                                    .setNegativeButton(R.string.wozhidaole, new AutoSwitchConfirmListener(this))
                                    .show();
                            SettingsStore.putString("SettingShowMyIsGirlDialog", "1");
                        }
                    }
                }
                if (bookDetail.has("YinXiang")) {
                    bindYinXiangLabels();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定标签数据
     */
    private void bindYinXiangLabels() {
        // optJSONObject gives null when YinXiang is not an object, and the chained call then
        // throws. bindBookDetail's try catches it.
        labelList = bookDetail.optJSONObject("YinXiang").optJSONArray("LabelList");
        defaultLabels = bookDetail.optJSONObject("YinXiang").optJSONArray("DefaultLabel");
        // The arrow is hidden only when both arrays are missing or both are empty. A mix, for
        // example a null LabelList with an empty DefaultLabel, reaches the else branch, where the
        // arrow shows and each section hides itself.
        if ((labelList == null) && (defaultLabels == null)) {
            fenleiArrowIcon.setVisibility(View.GONE);
        } else if (labelList != null && defaultLabels != null && ((labelList.length() == 0) && (defaultLabels.length() == 0))) {
            fenleiArrowIcon.setVisibility(View.GONE);
        } else {
            fenleiArrowIcon.setVisibility(View.VISIBLE);
            yxTagLayout1.removeAllViews();
            // A single-entry list is hidden when its entry is blank; otherwise it gets one item
            // view, since removeAllViews has already run.
            if (labelList != null && labelList.length() == 1) {
                String labelName = labelList.optString(0);
                // An entry ending in a space counts as blank here as well as an empty one.
                if (labelName.length() == 0 || labelName.endsWith(" ")) {
                    yxTagTitle1.setVisibility(View.GONE);
                    yxTagLayout1.setVisibility(View.GONE);
                } else {
                    yxTagTitle1.setVisibility(View.VISIBLE);
                    yxTagLayout1.setVisibility(View.VISIBLE);
                    yxTagLayout1.addView(createLabelView(0, true), new PositionLayoutParams(10, 5));
                }
            } else if (labelList != null && labelList.length() > 0) {
                fenleiArrowIcon.setVisibility(View.VISIBLE);
                yxTagTitle1.setVisibility(View.VISIBLE);
                yxTagLayout1.setVisibility(View.VISIBLE);
                for (int i = 0; i < labelList.length(); i++) {
                    View yx_item = createLabelView(i, true);
                    yxTagLayout1.addView(yx_item, new PositionLayoutParams(10, 5));
                }
            } else {
                yxTagTitle1.setVisibility(View.GONE);
                yxTagLayout1.setVisibility(View.GONE);
            }

            // The default-label section follows the same single, many and none rules as the label
            // list, but builds count-less items.
            yxTagLayout2.removeAllViews();
            if (defaultLabels != null && defaultLabels.length() == 1) {
                String labelName = defaultLabels.optString(0);
                if (labelName.length() == 0 || labelName.endsWith(" ")) {
                    yxTagTitle2.setVisibility(View.GONE);
                    yxTagLayout2.setVisibility(View.GONE);
                } else {
                    yxTagTitle2.setVisibility(View.VISIBLE);
                    yxTagLayout2.setVisibility(View.VISIBLE);
                    yxTagLayout2.addView(createLabelView(0, false), new PositionLayoutParams(10, 5));
                }
            } else if (defaultLabels != null && defaultLabels.length() > 0) {
                yxTagTitle2.setVisibility(View.VISIBLE);
                yxTagLayout2.setVisibility(View.VISIBLE);
                for (int i = 0; i < defaultLabels.length(); i++) {
                    View yx_item = createLabelView(i, false);
                    yxTagLayout2.addView(yx_item, new PositionLayoutParams(10, 5));
                }
            } else {
                yxTagTitle2.setVisibility(View.GONE);
                yxTagLayout2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 创建标签视图
     * @param i 索引
     * @param labelListWord 是否是标签列表
     * @return 标签视图
     */
    private View createLabelView(int i, boolean labelListWord) {
        // A true labelListWord reads an object entry, for example Name "X" with Count 12 shows "X"
        // and "(12)". A false one reads a plain string and hides the count. When a read fails, the
        // exception is printed and the item is still returned with the layout's default text.
        View yx_item = inflater.inflate(R.layout.interaction_yx_item, null);
        TextView txt = (TextView) yx_item.findViewById(R.id.interaction_yx_item_txt);
        TextView count = (TextView) yx_item.findViewById(R.id.interaction_yx_item_count);
        txt.setOnClickListener(labelClickListener);
        if (labelListWord) {
            try {
                JSONObject l_yx = labelList.getJSONObject(i);
                String name = l_yx.getString("Name");
                txt.setText(name);
                int yx_count = l_yx.getInt("Count");
                count.setText("(" + yx_count + ")");
                count.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                String name = defaultLabels.getString(i);
                txt.setText(name);
                count.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return yx_item;
    }

    /**
     * 添加书籍到书架
     */
    public final void addBookToShelf() {
        // The listener is replaced even when bookDetail is null and nothing is added.
        activity.bookshelfListener = new ShelfButtonCallback(this);
        if (bookDetail != null) {
            int userId = (int) activity.app.getQdUserId();
            // Missing name, author or From values are passed as empty strings, since optString
            // returns "" for an absent key.
            activity.addBookToShelf(activity.bookId, bookDetail.optString("BookName"), bookDetail.optString("AuthorName"),
                    true, "ShowBook", bookDetail.optString("From"));
        }
    }

    /**
     * 检查阅读任务
     */
    private void checkReadMission() {
        // The read hint is posted only with a loaded detail, a visible read button and a mission
        // setting that contains "read".
        if (bookDetail != null && readButton.getVisibility() == View.VISIBLE) {
            if (SettingsStore.getString("SettingForNewMission", "").contains("read")){
                handler.post(new ReadHintTask(this));
            }
        }
    }

    /**
     * 开始阅读
     */
    private void startReading() {
        // readRewardClaimed guards against repeated taps. The flag is set here, and ResetFlagTask
        // is posted 1000 ms later.
        if (!readRewardClaimed) {
            // String.replace removes every "read" in the setting, for example "bookshelf,read"
            // becomes "bookshelf,". After that, checkReadMission no longer posts the read hint.
            SettingsStore.putString("SettingForNewMission", SettingsStore.getString("SettingForNewMission", "").replace("read", ""));
            readRewardClaimed = true;
            if (this.activity.bookId > 0) {
                BookEntity bookEntity = BookDao.getBook(this.activity.bookId, this.activity.app.getQdUserId());
                int result = -1;
                // A book with no local record, or with a non-zero status, is first built from
                // bookDetail. A record with status 0 opens directly. An exception leaves result at
                // -1, which shows the failure toast.
                if (bookEntity == null || bookEntity.status != 0) {
                    try {
                        result = BookManager.updateBookFromJson(activity.bookId, bookDetail, activity.app, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    result = 0;
                }
                if (result == 0) {
                    Intent str = new Intent();
                    str.putExtra("QDBookId", this.activity.bookId);
                    str.setClass(this.activity, TextReadActivity.class);
                    this.activity.startActivity(str);
                } else {
                    this.activity.toaster.showMessage(this.activity, this.activity.getString(R.string.dakai_yuedu_shibai_jiancha), 0);
                }
            }
            // The reset and the event log also run when bookId is not positive and no reader is
            // opened.
            handler.postDelayed(new ResetFlagTask(this), 1000L);
            this.activity.logCmfuEvent("GetBook", String.valueOf(this.activity.bookId), "", "GoToChapter", "", this.activity.app.imei);
        }
    }

    /**
     * 处理点击事件
     * @param v 被点击的视图
     */
    @Override
    public final void onClick(View v) {
        // The cover and the read button both start reading.
        if (v.getId() == R.id.imgLayout) {
            startReading();
        } else if (v.getId() == R.id.bookstore_showbook_category) {
            int bookCategoryId = 0;
            String bookCategoryName = "";
            if (bookDetail != null) {
                bookCategoryId = bookDetail.optInt("CategoryId");
                bookCategoryName = bookDetail.optString("CategoryName");
            }
            // Book ids above 50000000 get a toast instead of opening the category channel.
            if (activity.bookId > 50000000) {
                activity.toaster.showMessage(activity, activity.getString(R.string.benshu_zanbu_hici_cigongneng), 0);
            } else {
                try {
                    Intent intent = new Intent(activity, NewChannelActivity.class);
                    intent.putExtra("channelId", bookCategoryId);
                    intent.putExtra("channelName", bookCategoryName);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.bookstore_showbook_addbookcase) {
            // A book with status -1 starts DownloadService with its id, an empty name and download
            // type 0. The button then shows the added state and is disabled right away, without
            // waiting for the download.
            if (activity.bookEntity != null && activity.bookEntity.status == -1) {
                int bookId = activity.bookEntity.bookId;
                Toast.makeText(activity, activity.getString(R.string.zhengzai_xiazai_shaohou), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
                intent.setClass(activity, DownloadService.class);
                intent.putExtra("QDBookId", bookId);
                intent.putExtra("BookName", "");
                intent.putExtra("DownloadType", 0);
                activity.startService(intent);
                addShelfButton.setText(activity.getString(R.string.yijiaru_shujia));
                addShelfButton.setTextColor(activity.getResources().getColor(R.color.blue_btn_disable));
                addShelfButton.setClickable(false);
                addShelfButton.setEnabled(false);
            } else if (this.activity.bookId > 0) {
                addBookToShelf();
                checkReadMission();
            }
        } else if (v.getId() == R.id.bookstore_showbook_read) {
            startReading();
        } else if (v.getId() == R.id.wangben_des_txt) {
            Intent intent3 = new Intent(activity, WanBenDescriptionActivity.class);
            activity.startActivity(intent3);
        } else if (v.getId() == R.id.btn_showbook_zu) {
            // Rent passes 0 and buy passes 1 to startBuy, together with the current bookDetail,
            // which may still be null.
            activity.startBuy(0, bookDetail);
        } else if (v.getId() == R.id.btn_showbook_mai) {
            activity.startBuy(1, bookDetail);
        } else if (v.getId() == R.id.bookstore_showbook_description_layout) {
            try {
                if (descExpanded) {
                    descExpanded = false;
                    // The description is read again from bookDetail, and only <br> and &nbsp; are
                    // replaced here; bindBookDetail also removes <b> and </b>. A null bookDetail
                    // throws, and the catch below ends the tap with no change.
                    String descContent = bookDetail.getString("Description");
                    descContent = descContent.replaceAll("<br>", "\r\n");
                    descContent = descContent.replaceAll("&nbsp;", " ");
                    if (descContent == null || descContent.length() == 0 || descContent.equals("null")) {
                        descriptionView.setText(activity.getString(R.string.zan_wu));
                    } else {
                        descriptionView.setMaxLines(Integer.MAX_VALUE);
                        descriptionView.setText(descContent);
                    }
                } else {
                    descExpanded = true;
                    String descContent = bookDetail.getString("Description");
                    descContent = descContent.replaceAll("<br>", "\r\n");
                    descContent = descContent.replaceAll("&nbsp;", " ");
                    if (descContent == null || descContent.length() == 0 || descContent.equals("null")) {
                        descriptionView.setText(activity.getString(R.string.zan_wu));
                    } else {
                        descriptionView.setMaxLines(3);
                        descriptionView.setText(descContent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.v3_book_review_kind_layout) {
            // Each tap on the category row shows or hides the subcategory container.
            if (reviewKindContainer.getVisibility() == View.GONE) {
                reviewKindContainer.setVisibility(View.VISIBLE);
            } else {
                reviewKindContainer.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.chakanfence_text || v.getId() == R.id.wanben_more || v.getId() == R.id.wanben_fence_icon) {
            activity.showDirectory();
        }
    }

    /**
     * 格式化数量显示
     * @param amount 数量值
     * @return 格式化后的字符串
     */
    private String formatCount(long amount) {
        // Values above 10000 are divided by 10000, given at most one decimal and followed by
        // R.string.wan_one. For example, 123456 gives "12.3" plus the suffix and 25000 gives "2.5"
        // plus the suffix. Exactly 10000 prints as "10000".
        if (amount > 10000) {
            double countValue = (double)amount / 10000.0D;
            String formattedCount = wordCountFormat.format(countValue);
            return formattedCount + activity.getString(R.string.wan_one);
        } else {
            return String.valueOf(amount);
        }
    }

    /**
     * 重新加载数据
     */
    public final void reloadData() {
        // With no shelf entity loaded yet, LoadResultTask runs in the background; otherwise the
        // notify toggle is shown at once.
        if (activity.bookEntity == null) {
            activity.runInBackground(new LoadResultTask(this));
        } else {
            showShelfDialog();
        }
    }

    /**
     * 显示书架对话框
     */
    public final void showShelfDialog() {
        // Needs activity.bookEntity to be non-null; reloadData checks this before calling.
        if (activity.bookEntity.updateNotify == 0) {
            UpdateNotifyHelper.setUpdateNotify(activity, activity.bookEntity, "showbook", actionCallback);
        } else {
            UpdateNotifyHelper.cancelUpdateNotify(activity, activity.bookEntity, "showbook", actionCallback);
        }
    }

    /**
     * 分享书籍
     */
    public final void shareBook() {
        // Nothing is shared until a detail is loaded. The text is
        // R.string.wozai_qidiandushu_yuedu, then the book name, R.string.douhao_you, the author,
        // R.string.zhu_wangzhi, the book id and R.string.asp_dizhi.
        if (this.bookDetail != null) {
            String bookName = this.bookDetail.optString("BookName");
            String authorName = this.bookDetail.optString("AuthorName");
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.fenxiang));
            intent.putExtra(
                    "android.intent.extra.TEXT",
                    this.activity.getString(R.string.wozai_qidiandushu_yuedu) + bookName + this.activity.getString(R.string.douhao_you)
                            + authorName + this.activity.getString(R.string.zhu_wangzhi) + this.activity.bookId
                            + this.activity.getString(R.string.asp_dizhi));
            this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.qidian_dushufenxiang)));
            this.activity.logCmfuEvent("ShowBook", "", "", "", "Share", this.activity.app.imei);
        }
    }

    /**
     * 打开互动
     * @param requestPage 请求页面
     */
    public final void openInteraction(String requestPage) {
        Intent intent = new Intent(this.activity, InteractionActivity.class);
        // InteractionActivity receives the id under "qdbookid", while the reader and the detail
        // activity receive it under "QDBookId"; extra keys are case-sensitive.
        intent.putExtra("qdbookid", this.activity.bookId);
        intent.putExtra("requestPage", requestPage);
        this.activity.startActivity(intent);
    }

    /**
     * 关闭所有弹出窗口
     */
    public final void dismissPopups() {
        // Each popup is dismissed only when it is non-null and showing, so the call does nothing
        // when none is open.
        if (this.menuPopup != null && this.menuPopup.isShowing()) {
            this.menuPopup.dismiss();
        }

        if (this.dialogPopup != null && this.dialogPopup.isShowing()) {
            this.dialogPopup.dismiss();
        }
    }

    /**
     * Opens a new detail activity for the given id and leaves this view's fields and
     * activity.bookId unchanged.
     */
    public final void openShowBook(int bookId) {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", bookId);
        intent.setClass(this.activity, ShowBookActivity.class);
        this.activity.startActivity(intent);
    }

}
