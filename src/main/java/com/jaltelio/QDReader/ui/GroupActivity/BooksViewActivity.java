/*
 * Runs the bookshelf screen: a sliding pane with a left drawer that lists shelf entries
 * (shareBookView) and a main pager (bookListView) that shows the books of the chosen entry.
 * onCreate wires the views and listeners, reads list type, screen and sort order from
 * SettingsStore, and starts LoadDataRunnable off the UI thread. refreshBooks builds the list of
 * VolumeRecord entries, which differs for logged-in and logged-out users, and gives it to both the
 * pager and the drawer. onItemSelected, toggleListType and onNewIntent then read those same lists
 * back, so they depend on refreshBooks having filled them. Edit and share modes are switched
 * through drawerState, and guide popups are posted through handler after a refresh, depending on
 * several flag fields.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.ActionCallback;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.BitmapHelper;
import com.jaltelio.QDReader.ui.view.BooksShelfView;
import com.jaltelio.QDReader.ui.view.BooksThumbView;
import com.jaltelio.QDReader.ui.view.BookListView;
import com.jaltelio.QDReader.ui.view.BookShelfPagerView;
import com.jaltelio.QDReader.ui.view.GuideReadingView;
import com.jaltelio.QDReader.ui.view.ItemSelectionListener;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.ui.widget.MorePopupMenu;
import com.jaltelio.QDReader.ui.widget.QDSlidingPaneLayout;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.util.RecentBooksLoader;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosted inside a parent group activity: the guide popups, the sort dialog and the back-key exit
 * dialog all go through getParent().
 */
public class BooksViewActivity extends BaseActivity {

    /**
     * Drawer view that lists shelf entries; created in code, added to leftDrawerContainer and
     * linked to bookListView through setPresenter.
     */
    BooksShelfView shareBookView;
    /**
     * Main pager of book pages, one page per shelf entry; public so helper classes in this package
     * can drive it.
     */
    public BookShelfPagerView bookListView;
    QDSlidingPaneLayout slidingPaneLayout;
    GuideReadingView guideReadingView;

    TextView titleText;
    ImageView moreButton;
    ImageView searchButton;
    Button okButton;
    Button cancelShareButton;
    Button cancelButton;
    public RelativeLayout shareBookLayout;
    public TextView selectedCountText;
    PopupWindow guidePopup01, guidePopup02, guidePopup03, guidePopup04;
    View guideView;
    LayoutInflater layoutInflater;
    RelativeLayout backDrawer;

    RelativeLayout leftDrawerContainer;
    /**
     * Selects the edit mode used by switchScreenMode and passed to the pager: 0 is plain batch
     * editing, 1 also shows the share bar (shareBookLayout).
     */
    public int drawerState = 0;

    ImageView drawerAvatar;
    TextView drawerVipLevel;
    TextView drawerNicknameText;

    /**
     * recentBooks is the logged-out entry list, with every entry at version 0; localShelfBooks
     * comes from BookDao.getCategoryList, and in the logged-out layout a local-book entry is added
     * at its front.
     */
    public ArrayList recentBooks, localShelfBooks;
    /**
     * Entry list for the logged-in layout: header, stored categories, then the browsing record.
     */
    public ArrayList shelfBooks;

    InputMethodManager inputMethodManager;

    int pendingSelection;
    /**
     * Compared with "-1" in refreshBooks, together with categoryFlag and pendingCategoryFlag, to
     * decide which guide popups get posted.
     */
    String pendingBookFlag;
    String categoryFlag;
    String pendingCategoryFlag;
    ImageView loadingImage;

    /**
     * listType flips between 0 and 1 and is stored as SettingListType; booksViewScreen picks
     * recentBooks (0) or localShelfBooks (any other value) for the logged-out pager.
     */
    public int listType, booksViewScreen, sortOrder = 0;
    /**
     * Order clause taken from the sort dialog, such as "LastReadTime desc"; the empty string
     * stands for shelf order. It is stored as SettingSortField.
     */
    public String sortField;
    public BitmapHelper bookDataLoader;

    RecentBooksLoader recentBooksLoader;

    /**
     * Callback built by scheduleSwitch just before the pane is closed.
     */
    ActionCallback pendingTask;

    /**
     * Posts the guide popups and the login tip onto the UI thread, some of them after a delay.
     */
    Handler handler = new ActivityHandler(this);
    /**
     * Guide popup 04 can only be scheduled while this is 0; it starts at -1.
     */
    int newMissionStatus = -1;
    /**
     * Set in onPause from guideView visibility; checkNewMission posts the login tip only while
     * this is true.
     */
    boolean canShowMission = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for later use by the screen; it is fetched before the layout is inflated.
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        setContentView(R.layout.booksview_activity);

        layoutInflater = LayoutInflater.from(this);

        slidingPaneLayout = (QDSlidingPaneLayout) findViewById(R.id.sliding_pane_layout);
        // The pane is set up in three steps, in this order, before any listener is attached.
        slidingPaneLayout.initPanes();
        slidingPaneLayout.initListener();
        slidingPaneLayout.initState();

