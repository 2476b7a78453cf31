/*
 * Builds and fills the detail screen for one comic inside its ShowComicActivity. The constructor
 * inflates a refreshable list, puts a scrolling header (cover, counts, description, creators,
 * tags, preview gallery, recommendation grid) on top of it, and routes taps on the action views to
 * one ActionClickListener. It then calls loadBookInfo, which sets the shelf button from the local
 * record and starts two HTTP loads, one for the book detail and one for eight recommendations.
 * bindBookInfo renders whichever of bookInfo and recommendList is non-null. The static helpers
 * take the view as an argument so the listener, callback and runnable classes can reach its
 * fields, and lastBookId is shared by every instance.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.comic.ui.view.dir.ComicChaptersGridView;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.DownloadKey;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader.ui.UpdateNotifyHelper;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.ShowComicActivity;
import com.jaltelio.QDReader.ui.widget.PositionLayoutParams;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshableListView;
import com.jaltelio.QDReader.util.AdManager;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShowComicDetailView extends LinearLayout {
    /**
     * Static, so it is shared by every instance; bindBookInfo overwrites it from "OriginalBookId",
     * and a value of zero or less means the comic has no original novel.
     */
    private static int lastBookId = -1;
    DownloadKey userInfo;
    JSONArray defaultLabels;
    TextView interactionTagTitleLower;
    PopupWindow labelPopup;
    JSONArray labelList;
    PopupWindow categoryPopup;
    JSONArray recommendList;
    JSONObject bookInfo;
    /**
     * Flipped on each call to toggleDescription; the comment inside that method gives its meaning.
     */
    boolean descriptionExpanded = true;
    boolean loaded = false;
    /**
     * Stays 0 until loadBookInfo parses a stored user token; it is the key used with the book id
     * to look up the local shelf record.
     */
    long userId = 0L;
    Handler uiHandler = new ShowBookHandler(this);
    /**
     * One shared listener is attached to the text of every tag view that createTagView builds.
     */
    View.OnClickListener labelClickListener = new SearchTagClickListener(this);
    public BookEntity bookShelfItem;
    ShowComicActivity activity;
    AdManager coverLoader;
    private ImageLoader coverHelper;
    LayoutInflater inflater;
    RefreshableListView listView;
    LinearLayout loadingView;
    ScrollView headerView;
    ScrollView controlLayout;
    LinearLayout galleryParent;
    Gallery gallery;
    ImageView bookCover;
    ImageView vipBadge;
    TextView bookName;
    TextView creatorsType;
    TextView lastUpdateChapterName;
    TextView lastUpdateTime;
    TextView categoryName;
    TextView creatorLabel;
    LinearLayout creatorContainer;
    LinearLayout creator1Container;
    LinearLayout creator2Container;
    LinearLayout creator3Container;
    LinearLayout creator4Container;
    TextView cartoonText1;
    TextView cartoonText2;
    TextView cartoonText3;
    TextView cartoonText4;
    TextView cartoonText5;
    TextView cartoonText6;
    TextView cartoonText7;
    TextView cartoonText8;
    TextView addToShelfButton;//加入书架
    TextView continueReadButton;//立即阅读
    TextView downloadOfflineButton;//离线下载
    LinearLayout allCountsContainer;
    TextView clickCountsText;//点击数
    TextView recommendCountsText;//推荐数
    TextView collectionCountsText;//收藏数
    TextView originalTitleText;//原著小说标题
    LinearLayout originalLayout;//原著小说布局
    TextView originalNameText;//原著书名
    TextView originalAuthorText;//原著作者
    RelativeLayout descriptionBlock; //控制整个作品描述块内容的显示
    TextView descriptionView; //作品描述部分
    RelativeLayout bookTypeBlock;
    TextView cartoonTypeText;
    LinearLayout reviewKindContainer;
    ImageView categoryArrow;
    PredicateLayout interactionTagsLayout; //互动列表
    TextView interactionTagsTitle;
    PredicateLayout interactionTagsLowerLayout; //互动列表
    ComicChaptersGridView allLikeGrid;

    /**
     * Accessor pair for the private coverHelper, for callers that only hold a reference to the
     * view.
     */
    static ImageLoader getCoverHelper(ShowComicDetailView view) {
        return view.coverHelper;
    }

    static void setCoverHelper(ShowComicDetailView view, ImageLoader loader) {
        view.coverHelper = loader;
    }

    /**
     * Shows a short "downloading" toast, then starts DownloadService with the book id, an empty
     * BookName and DownloadType 0. It then greys out and disables the shelf button the same way
     * loadBookInfo does for a book already on the shelf, so the button cannot be pressed twice.
     */
    static void startDownload(ShowComicDetailView view, int bookId) {
        Toast.makeText(view.activity, view.activity.getString(R.string.zhengzai_xiazai_shaohou),Toast.LENGTH_SHORT).show();
        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
        intent.setClass(view.activity, DownloadService.class);
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("BookName", "");
        intent.putExtra("DownloadType", 0);
        view.activity.startService(intent);
        view.addToShelfButton.setText(view.activity.getString(R.string.yijiaru_shujia));
        view.addToShelfButton.setTextColor(view.activity.getResources().getColor(R.color.blue_btn_disable));
        view.addToShelfButton.setClickable(false);
        view.addToShelfButton.setEnabled(false);
    }
    static void triggerReadMission(ShowComicDetailView view) {
        view.showReadMissionHint();
    }

    /** The original novel's book id of the comic bound last (see lastBookId). */
    static int getOriginalNovel() {
        return lastBookId;
    }

    /**
     * Any state other than GONE, including INVISIBLE, is switched to GONE, so two calls from
     * VISIBLE return it to VISIBLE.
     */
    static void toggleReviewKinds(ShowComicDetailView view) {
        if (view.reviewKindContainer.getVisibility() == View.GONE)
            view.reviewKindContainer.setVisibility(View.VISIBLE);
        else
            view.reviewKindContainer.setVisibility(View.GONE);
    }
    //切换显示是否全部显示作品介绍部分
    static void toggleDescription(ShowComicDetailView view) {
        // Failures are only printed. If bookInfo is null or has no "Description", the flag has
        // already flipped but the text and line count stay as they were.
        try {
            if (view.descriptionExpanded) {
                view.descriptionExpanded = false;
                // The flag starts true and the view starts at three lines, so true means collapsed
                // and this branch expands. Both branches re-read and clean the description so each
                // toggle shows the same "<br>"-to-newline and "&nbsp;"-to-space text that
                // bindBookInfo set.
                String str = view.bookInfo.getString("Description").replaceAll("<br>", "\r\n").replaceAll("&nbsp;", " ");
                // The literal "null" covers a JSON null, which org.json returns as that text; an
                // empty or null description shows the placeholder string instead.
                if (str == null || str.length() == 0 || str.equals("null"))
                    view.descriptionView.setText(view.activity.getString(R.string.zan_wu));
                else {
                    view.descriptionView.setMaxLines(Integer.MAX_VALUE);
                    view.descriptionView.setText(str);
                }
            } else {
                view.descriptionExpanded = true;
                String str = view.bookInfo.getString("Description").replaceAll("<br>", "\r\n").replaceAll("&nbsp;", " ");
                if ((str == null) || (str.length() == 0) || (str.equals("null")))
                    view.descriptionView.setText(view.activity.getString(R.string.zan_wu));
                else {
                    view.descriptionView.setMaxLines(3);
                    view.descriptionView.setText(str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ShowComicDetailView(Context context) {
        super(context);
        // The context must be a ShowComicActivity, otherwise this cast throws; the activity
        // supplies the book id, the shelf callback slot and the back button used later.
        activity = (ShowComicActivity) context;
        coverLoader = new AdManager(activity);
        coverHelper = new ImageLoader(activity);
        inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.v5_showbook_main, null);
        listView = (RefreshableListView) view.findViewById(R.id.listview);
        loadingView = (LinearLayout) view.findViewById(R.id.bookstore_loading);
        headerView = (ScrollView) inflater.inflate(R.layout.v5_showcomic_main_header, null);
        controlLayout = (ScrollView) headerView.findViewById(R.id.comic_control_layout);
        galleryParent = (LinearLayout) headerView.findViewById(R.id.galleryparent);
        gallery = (Gallery) headerView.findViewById(R.id.gallery);
        bookCover = (ImageView) headerView.findViewById(R.id.book_cover);
        vipBadge = (ImageView) headerView.findViewById(R.id.bookstore_showbook_vip);
        bookName = (TextView) headerView.findViewById(R.id.book_name);
        creatorsType = (TextView) headerView.findViewById(R.id.creatorstype);
        lastUpdateChapterName = (TextView) headerView.findViewById(R.id.last_update_chapter_name);
        lastUpdateTime = (TextView) headerView.findViewById(R.id.last_chapter_update_time);
        categoryName = (TextView) headerView.findViewById(R.id.bookstore_showbook_category);
        creatorLabel = (TextView) headerView.findViewById(R.id.chuangzuo_renyuan_tv);
        creatorContainer = (LinearLayout) headerView.findViewById(R.id.chuangzuo_renyuan);
        creator1Container = (LinearLayout) headerView.findViewById(R.id.chuangzuo_1);
        creator2Container = (LinearLayout) headerView.findViewById(R.id.chuangzuo_2);
        creator3Container = (LinearLayout) headerView.findViewById(R.id.chuangzuo_3);
        creator4Container = (LinearLayout) headerView.findViewById(R.id.chuangzuo_4);
        cartoonText1 = (TextView) headerView.findViewById(R.id.cartoon_textview1);
        cartoonText2 = (TextView) headerView.findViewById(R.id.cartoon_textview2);
        cartoonText3 = (TextView) headerView.findViewById(R.id.cartoon_textview3);
        cartoonText4 = (TextView) headerView.findViewById(R.id.cartoon_textview4);
        cartoonText5 = (TextView) headerView.findViewById(R.id.cartoon_textview5);
        cartoonText6 = (TextView) headerView.findViewById(R.id.cartoon_textview6);
        cartoonText7 = (TextView) headerView.findViewById(R.id.cartoon_textview7);
        cartoonText8 = (TextView) headerView.findViewById(R.id.cartoon_textview8);
        addToShelfButton = (TextView) headerView.findViewById(R.id.addtobookself);
        continueReadButton = (TextView) headerView.findViewById(R.id.continue_read);
        downloadOfflineButton = (TextView) headerView.findViewById(R.id.download_offline);
        allCountsContainer = (LinearLayout) headerView.findViewById(R.id.all_counts);
        clickCountsText = (TextView) headerView.findViewById(R.id.click_counts);
        recommendCountsText = (TextView) headerView.findViewById(R.id.recommend_counts);
        collectionCountsText = (TextView) headerView.findViewById(R.id.collection_counts);
        originalTitleText = (TextView) headerView.findViewById(R.id.yuanzhuxiaoshuo_tv);
        originalLayout = (LinearLayout) headerView.findViewById(R.id.yuanzhuxiaoshuo_ll);
        originalNameText = (TextView) headerView.findViewById(R.id.original);
        originalAuthorText = (TextView) headerView.findViewById(R.id.original_author);
        descriptionBlock = (RelativeLayout) headerView.findViewById(R.id.book_description);
        descriptionView = (TextView) headerView.findViewById(R.id.content_introduce);
        bookTypeBlock = (RelativeLayout) headerView.findViewById(R.id.book_type);
        cartoonTypeText = (TextView) headerView.findViewById(R.id.cartoon_type);
        reviewKindContainer = (LinearLayout) headerView.findViewById(R.id.v3_book_review_kind_container);
        categoryArrow = (ImageView) headerView.findViewById(R.id.fenlei_arrow);
        interactionTagsLayout = (PredicateLayout) headerView.findViewById(R.id.interaction_yx_gv);
        interactionTagsTitle = (TextView) headerView.findViewById(R.id.interaction_yx_gv1_txt);
        interactionTagsLowerLayout = (PredicateLayout) headerView.findViewById(R.id.interaction_yx_gv2);
        allLikeGrid = (ComicChaptersGridView) headerView.findViewById(R.id.all_like);
        // The header scrolls as the first row of the list, so every header view moves with the
        // list content.
        listView.addHeaderView(headerView);
        // The counts row starts hidden, and nothing in this class shows it again.
        allCountsContainer.setVisibility(View.GONE);
        addView(view);
        listView.setAdapter(new FooterAdapter(this));
        Gallery gallery = this.gallery;
        // Computes how far the gallery is pulled left. Example with a 720 px screen, a 200 px item
        // and 10 px spacing: the screen is wider, so i8 = 720 - 200 - 20 = 500 and the left margin
        // becomes -500. With a 300 px screen and a 400 px item, i8 = 150 - 200 - 10 = -60, which
        // gives a positive 60 px margin.
        int width = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.gallery_item_width);
        int spacing = getResources().getDimensionPixelSize(R.dimen.gallery_spacing);
        int i8;
        if (width <= dimensionPixelSize)
            i8 = width / 2 - dimensionPixelSize / 2 - spacing;
        else
            i8 = width - dimensionPixelSize - 2 * spacing;
        // The layout params are edited in place before the gallery is first laid out, so the new
        // left margin takes effect on that first layout; the other margins are kept.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)gallery.getLayoutParams();
        marginLayoutParams.setMargins(-i8, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        gallery.setOnItemClickListener(new ManhuaItemClickListener(this));
        // Starts the data loads before the click listeners are attached. Later taps reach
        // ActionClickListener, which can then rely on the views being wired.
        loadBookInfo();
        ActionClickListener actionListener = new ActionClickListener(this);
        bookCover.setOnClickListener(actionListener);
        addToShelfButton.setOnClickListener(actionListener);
        continueReadButton.setOnClickListener(actionListener);
        downloadOfflineButton.setOnClickListener(actionListener);
        descriptionBlock.setOnClickListener(actionListener);
        bookTypeBlock.setOnClickListener(actionListener);
        originalLayout.setOnClickListener(actionListener);
    }
    /**
     * Either popup may never have been created, so each one is checked for null and dismissed only
     * if it is showing.
     */
    public final void dismissPopups() {
        if (this.labelPopup != null && this.labelPopup.isShowing())
            this.labelPopup.dismiss();
        if (this.categoryPopup != null && this.categoryPopup.isShowing())
            this.categoryPopup.dismiss();
    }
    private com.jaltelio.QDReader.ui.ActionCallback downloadListener = new LoginStateCallback(this);
    /**
     * Posts the read hint only when the detail has loaded, the read button is visible, and the
     * "SettingForNewMission" setting contains "read". Posting runs the hint after the current UI
     * message finishes.
     */
    private void showReadMissionHint() {
        if (bookInfo != null && continueReadButton.getVisibility() == View.VISIBLE && SettingsStore.getString("SettingForNewMission","").contains("read"))
            uiHandler.post(new ShowReadTipRunnable(this));
    }
    /**
     * The shelf callback is installed on the activity first, so it is in place before
     * addBookToShelf can report back. If bookInfo is still null, only the callback is set.
     * optString turns missing fields into empty strings rather than throwing.
     */
    public final void addToShelf() {
        activity.bookshelfListener = new AddToShelfCallback(this);
        if (bookInfo != null) {
            ShowComicActivity activity = this.activity;
            int bookId = this.activity.bookIdValue;
            String title = bookInfo.optString("BookName");
            String author = bookInfo.optString("AuthorName");
            String from = bookInfo.optString("From");
            int bookInfoId = this.activity.bookInfo != null ? this.activity.bookInfo.positionThree : -1;
            activity.addBookToShelf(bookId, title, author,true, "ShowBook", from);
        }
    }
    /**
     * Builds one tag view. With isCount true it reads the index-th labelList object and shows its
     * "Name" plus "(Count)", with the count made visible (0 is View.VISIBLE). Otherwise it reads
     * the index-th defaultLabels string and hides the count (8 is View.GONE). A bad entry is only
     * printed, and the view keeps its layout text.
     */
    private View createTagView(int index, boolean isCount /*决定绘制标签还是标签带点赞数*/) {
        View itemView = inflater.inflate(R.layout.interaction_yx_item, null);
        TextView textView = (TextView) itemView.findViewById(R.id.interaction_yx_item_txt);
        TextView countView = (TextView) itemView.findViewById(R.id.interaction_yx_item_count);
        textView.setOnClickListener(labelClickListener);
        if (isCount) {
            try {
                JSONObject jsonObject = labelList.getJSONObject(index);
                textView.setText(jsonObject.getString("Name"));
                countView.setText("(" + jsonObject.getInt("Count") + ")");
                countView.setVisibility(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                textView.setText(defaultLabels.getString(index));
                countView.setVisibility(8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return itemView;
    }

    /**
     * Call order matters: the token must be parsed before userId is used, and userId before the
     * shelf lookup. An empty token leaves userInfo as it was, which is null on the first call, so
     * userId stays 0.
     */
    public final void loadBookInfo() {
        String token = SettingsStore.getString("SettingUserToken", "");
        if (token != null && token.length() != 0)
            userInfo = DownloadKey.parseLine(token);
        if (userInfo != null)
            userId = userInfo.chapterId;
        bookShelfItem = BookDao.getBook(activity.bookIdValue, userId);
        // Sets the shelf button from the local record. A status of -1 gives the "download now"
        // text, a categoryId of -100 gives the "add to shelf" text, and any other record marks the
        // book as already on the shelf with a disabled button. Without a record, the button keeps
        // its layout text.
        if (bookShelfItem != null) {
            if ("-1".equals(String.valueOf(bookShelfItem.status)))
                addToShelfButton.setText(activity.getString(R.string.liji_xiazai));
            else if (bookShelfItem.categoryId == -100)
                addToShelfButton.setText(activity.getString(R.string.jiaru_shujia));
            else {
                addToShelfButton.setText(activity.getString(R.string.yijiaru_shujia));
                addToShelfButton.setTextColor(activity.getResources().getColor(R.color.blue_btn_disable));
                addToShelfButton.setClickable(false);
                addToShelfButton.setEnabled(false);
            }
        }
        // A fresh image loader is created on every load, replacing the one built in the
        // constructor.
        coverHelper = new ImageLoader(activity);
        int bookId = activity.bookId;
        // Two requests run: the detail by book id, which is given the loading view, and the first
        // page of the recommendation list with page size 8. Their callbacks receive this view,
        // which bindBookInfo then draws from.
        com.jaltelio.QDReader.dao.HttpHelper.load(ApiUrls.BOOK_DETAIL_URL + "?BookId=" + bookId, new ShowBookDataCallback(this),loadingView);
        com.jaltelio.QDReader.dao.HttpHelper.load(ApiUrls.CARTOON_RECOMMEND_LIST_URL+"?pageindex=1&rtype=1&pagesize=8", new ShowBookListCallback(this));
    }
    //绑定漫画基本信息 和 推荐列表
    public final void bindBookInfo() throws JSONException {
        if (bookInfo != null) {
            // The button text set by loadBookInfo decides which hint is shown: the add-to-shelf
            // hint when the book is not on the shelf and the setting contains "bookshelf", and
            // otherwise the read hint.
            if (activity.getString(R.string.jiaru_shujia).equals(addToShelfButton.getText())) {
                if (bookInfo != null && addToShelfButton.getVisibility() == View.VISIBLE && SettingsStore.getString("SettingForNewMission","").contains("bookshelf"))
                    uiHandler.post(new ShowAddShelfTipRunnable(this));
            } else
                showReadMissionHint();
            if (bookInfo.has("YinXiang")) {
                labelList = bookInfo.optJSONObject("YinXiang").optJSONArray("LabelList");
                defaultLabels = bookInfo.optJSONObject("YinXiang").optJSONArray("DefaultLabel");
                // Arrow and tag rows by case: both arrays missing hides the arrow. The next
                // condition fails only when both are present and both empty, which also hides the
                // arrow. Any other mix rebuilds both rows.
                if (labelList == null && defaultLabels == null)
                    categoryArrow.setVisibility(View.GONE);
                else if (labelList == null || defaultLabels == null || labelList.length() != 0 || defaultLabels.length() != 0) {
                    categoryArrow.setVisibility(0);
                    // Both rows are cleared before refilling, so binding again does not duplicate
                    // tags.
                    interactionTagsLayout.removeAllViews();
                    // A single entry that is empty or ends with a space hides the row. Object
                    // entries render as JSON text, so they never match this test; for example
                    // [{"Name":"A","Count":3}] yields one tag "A" with "(3)".
                    if (labelList != null && labelList.length() == 1 && (labelList.optString(0).equals("") || labelList.optString(0).endsWith(" "))) {
                        interactionTagsTitle.setVisibility(View.GONE);
                        interactionTagsLayout.setVisibility(View.GONE);
                    } else if (labelList != null && labelList.length() > 0) {
                        categoryArrow.setVisibility(0);
                        interactionTagsTitle.setVisibility(View.VISIBLE);
                        interactionTagsLayout.setVisibility(0);
                        for (int index = 0; index < labelList.length(); index++) {
                            View view = createTagView(index, true);
                            interactionTagsLayout.addView(view, new PositionLayoutParams(10, 5));
                        }
                    } else {
                        interactionTagsTitle.setVisibility(View.GONE);
                        interactionTagsLayout.setVisibility(View.GONE);
                    }
                    interactionTagsLowerLayout.removeAllViews();
                    // Same three cases for the default labels, which have no counts.
                    // interactionTagTitleLower is not assigned anywhere in this class, which is
                    // why each branch checks it for null.
                    if (defaultLabels != null && defaultLabels.length() == 1 && (defaultLabels.optString(0).equals("") || defaultLabels.optString(0).endsWith(" "))) {
                        if (interactionTagTitleLower != null)
                            interactionTagTitleLower.setVisibility(View.GONE);
                        interactionTagsLowerLayout.setVisibility(View.GONE);
                    } else if (defaultLabels != null && defaultLabels.length() > 0) {
                        if (interactionTagTitleLower != null)
                            interactionTagTitleLower.setVisibility(View.VISIBLE);
                        interactionTagsLowerLayout.setVisibility(View.VISIBLE);
                        for (int index = 0; index < defaultLabels.length(); index++) {
                            View view = createTagView(index, false);
                            interactionTagsLowerLayout.addView(view, new PositionLayoutParams(10, 5));
                        }
                    } else {
                        if (interactionTagTitleLower != null)
                            interactionTagTitleLower.setVisibility(View.GONE);
                        interactionTagsLowerLayout.setVisibility(View.GONE);
                    }
                } else {
                    categoryArrow.setVisibility(View.GONE);
                }
            }
            if (bookInfo.getInt("IsVip") == 1)
                vipBadge.setVisibility(View.VISIBLE);
            else
                vipBadge.setVisibility(View.GONE);
            // The update-reminder bar is shown unless "BookStatus" exactly equals the localized
            // "completed" string; a missing status also shows it.
            if (!bookInfo.has("BookStatus") || !bookInfo.optString("BookStatus").equals(activity.getString(R.string.yijing_wanben)))
                activity.updateReminderLayout.setVisibility(View.VISIBLE);
            else
                activity.updateReminderLayout.setVisibility(View.GONE);
            // A record of this view is saved locally:
            // the book name goes into bookName and the id into positionThree.
            BookEntity bookEntity = new BookEntity();
            bookEntity.author = bookInfo.optString("AuthorName");
            bookEntity.positionThree = bookInfo.optInt("BookId");
            bookEntity.bookName = bookInfo.optString("BookName");
            bookEntity.categoryId = bookInfo.optInt("CategoryId");
            bookEntity.bookStatus = bookInfo.optString("BookStatus");
            // Each bind stamps the record with the current time and the type "qd" before it is
            // passed to BookDao.updateBook.
            bookEntity.lastReadTime = System.currentTimeMillis();
            bookEntity.type = "qd";
            BookDao.updateBook(bookEntity);
            bookName.setText(bookInfo.getString("CartoonAlias"));
            activity.backButton.setText(TimeFormatter.ellipsize(bookInfo.getString("CartoonAlias"), 8));
            lastUpdateChapterName.setText(bookInfo.getString("LastUpdateChapterName"));
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The long is read as epoch milliseconds and formatted in the device time zone; for
            // example, 0 prints as 1970-01-01 00:00 in UTC.
            lastUpdateTime.setText(formatter.format(bookInfo.getLong("LastChapterUpdateTime")));
            clickCountsText.setText(getResources().getString(R.string.dianji_maohao) + bookInfo.getString("ClickAll"));
            recommendCountsText.setText(getResources().getString(R.string.tuijian_maohao) + bookInfo.getString("VoteAll"));
            cartoonTypeText.setText(bookInfo.getString("CartoonCategoryName"));
            categoryName.setText(bookInfo.getString("CartoonCategoryName"));
            String str = bookInfo.getString("Description").replaceAll("<br>", "\r\n").replaceAll("&nbsp;", " ");
            descriptionView.setText(str.trim());
            JSONArray creatorsArray = bookInfo.getJSONArray("CartoonCreators");
            Logger.log(creatorsArray.toString());
            // The preview string is split on commas, one gallery item per piece. "a.jpg,b.jpg"
            // gives two items; an empty string gives one empty item.
            String[] creatorsString = bookInfo.getString("ContentPrivew").split(",");
            ArrayList list = new ArrayList();
            for (int i2 = 0; i2 < creatorsString.length; i2 ++)
                list.add(creatorsString[i2]);
            GalleryAdapter galleryAdapter = new GalleryAdapter(this, list, new TagImageLoadCallback(this));
            gallery.setAdapter(galleryAdapter);
            coverHelper.loadCover(bookInfo.getInt("BookId"), bookCover);
            int group = creatorsArray.length();
            // If several creators have type 2, the last one in the array wins this line.
            for (int index = 0; index < group; index++)
                if (creatorsArray.getJSONObject(index).getInt("cst") == 2)
                    creatorsType.setText(getResources().getString(R.string.bianhui_maohao_1) + creatorsArray.getJSONObject(index).getString("csn"));
            lastBookId = bookInfo.getInt("OriginalBookId");
            if (lastBookId <= 0) {
                originalTitleText.setVisibility(View.GONE);
                originalLayout.setVisibility(View.GONE);
            } else {
                String originalBookName = bookInfo.getString("OriginalBookName");
                String originalAuthorName = bookInfo.getString("OriginalAuthorName");
                // The names are wrapped in a colored font span, which colors them over the view's
                // own text color.
                Spanned sp = Html.fromHtml("<font color=\'#CB0B3E\'>" + originalBookName + "</font> ");
                Spanned sp2 = Html.fromHtml("<font color=\'#CB0B3E\'>" + originalAuthorName + "</font> ");
                originalNameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线；
                originalNameText.setTextColor(getResources().getColor(R.color.month_bag_fontbg));
                originalNameText.setText(sp);
                originalAuthorText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线；
                originalAuthorText.setTextColor(getResources().getColor(R.color.month_bag_fontbg));
                originalAuthorText.setText(sp2);
            }
            // Container visibility by creator count: under 2 hides the whole section; 2 leaves
            // only container 1; 3 or 4 hide containers 3 and 4; 5 or 6 hide container 4; 7 or more
            // show all four. This code only ever hides them.
            if (group < 2) {
                creatorLabel.setVisibility(View.GONE);
                creatorContainer.setVisibility(View.GONE);
            } else {
                if (group < 7)
                    creator4Container.setVisibility(View.GONE);
                if (group < 5)
                    creator3Container.setVisibility(View.GONE);
                if (group < 3)
                    creator2Container.setVisibility(View.GONE);
                //按创作人员类型给对应位置的文本加上前缀
                for (int index = 0; index < group; index++) {
                    try {
                        int creatorType = creatorsArray.getJSONObject(index).getInt("cst");
                        TextView textView = null;
                        // Creators are placed in array order into the eight text slots; any beyond
                        // the eighth are skipped by the continue.
                        switch (index + 1) {
                            case 1:
                                textView = cartoonText1;
                                break;
                            case 2:
                                textView = cartoonText2;
                                break;
                            case 3:
                                textView = cartoonText3;
                                break;
                            case 4:
                                textView = cartoonText4;
                                break;
                            case 5:
                                textView = cartoonText5;
                                break;
                            case 6:
                                textView = cartoonText6;
                                break;
                            case 7:
                                textView = cartoonText7;
                                break;
                            case 8:
                                textView = cartoonText8;
                                break;
                            default:
                                continue;
                        }
                        // The type code picks the role prefix put before the name. Codes outside 1
                        // to 8 leave the slot's text unchanged.
                        switch (creatorType) {
                            case 1:
                                textView.setText(getResources().getString(R.string.chupin_maohao) + creatorsArray.getJSONObject(index).getString("csn"));
                                break;
                            case 2:
                                textView.setText(getResources().getString(R.string.bianhui_maohao_1) + creatorsArray.getJSONObject(index).getString("csn"));
                                break;
                            case 3:
                                textView.setText(getResources().getString(R.string.gushi_maohao) + creatorsArray.getJSONObject(index).getString("csn"));
                                break;
                            case 4:
                                textView.setText(getResources().getString(R.string.zhuli_maohao) + creatorsArray.getJSONObject(index).getString("csn"));
                                break;
                            case 5:
                                textView.setText(getResources().getString(R.string.jianzhi_maohao) + creatorsArray.getJSONObject(index).getString("csn"));
                                break;
                            case 6:
                                textView.setText(getResources().getString(R.string.jiaoben_maohao) + creatorsArray.getJSONObject(index).getString("csn"));
                                break;
                            case 7:
                                textView.setText(getResources().getString(R.string.moxian_maohao) + creatorsArray.getJSONObject(index).getString("csn"));
                                break;
                            case 8:
                                textView.setText(getResources().getString(R.string.shangse_maohao) + creatorsArray.getJSONObject(index).getString("csn"));
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Builds at most eight grid entries, each a map with the alias under "BookName" and the id
        // under "BookId". The grid adapter is created again on every bind.
        if(recommendList != null) {
            ArrayList list2 = new ArrayList();
            for (int index = 0; index < 8 && index < recommendList.length(); index++) {
                Map map = new HashMap();
                String cartoonBookName = recommendList.getJSONObject(index).getString("CartoonAlias");
                int cartoonBookId2 = recommendList.getJSONObject(index).getInt("BookId");
                map.put("BookName", cartoonBookName);
                map.put("BookId", cartoonBookId2);
                list2.add(map);
            }
            GridAdapter gridAdapter = new GridAdapter(this, list2, activity);
            allLikeGrid.setAdapter(gridAdapter);
        }
    }

    /**
     * Opens the interaction screen for this comic; requestPage is passed through unchanged as an
     * extra.
     */
    public final void openInteractionPage(String requestPage) {
        Intent intent = new Intent(activity, InteractionActivity.class);
        intent.putExtra("qdbookid", activity.bookId);
        intent.putExtra("requestPage", requestPage);
        activity.startActivity(intent);
    }

    /**
     * With no book record yet on the activity, a ResultFetchTask is run in the background.
     * Otherwise the update-notification toggle runs immediately.
     */
    public final void onBookAction() {
        if (activity.bookInfo == null)
            activity.runInBackground(new ResultFetchTask(this));
        else
            openReadOrDownload();
    }
    public final void openReadOrDownload() {

        // Toggles the update notification: a flag of 0 turns it on, and any other value cancels
        // it. Both paths report back through downloadListener.
        if (activity.bookInfo.updateNotify == 0)
            UpdateNotifyHelper.setUpdateNotify(activity, activity.bookInfo, "showbook", downloadListener);
        else
            UpdateNotifyHelper.cancelUpdateNotify(activity,activity.bookInfo, "showbook",downloadListener);
    }
    /**
     * Opens the book detail screen for the given id, for example the original novel's id kept in
     * lastBookId.
     */
    public final void openBookDetail(int bookId) {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", bookId);
        intent.setClass(activity, ShowBookActivity.class);
        activity.startActivity(intent);
    }
}