        moreButton = (ImageView) findViewById(R.id.main_top_more);

        searchButton = (ImageView) findViewById(R.id.main_top_search);
        titleText = (TextView) findViewById(R.id.main_top_textview);
        loadingImage = (ImageView) findViewById(R.id.main_top_loading);

        LinearLayout leftDrawer = (LinearLayout) findViewById(R.id.left_drawer);
        ViewGroup.LayoutParams layoutParams = leftDrawer.getLayoutParams();
        // Widens the drawer when its layout width is below half the screen. Example: a 720 px
        // screen gives max 360, so a 300 px drawer becomes 630 px (87.5%).
        int max = getWindowManager().getDefaultDisplay().getWidth() / 2;
        if (layoutParams.width < max) {
            layoutParams.width = (int) (getWindowManager().getDefaultDisplay()
                    .getWidth() * 0.875);
        }
        leftDrawer.setLayoutParams(layoutParams);
        backDrawer = (RelativeLayout) findViewById(R.id.back_drawer);

        drawerAvatar = (ImageView) findViewById(R.id.left_drawer_img);
        drawerVipLevel = (TextView) findViewById(R.id.left_drawer_viplevel);
        drawerNicknameText = (TextView) findViewById(R.id.left_drawer_nickname);
        leftDrawerContainer = (RelativeLayout) findViewById(R.id.left_drawer_container);

        guideReadingView = (GuideReadingView) findViewById(R.id.booksview_activity_dayrecommend);
        shareBookLayout = (RelativeLayout) findViewById(R.id.share_book_layout);
        selectedCountText = (TextView) findViewById(R.id.selected_book_count_txt);
        okButton = (Button) findViewById(R.id.main_edit_ok);
        cancelShareButton = (Button) findViewById(R.id.main_edit_cancel_sharebookstore);

        cancelButton = (Button) findViewById(R.id.main_top_cancel);

        // The drawer list is built in code and fills leftDrawerContainer; the pager fills
        // backDrawer.
        shareBookView = new BooksShelfView(this);

        leftDrawerContainer.addView(shareBookView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        moreButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);
        drawerAvatar.setOnClickListener(clickListener);
        drawerNicknameText.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        cancelShareButton.setOnClickListener(clickListener);
        // Two listeners are registered through setPane: PaneStateListener, and later the pager
        // itself.
        slidingPaneLayout.setPane(new PaneStateListener(BooksViewActivity.this));

        bookListView = new BookShelfPagerView(this, paneListener, guideReadingView);
        slidingPaneLayout.setPane(bookListView);
        backDrawer.addView(bookListView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        // Links the drawer to the pager so that selections in the drawer can act on the pages.
        shareBookView.setPresenter(bookListView);

        guideReadingView.refresh();

        // First-run default: while SettingListTypeInited still reads "0", the list type is forced
        // to "1" and the flag is set, so later toggles are kept. parseInt throws on any
        // non-numeric stored value.
        if (Integer.parseInt(SettingsStore.getString("SettingListTypeInited", "0")) == 0) {
            SettingsStore.putString("SettingListType", "1");
            SettingsStore.putString("SettingListTypeInited", "1");
        }

        listType = Integer
                .parseInt(SettingsStore.getString("SettingListType", "1"));
        booksViewScreen = Integer.parseInt(SettingsStore.getString(
                "SettingBooksViewScreen", "0"));

        // A logged-in user always starts on screen 0, whatever value is stored.
        if (isLoggedIn()) {
            booksViewScreen = 0;
        }

        sortField = SettingsStore.getString("SettingSortField", "");

        // Its worker threads are waited on in onDestroy.
        bookDataLoader = new BitmapHelper(this, null);

        // Initial data loading runs in the background, so the lists are not ready yet when
        // onCreate returns.
        this.runInBackground(new LoadDataRunnable(this));
    }

    /**
     * Counts recommended ids in SettingRecommend minus the ones that also appear in
     * SettingRecommendRemoved. Example: "1,2,3" with "2,9" gives 3 - 1 = 2. Each matching pair
     * counts, so an id repeated in the removed list is subtracted once per repeat.
     */
    public static int getRecommendCount() {
        int total = 0;
        String recommendList = SettingsStore.getString("SettingRecommend", "");
        String removeList = SettingsStore.getString("SettingRecommendRemoved", "");

        String[] recommendIds = recommendList.split(",");
        String[] removeIds = removeList.split(",");

        if (recommendIds != null && recommendIds.length > 0) {
            if (removeIds != null && removeIds.length > 0) {
                int duplicateCount = 0;
                for (String s0 : recommendIds) {
                    for (String s1 : removeIds) {
                        if (s1.equals(s0)) {
                            duplicateCount++;
                        }
                    }
                }
                total = recommendIds.length - duplicateCount;
            } else {
                total = recommendIds.length;
            }
        }

        return total;
    }

    /**
     * Turns the JSON array from RecentBooksLoader into BookEntity items flagged isRecommend with
     * type "qd". Any book whose id appears in SettingRecommendRemoved is dropped. A null array
     * gives an empty list.
     */
    public final ArrayList loadRecommendBooks() {
        ArrayList result = new ArrayList();
        JSONArray recommendArray = new RecentBooksLoader(this).loadArray();
        if (recommendArray != null) {
            String recommendString = SettingsStore.getString(
                    "SettingRecommendRemoved", "");
            String[] removeIds = recommendString.split(",");
            int length = recommendArray.length();
            for (int i = 0; i < length; i++) {
                BookEntity book = new BookEntity();
                JSONObject bookObject = recommendArray.optJSONObject(i);
                // JSON keys go to differently named fields: BookId to positionThree,
                // LastChapterUpdateTime to lastChapterLocalId, Description to signStatusText.
                book.positionThree = bookObject.optInt("BookId");
                book.author = bookObject.optString("AuthorName");
                book.enableBookUnitLease = bookObject.optInt("EnableBookUnitLease");
                book.enableBookUnitBuy = bookObject.optInt("EnableBookUnitBuy");
                book.bookName = bookObject.optString("BookName");
                book.lastChapterLocalId = bookObject.optLong("LastChapterUpdateTime");
                book.isRecommend = true;
                book.signStatusText = bookObject.optString("Description");
                book.type = "qd";

                boolean isRemove = false;
                for (String removeId : removeIds) {
                    // The id is compared as a decimal string, so BookId 1024 matches the removed
                    // entry "1024".
                    String bookId = String.valueOf(book.positionThree);
                    if (removeId.equals(bookId)) {
                        isRemove = true;
                        break;
                    }
                }
                if (!isRemove) {
                    result.add(book);
                }
            }
        }
        return result;
    }

    /**
     * Posts the stored login tip only when the user id is 0, the message contains "login" and
     * canShowMission allows it.
     */
    private void checkNewMission() {
        if (app.getQdUserId() == 0) {
            String toastMessage = SettingsStore.getString("SettingForNewMission", "");
            if (toastMessage.contains("login") && canShowMission) {
                handler.post(new ShowLoginTipRunnable(this, toastMessage));
            }
        }
    }

    public final void refreshBooks() {
        // Same header reset as refreshViews; any exception is only printed, and the rebuild below
        // still runs.
        try {

            if (slidingPaneLayout != null) {
                slidingPaneLayout.openPane();
            }
            if (titleText != null) {
                titleText.setVisibility(View.VISIBLE);
            }
            if (searchButton != null) {
                searchButton.setVisibility(View.VISIBLE);
            }
            if (moreButton != null) {
                moreButton.setVisibility(View.VISIBLE);
            }
            if (cancelButton != null) {
                cancelButton.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Logged-in layout: header (-1), then every shelf category, then the browsing record (-100).
        if (isLoggedIn()) {
            shelfBooks = new ArrayList();
            VolumeRecord record = new VolumeRecord();
            record.name = getStringRes2(R.string.wode_shujia);// 我的书架
            record.id = -1;
            shelfBooks.add(record);
            // Stored categories are placed between the -1 header and the -100 browsing record, in
            // the order getCategoryList returns them.
            localShelfBooks = BookDao.getCategoryList();
            shelfBooks.addAll(localShelfBooks);
            VolumeRecord record2 = new VolumeRecord();
            record2.name = getStringRes2(R.string.liulanjilu);// "浏览记录";
            record2.id = -100;
            shelfBooks.add(record2);
            if (bookListView != null) {
                bookListView.setData(shelfBooks, booksViewScreen, listType, sortField);
            }
            shareBookView.setItems(shelfBooks);
        } else {
            // Logged-out layout: fixed entries with ids -1, -2, 0, 1, 2 and 3, then user-named
            // shelves, then the browsing record at -100, all at version 0.
            recentBooks = new ArrayList();

            VolumeRecord record0 = new VolumeRecord();
            record0.id = -1;
            record0.name = getStringRes2(R.string.zuijinyuedu); // 最近阅读
            record0.version = 0;
            recentBooks.add(record0);

            VolumeRecord recordtest = new VolumeRecord();
            recordtest.id = -2;
            recordtest.name = getStringRes2(R.string.wanben_tehui);
            recordtest.version = 0;
            recentBooks.add(recordtest);

            VolumeRecord record1 = new VolumeRecord();
            record1.id = 0;
            record1.name = "VIP书架";
            record1.version = 0;
            recentBooks.add(record1);
            VolumeRecord record2 = new VolumeRecord();
            record2.id = 1;
            record2.name = getStringRes2(R.string.shujia_yi);
            record2.version = 0;
            recentBooks.add(record2);
            VolumeRecord record3 = new VolumeRecord();
            record3.id = 2;
            record3.name = getStringRes2(R.string.shujia_er);
            record3.version = 0;
            recentBooks.add(record3);
            VolumeRecord record4 = new VolumeRecord();
            record4.id = 3;
            record4.name = getStringRes2(R.string.shujia_san);
            record4.version = 0;
            recentBooks.add(record4);

            // Custom shelf names arrive comma-separated and get ids from 4 upward. Example: "A,B"
            // becomes id 4 "A" and id 5 "B".
            String names = BookDao.getCategoryName(app.getQdUserId());
            if (names != null && !"".equals(names)) {
                String[] categoryNames = names.split(",");
                for (int i = 0; i < categoryNames.length; i++) {
                    VolumeRecord item1 = new VolumeRecord();
                    item1.id = i + 4;
                    item1.name = categoryNames[i];
                    item1.version = 0;
                    recentBooks.add(item1);
                }
            }

            VolumeRecord record9 = new VolumeRecord();
            record9.id = -100;
            record9.name = getStringRes2(R.string.liulanjilu);// "浏览记录";
            record9.version = 0;
            recentBooks.add(record9);

            localShelfBooks = BookDao.getCategoryList();
            // Local-book entry with id 0 put at index 0 of localShelfBooks; its version is not set
            // here.
            VolumeRecord record5 = new VolumeRecord();
            record5.id = 0;
            record5.name = getStringRes2(R.string.bendishu);// 本地书
            localShelfBooks.add(0, record5);

            if (bookListView != null) {
                // The pager gets the list that matches the current screen; the drawer below always
                // gets both.
                if (booksViewScreen == 0) {
                    bookListView
                            .setData(recentBooks, booksViewScreen, listType, sortField);
                } else {
                    bookListView.setData(localShelfBooks, booksViewScreen, listType,
                            sortField);
                }
            }
            // The drawer shows recentBooks followed by localShelfBooks as one list.
            ArrayList combination = new ArrayList();
            combination.addAll(recentBooks);
            combination.addAll(localShelfBooks);
            shareBookView.setItems(combination);
        }

        bookListView.refreshPages();
        // Guide popup 01 is shown two seconds later when categoryFlag is "-1".
        if ("-1".equals(categoryFlag)) {
            handler.postDelayed(new ShowGuidePopup01Runnable(this), 2000L);
        }

        // Reads chapterCount from the entry at index 0 of whichever list the current login state
        // uses.
        int numItems = isLoggedIn()?((VolumeRecord) shelfBooks.get(0)).chapterCount:((VolumeRecord) recentBooks.get(0)).chapterCount;
        // Popups 03 and 04 have independent conditions, so both can be posted by the same refresh.
        if (app.timestamp >= 2L && "0".equals(categoryFlag) && "-1".equals(pendingBookFlag)) {
            handler.postDelayed(new ShowGuidePopup03Runnable(this), 500L);
        }
        if (numItems >= 5 && newMissionStatus == 0 && "-1".equals(pendingCategoryFlag)) {
            handler.postDelayed(new ShowGuidePopup04Runnable(this), 500L);
        }

        if (shareBookView != null) {
            shareBookView.reloadBooks();
        }

    }

    /**
     * Restores the normal toolbar state without rebuilding any data: pane open, title, search and
     * more visible, cancel hidden.
     */
    public final void refreshViews() {
        if (slidingPaneLayout != null) {
            slidingPaneLayout.openPane();
        }
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
        }
        if (searchButton != null) {
            searchButton.setVisibility(View.VISIBLE);
        }
        if (moreButton != null) {
            moreButton.setVisibility(View.VISIBLE);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Six fixed menu items, plus a seventh when the channel starts with "C" or equals "36" (any
     * case). MenuItemListener receives the clicks, so this order is the one it sees.
     */
    public final void showShelfMenu() {
        if (!isFinishing()) {
            MorePopupMenu popupMenu = new MorePopupMenu(this);
            popupMenu.addTextItem(getString(R.string.shujia_shitu_qiehuan));
            popupMenu.addTextItem(getString(R.string.tongbu_shujia));
            popupMenu.addTextItem(getString(R.string.piliang_guanli));
            popupMenu.addTextItem(getString(R.string.pai_xu));
            popupMenu.addTextItem(getString(R.string.fenxiang_wode_shujia));
            popupMenu.addTextItem(getString(R.string.qiehuan_xinlao_shujia));
            if (app.channel.startsWith("C") || "36".equalsIgnoreCase(app.channel)) {
                popupMenu.addTextItem(getString(R.string.dianwo_yingyou_jinyou));
            }

            popupMenu.setOnItemClickListener(new MenuItemListener(this));
            popupMenu.showAt(moreButton);
        }
    }

    /**
     * Full-screen guide popup whose button routes to the shared clickListener. Its top padding
     * equals the top of the parent window's visible frame, so the content starts below the status
     * area. Exceptions while showing are ignored, and the status key is set to "0" after the
     * attempt either way.
     */
    public final void showGuidePopup01() {
        if (!this.isFinishing()) {
            View dialog = layoutInflater.inflate(R.layout.bookstore_popupwindow_01, null);
            ImageView iconTip = (ImageView) dialog
                    .findViewById(R.id.bookstore_popupwindow_click_btn);
            iconTip.setOnClickListener(clickListener);

            Rect visibleRect = new Rect();
            this.getParent().getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(visibleRect);

            dialog.setPadding(dpToPx(2.0F), visibleRect.top, 0, 0);

            guidePopup01 = new PopupWindow(dialog);
            guidePopup01
                    .setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            guidePopup01
                    .setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            guidePopup01.setFocusable(true);
            guidePopup01.setTouchable(true);
            guidePopup01.setOutsideTouchable(true);
            guidePopup01.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);
            // A background drawable is set so the popup can react to outside touches and back
            // presses.
            guidePopup01.setBackgroundDrawable(new BitmapDrawable());
            try {
                guidePopup01.showAtLocation(slidingPaneLayout, Gravity.TOP, 0, 0);
                guidePopup01.update();
            } catch (Exception e) {
            }
            SettingsStore.putString(
                    "SettingBookStoreGuidePopupWindowStatus_01", "0");
        }
    }

    /**
     * Dismiss errors are swallowed, and a popup that was never created is skipped.
     */
    public final void dismissGuidePopup01() {
        try {
            if (guidePopup01 != null)
                guidePopup01.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Same setup as popup 01, but centered 20 px lower; touches anywhere on the view go to
     * GuidePopup04TouchListener.
     */
    public final void showGuidePopup04() {
        if (!this.isFinishing()) {
            View dialog = layoutInflater.inflate(R.layout.bookstore_popupwindow_04, null);

            Rect visibleRect = new Rect();
            this.getParent().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);

            dialog.setPadding(0, visibleRect.top, 0, 0);

            dialog.setOnTouchListener(new GuidePopup04TouchListener(this));

            guidePopup04 = new PopupWindow(dialog);
            guidePopup04.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            guidePopup04.setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            guidePopup04.setFocusable(true);
            guidePopup04.setTouchable(true);
            guidePopup04.setOutsideTouchable(true);
            guidePopup04.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);
            guidePopup04.setBackgroundDrawable(new BitmapDrawable());
            try {
                guidePopup04.showAtLocation(slidingPaneLayout, Gravity.CENTER, 0, 20);
                guidePopup04.update();
            } catch (Exception e) {
            }
            SettingsStore.putString(
                    "SettingBookStoreGuidePopupWindowStatus_04", "0");
        }
    }

    public final void dismissGuidePopup04() {
        try {
            if (guidePopup04 != null) {
                guidePopup04.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same setup as popup 04, with its own layout, touch listener and status key.
     */
    public final void showGuidePopup03() {
        if (!this.isFinishing()) {
            View dialog = layoutInflater
                    .inflate(R.layout.bookstore_popupwindow_03, null);

            Rect visibleRect = new Rect();
            this.getParent().getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(visibleRect);

            dialog.setPadding(0, visibleRect.top, 0, 0);

            dialog.setOnTouchListener(new GuidePopup03TouchListener(this));

            guidePopup03 = new PopupWindow(dialog);
            guidePopup03
                    .setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            guidePopup03
                    .setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            guidePopup03.setFocusable(true);
            guidePopup03.setTouchable(true);
            guidePopup03.setOutsideTouchable(true);
            guidePopup03.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);
            guidePopup03.setBackgroundDrawable(new BitmapDrawable());
            try {
                guidePopup03.showAtLocation(slidingPaneLayout, Gravity.CENTER, 0, 20);
                guidePopup03.update();
            } catch (Exception e) {
            }
            SettingsStore.putString(
                    "SettingBookStoreGuidePopupWindowStatus_03", "0");
        }
    }

    public final void dismissGuidePopup03() {
        try {
            if (guidePopup03 != null) {
                guidePopup03.dismiss();
            }
        } catch (Exception e) {
        }

    }

    /**
     * These listener fields are initialized with the object, before onCreate runs, so they exist
     * when onCreate attaches them.
     */
    View.OnClickListener clickListener = new BooksViewClickListener(this);

    ItemSelectionListener paneListener = new SelectionChangeListener(this);

    /**
     * Registered in onResume and unregistered in onPause; it listens for book-download and
     * chapter-complete broadcasts.
     */
    BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

    /**
     * Stores a BookCallback for the record, then closes the pane.
     */
    public final void scheduleSwitch(VolumeRecord volumeRecord) {
        pendingTask = new BookCallback(this, volumeRecord);
        slidingPaneLayout.closePane();
    }

    // lets helper classes of this package reach the private selection handler
    static void dispatchItemSelected(BooksViewActivity activity, VolumeRecord volumeRecord) {
        activity.onItemSelected(volumeRecord);
    }

    /**
     * Finds the record's position in the active list and turns the pager to it. In the logged-out
     * layout, version 0 means recentBooks and any other value means localShelfBooks. The screen is
     * saved each time, and indexOf gives -1 when the record is not in the list.
     */
    private void onItemSelected(VolumeRecord volumeRecord) {
        int index = 0;
        if (isLoggedIn()) {
            index = shelfBooks.indexOf(volumeRecord);
            if (volumeRecord.name.equals(getStringRes2(R.string.liulanjilu))) {
                logEvent("BooksView", "", "", "NewScanRecord", "", app.imei);
            }
        } else {
            if (volumeRecord.version == 0) {
                index = recentBooks.indexOf(volumeRecord);
                if (volumeRecord.name.equals(getStringRes2(R.string.liulanjilu))) {
                    logEvent("BooksView", "", "", "ScanRecord", "", app.imei);
                }
            } else {
                index = localShelfBooks.indexOf(volumeRecord);
            }

            // Switching lists rebuilds the pages. Example: on screen 0, picking an entry whose
            // version is 1 loads localShelfBooks into the pager.
            if (booksViewScreen != volumeRecord.version) {
                booksViewScreen = volumeRecord.version;
                bookListView.clearViews();
                if (booksViewScreen == 0) {
                    bookListView
                            .setData(recentBooks, booksViewScreen, listType, sortField);
                } else {
                    bookListView.setData(localShelfBooks, booksViewScreen, listType,
                            sortField);
                }
                bookListView.refreshPages();
            }
        }
        SettingsStore.putString("SettingBooksViewScreen", String.valueOf(booksViewScreen));
        bookListView.setCurrentPage(index);
        bookListView.refreshChildren();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.log("BooksViewActivity onRestart");
    }

    @Override
    public void onResume() {

        Logger.log("BooksViewActivity onResume");

        // Each step of onResume has its own try, so a failure in one step does not skip the ones
        // after it.
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (app.userInfo != null) {
                drawerNicknameText.setText(app.userInfo.name);
                String avatar = app.userInfo.findFile(app);
                if (avatar != null && avatar.length() > 0) {
                    // If decoding fails, the avatar stays visible but its image is set to null.
                    Bitmap bitmap = BitmapFactory.decodeFile(avatar);
                    drawerAvatar.setVisibility(View.VISIBLE);
                    Bitmap roundBitmap;
                    if (bitmap == null) {
                        roundBitmap = null;
                    } else {
                        // clip the avatar to rounded corners
                        roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(roundBitmap);
                        Paint paint = new Paint();
                        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        RectF rectF = new RectF(rect);
                        paint.setAntiAlias(true);
                        canvas.drawARGB(0, 0, 0, 0);
                        paint.setColor(0xff000000);
                        // A black rounded rectangle with 15 px radius is drawn first; SRC_IN then
                        // keeps avatar pixels only where that rectangle is, which gives rounded
                        // corners.
                        canvas.drawRoundRect(rectF, 15.0F, 15.0F, paint);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(bitmap, rect, rect, paint);
                    }
                    drawerAvatar.setImageBitmap(roundBitmap);
                }

                drawerVipLevel.setVisibility(View.VISIBLE);
                // Values 0 to 4 map to membership labels; any other value leaves the previous
                // text.
                if (app.userInfo.version == 1) {
                    drawerVipLevel.setText(R.string.bookstore_usercenter_sign_senior_vip);
                } else if (app.userInfo.version == 2) {
                    drawerVipLevel.setText(R.string.bookstore_usercenter_sign_primary_vip);
                } else if (app.userInfo.version == 4) {
                    drawerVipLevel.setText(R.string.bookstore_usercenter_sign_senior);
                } else if (app.userInfo.version == 3) {
                    drawerVipLevel.setText(R.string.bookstore_usercenter_sign_vip);
                } else if (app.userInfo.version == 0) {
                    drawerVipLevel.setText(R.string.bookstore_usercenter_sign_general);
                }
            } else {
                drawerVipLevel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (bookListView != null) {
                // A full rebuild happens here only when the pager is not refreshing itself.
                if (!bookListView.isAutoRefresh()) {
                    refreshBooks();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            IntentFilter download = new IntentFilter();
            download.addAction("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
            download.addAction("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
            // Paired with the unregisterReceiver call in onPause.
            this.registerReceiver(downloadReceiver, download);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // app.bundled asks for one clean rebuild, and the flag is cleared afterwards.
        if (app.bundled) {
            bookListView.clearViews();
            refreshBooks();
            app.bundled = false;
        }

        checkNewMission();

    }

    @Override
    public void onPause() {
        super.onPause();
        // If guideView is showing, it is hidden and the login tip is allowed again; if it was
        // hidden, the tip is blocked.
        this.unregisterReceiver(downloadReceiver);
        if (guideView != null) {
            if (guideView.getVisibility() == View.VISIBLE) {
                guideView.setVisibility(View.GONE);
                canShowMission = true;
            } else {
                canShowMission = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Requests 100 and 112 clear the views before rebuilding; 111 reloads books first. For 118,
        // a cancelled result returns to share selection mode, and success shows a toast and goes
        // back to list mode.
        if (requestCode == 100) {
            bookListView.clearViews();
            refreshBooks();
        } else if (requestCode == 111) {
            bookListView.refreshChildren();
            refreshBooks();
        } else if (requestCode == 112) {
            bookListView.clearViews();
            refreshBooks();
        } else if (requestCode == 118) {
            if (resultCode == RESULT_CANCELED) {
                Logger.log("BooksViewActivity RESULT_CANCELED");
                // Setting drawerState to 1 before switchScreenMode puts the screen back into share
                // selection mode with the share bar visible.
                drawerState = 1;
                switchScreenMode();
            } else if (resultCode == RESULT_OK) {
                Toast.makeText(BooksViewActivity.this,
                        getStringRes2(R.string.yi_chenggong_fenxiangtushu), Toast.LENGTH_SHORT)
                        .show();
                showListMode();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lists and pages are rebuilt for the new configuration.
        refreshBooks();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("BooksViewActivity onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("BooksViewActivity onStop");
    }

    @Override
    public void onDestroy() {
        Logger.log("BooksViewActivity onDestroy");
        super.onDestroy();
        try {
            if (bookDataLoader != null) {
                // Called after super.onDestroy, and waits for the loader's worker threads; any
                // error is only printed.
                bookDataLoader.waitForThreads();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips listType between 0 and 1, saves it, and reloads the current list into the pager.
     * Children are refreshed before and after the pages are rebuilt. The selected-count label is
     * then reset from selectedItems, or shows 0 when there is none.
     */
    public final void toggleListType() {
        if (listType == 0) {
            listType = 1;
        } else {
            listType = 0;
        }
        SettingsStore.putString("SettingListType",
                String.valueOf(listType));

        if (isLoggedIn()) {
            bookListView.setData(shelfBooks, booksViewScreen, listType, sortField);
        } else {
            if (booksViewScreen == 0) {
                bookListView.setData(recentBooks, booksViewScreen, listType, sortField);
            } else {
                bookListView.setData(localShelfBooks, booksViewScreen, listType,
                        sortField);
            }
        }
        bookListView.refreshChildren();
        bookListView.refreshPages();
        bookListView.refreshChildren();

        if (bookListView.selectedItems != null) {
            showSelectedCount(bookListView.selectedItems.size());
        } else {
            showSelectedCount(0);
        }
    }

    /**
     * sortTitles and sortFields are parallel arrays: the chosen index picks both a label and its
     * order clause, so they must change together. The dialog preselects the entry that matches
     * sortField, ignoring case. Example: "bookNamePinyin DESC" selects index 4, and an unknown
     * value falls back to 0.
     */
    public final void showSortDialog() {
        if (!this.getParent().isFinishing()) {
            final String[] sortTitles = new String[]{
                    getStringRes2(R.string.an_zuihou_yuedushijian),
                    getStringRes2(R.string.an_qidianwangzhan_shujia_shunxu),
                    getStringRes2(R.string.an_zuihou_gengxin_shijian),
                    getStringRes2(R.string.an_shuming_zhengxu),
                    getStringRes2(R.string.an_shuming_daoxu),
                    getStringRes2(R.string.an_zuozheming_zhengxu),
                    getStringRes2(R.string.an_zuozheming_daoxu)};

            final String[] sortFields = new String[]{"LastReadTime desc", "",
                    "LocalLastChapterTime desc", "BookNamePinyin",
                    "BookNamePinyin desc", "AuthorPinyin", "AuthorPinyin desc"};

            int sortIndex = 0;
            // Null becomes "", which avoids a null dereference in equalsIgnoreCase and matches
            // index 1, shelf order.
            if (sortField == null || sortField.length() == 0) {
                sortField = "";
            }
            for (int i = 0; i < sortFields.length; i++) {
                if (sortField.equalsIgnoreCase(sortFields[i])) {
                    sortIndex = i;
                }
            }

            SortFieldClickListener sortListener = new SortFieldClickListener(this, sortFields);
            // The dialog is built on the parent activity, and SortFieldClickListener maps the
            // chosen index back to sortFields.
            new CustomAlertDialog(this.getParent())
                    .setTitle(getStringRes2(R.string.shujia_paixu))
                    .setSingleChoiceItems(sortTitles, sortIndex, sortListener)
                    .setNegativeButton(getStringRes2(R.string.quxiao), null)
                    .show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Back key priority: leave selection mode and clear it, else close an open pane, else ask
        // the parent to confirm exit. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bookListView.isSelectMode()) {
                showListMode();
                clearSelection();
                handled = true;
            } else if (slidingPaneLayout.isPaneOpen()) {
                slidingPaneLayout.closePane();
                handled = true;
            } else {
                ((MainGroupActivity) this.getParent()).showExitConfirmDialog();
                handled = true;
            }
        }
        return handled;
    }

    public final void bindOkButton(Button okButton) {
        bookListView.onSelectAllClicked(okButton);
    }

    /**
     * The current drawerState is passed so the pager leaves the matching edit mode.
     */
    public final void exitEditMode() {
        bookListView.exitEditMode(drawerState);
    }

    public final void downloadSelected() {
        bookListView.startBatchUpdate();
    }

    public final void showUpdateSettings() {
        bookListView.showUpdateSettings();
    }

    public final void deleteSelected() {
        bookListView.deleteSelected();
    }

    public final void shareSelected() {
        bookListView.shareBooks();
    }

    public final void moveSelected() {
        bookListView.showMoveDialog();
    }

    public final void bindCancelButton(final Button cancelButton) {
        bookListView.onResetClicked(cancelButton);
    }

    /**
     * Both modes lock the pane, hide search and more, and show cancel; only mode 1 shows the share
     * bar. Other drawerState values change nothing.
     */
    public final void switchScreenMode() {

        if (drawerState == 0) {
            slidingPaneLayout.lockPane();
            searchButton.setVisibility(ImageView.GONE);
            moreButton.setVisibility(ImageView.GONE);
            cancelButton.setVisibility(ImageView.VISIBLE);
            shareBookLayout.setVisibility(View.GONE);
            bookListView.enterEditMode(drawerState);

        } else if (drawerState == 1) {
            slidingPaneLayout.lockPane();
            searchButton.setVisibility(ImageView.GONE);
            moreButton.setVisibility(ImageView.GONE);
            cancelButton.setVisibility(ImageView.VISIBLE);
            shareBookLayout.setVisibility(View.VISIBLE);
            bookListView.enterEditMode(drawerState);
        }

    }

    /**
     * Reverses switchScreenMode: opens the pane, restores the toolbar, hides the share bar and
     * leaves edit mode.
     */
    public final void showListMode() {
        slidingPaneLayout.openPane();
        cancelButton.setVisibility(ImageView.GONE);
        searchButton.setVisibility(ImageView.VISIBLE);
        moreButton.setVisibility(ImageView.VISIBLE);
        shareBookLayout.setVisibility(View.GONE);
        bookListView.exitEditMode(drawerState);
    }

    /**
     * Clears the pager when there is no current page or the current list or thumbnail page shows
     * no books. It also clears whenever the session is valid. Pages are then rebuilt and the login
     * tip is checked.
     */
    public final void refreshIfEmpty() {

        if (guideReadingView != null) {
            guideReadingView.refresh();
        }

        if (bookListView != null) {
            if (bookListView.currentView != null) {
                if (bookListView.currentView instanceof BookListView) {
                    BookListView listView = (BookListView) bookListView.currentView;
                    ArrayList items = listView.shownBooks;
                    if (items == null || items.size() == 0) {
                        bookListView.clearViews();
                    }
                } else if (bookListView.currentView instanceof BooksThumbView) {
                    BooksThumbView thumbView = (BooksThumbView) bookListView.currentView;
                    ArrayList items = thumbView.displayList;
                    if (items == null || items.size() == 0) {
                        bookListView.clearViews();
                    }
                }
            } else {
                bookListView.clearViews();
            }

            if (BaseApplication.getInstance().sessionValid) {
                bookListView.clearViews();
            }

            bookListView.refreshPages();
        }

        checkNewMission();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Selects the first entry whose id equals CategoryId. Logged-out lookups search
        // recentBooks only, so id 0 matches the VIP shelf entry there, not the local-book entry.
        if (intent.hasExtra("CategoryId")) {
            int categoryId = intent.getIntExtra("CategoryId", 0);
            if (isLoggedIn()) {
                for (Iterator iterator = shelfBooks.iterator(); iterator.hasNext(); ) {
                    VolumeRecord volume = (VolumeRecord) iterator.next();
                    if (volume != null && volume.id == categoryId) {
                        onItemSelected(volume);
                        break;
                    }
                }

            } else {
                for (Iterator iterator = recentBooks.iterator(); iterator.hasNext(); ) {
                    VolumeRecord volume = (VolumeRecord) iterator.next();
                    if (volume != null && volume.id == categoryId) {
                        onItemSelected(volume);
                        break;
                    }
                }
            }
        }

    }

    // lets helper classes of this package resolve string resources
    static String getStringResource(BooksViewActivity activity, int resId) {
        return activity.getStringRes2(resId);
    }

    private String getStringRes2(int resId) {
        return this.getResources().getString(resId);
    }

    /**
     * Sets the selected-count label from two localized pieces around the number.
     */
    public final void showSelectedCount(int bookNum) {
        // Example: prefix, then 3, then suffix gives the label for three selected books.
        selectedCountText.setText(new StringBuilder(getStringRes2(R.string.yixuanzhe_kongge)).append(bookNum).append(getStringRes2(R.string.kongge_ben)));
    }

    /**
     * Empties the pager selection, shows the new count (0 when selectedItems is null) and redraws
     * the pages.
     */
    public final void clearSelection() {
        if (bookListView != null) {
            if (bookListView.selectedItems != null && bookListView.selectedItems.size() > 0) {
                bookListView.selectedItems.clear();
            }

            showSelectedCount(bookListView.selectedItems == null ? 0 : bookListView.selectedItems.size());

            bookListView.refreshChildren();
        }
    }

    /**
     * The rotate animation is attached and started before the image is made visible;
     * stopRefreshAnimation clears it and hides the image again.
     */
    public final void startRefreshAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        loadingImage.setAnimation(animation);
        animation.start();
        loadingImage.setVisibility(View.VISIBLE);
    }

    public final void stopRefreshAnimation() {
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
    }


}
