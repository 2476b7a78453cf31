/*
 * Shows a book's chapter directory and its bookmarks as two pages of a ViewPager, and returns the
 * reader's choice to the caller through the activity result. onCreate builds the directory page,
 * reads the book, user, category and current chapter from the intent, restores the sort order from
 * the IsDirectoryDesc setting, starts two background threads and registers one receiver for two
 * broadcast actions. The package-level static accessors give the helper classes built in the
 * constructor read and write access to private state, such as the chapter, volume and unit lists
 * that updateDirectory turns into the list display. Tapping a row finishes with its natural-order
 * index, while edit mode collects chapters for a result with code 1002.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.AppDao;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ChapterUnit;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.model.VolumeInfo;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.GroupListView;
import com.jaltelio.QDReader.ui.view.ScrollStateListener;
import com.jaltelio.QDReader.ui.v3.view.BookmarkDirectoryView;
import com.jaltelio.QDReader.ui.widget.MorePopupMenu;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;
import com.jaltelio.QDReader.util.LoginRecord;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The activity is its own listener for pager changes, clicks, row clicks and long clicks, and list
 * scroll state, so those callbacks work on the fields below.
 */
public class QDDirectoryActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ScrollStateListener {
    private ImageView cursorView;
    private ImageView moreView;
    private TabIndicatorView tabIndicator;
    private TextView directoryTab;
    private TextView bookmarkTab;
    private ViewPager viewPager;
    private GroupListView directoryList;
    private LinearLayout footerView;
    private TextView emptyView;
    private TextView reDownloadView;
    private TextView rechapterListView;
    private Button sortButton;
    private Button editButton;
    private LinearLayout bottomPanel;
    private LinearLayout bottomEditLayout;
    private LinearLayout bottomToolBar;
    private TextView selectAllView;
    /**
     * Pages handed to the pager; index 0 is the directory page added in onCreate and index 1 the
     * bookmark view, the order that onClick and onPageSelected assume.
     */
    private ArrayList viewList;
    private BookmarkDirectoryView bookmarkView = new BookmarkDirectoryView();
    private QDChapterListAdapter chapterListAdapter;
    /**
     * Chapters in natural order; null until a helper sets it, and reversePosition and the tap
     * bounds check rely on its size.
     */
    private ArrayList chapterItems;
    private ArrayList unitList;
    private ArrayList volumeList;
    /**
     * Starts true and becomes false in onDestroy; exposed through isPolling for code running off
     * the UI thread.
     */
    private boolean alive = true;
    /**
     * True when the list shows chapters in reverse; read from IsDirectoryDesc ("1" means true) and
     * flipped by the sort button.
     */
    private boolean descending = false;
    private int bookId;
    private int categoryId;
    /**
     * Natural-order index of the current chapter; updateDirectory scrolls so it sits three rows
     * below the top.
     */
    private int chapterIndex;
    private long userId;
    /**
     * Set by onScrollStarted and cleared by onScrollIdle; isLoading returns it.
     */
    private boolean scrollActive;
    private int currentPage;
    private boolean editMode;
    /**
     * Reversed copy of chapterItems, rebuilt by updateDirectory only while descending, so it is
     * not refreshed after switching back to ascending.
     */
    private ArrayList reversedChapters;
    private Thread loadThread;
    /**
     * Chapters picked in edit mode, matched by chapterId; cleared when edit mode ends and in
     * onDestroy.
     */
    private ArrayList selectedChapters;
    private boolean selectAllFlag;
    private boolean bookmarkLoaded;
    /**
     * Chapter ids from the purchase record, sorted ascending by parsePositions; stays null when
     * there is no record or its content is empty.
     */
    private int[] sortedPositions;
    /**
     * Shown with an empty message by loadDirectory before its ChapterDownloadTask thread starts.
     */
    private LoadingDialog progressDialog;
    /**
     * Shown with a loading message as soon as onCreate runs; reachable through getDownloadDialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * exitAnim is played here when the bottom panel hides; enterAnim is handed out through
     * getFadeInAnimation.
     */
    private Animation enterAnim;
    private Animation exitAnim;
    /**
     * Created in the constructor, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver downloadReceiver;

    private Handler messageHandler;

    private Runnable directoryLoadTask;

    private Runnable loadingPoller;

    private PagerAdapter pagerAdapter;

    /**
     * Builds the helpers with a reference to this activity; none of them runs yet, because the
     * threads start and the receiver is registered only in onCreate.
     */
    public QDDirectoryActivity() {
        viewList = new ArrayList();
        directoryLoadTask = new DirectoryLoadTask(this);
        messageHandler = new DirectoryMessageHandler(this);
        loadingPoller = new LoadingPoller(this);
        pagerAdapter = new QDDirectoryPagerAdapter(this);
        downloadReceiver = new DownloadBroadcastReceiver(this);
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v3_bookdirectory_qd);

        // The loading dialog is shown before the load threads start; no method in this class hides
        // it.
        this.loadingDialog = new LoadingDialog(this, (byte) 0);
        this.loadingDialog.showMessage("正在加载中...");
        this.progressDialog = new LoadingDialog(this, (byte) 0);

        this.viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        this.viewPager.setOnPageChangeListener(this);

        this.findViewById(R.id.back).setOnClickListener(this);

        this.moreView = (ImageView) this.findViewById(R.id.imgMore);

        this.cursorView = (ImageView) this.findViewById(R.id.cursor);
        // The indicator covers two tabs and starts on tab 0; it is rebuilt with the selected tab
        // in onPageSelected and onConfigurationChanged.
        this.tabIndicator = new TabIndicatorView(this, this.cursorView,
                2, 0);

        this.directoryTab = (TextView) this.findViewById(R.id.bookstore_btn1);
        this.directoryTab.setOnClickListener(this);

        this.bookmarkTab = (TextView) this.findViewById(R.id.bookstore_btn2);
        this.bookmarkTab.setOnClickListener(this);

        // The directory page is inflated without a parent and kept in viewList for the pager; its
        // footer is added here, before updateDirectory ever sets the list adapter.
        View view = LayoutInflater.from(this).inflate(
                R.layout.v3_bookdirectory_qd_directory, null);
        this.directoryList = (GroupListView) view
                .findViewById(R.id.bookdirectorylist);
        this.emptyView = (TextView) view.findViewById(R.id.txtEmpty);
        this.footerView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.v3_bookdirectory_qd_footer, null);
        this.directoryList.addFooterView(this.footerView);
        // Passing the list as parent with attachToRoot false gives the group header layout params
        // from the list without adding it as a child.
        View groupView = LayoutInflater.from(this).inflate(
                R.layout.v3_bookdirectory_qd_group, this.directoryList, false);
        this.directoryList.setGroupView(groupView);
        this.reDownloadView = (TextView) view
                .findViewById(R.id.v3_directory_qd_redownload);
        this.rechapterListView = (TextView) view
                .findViewById(R.id.v3_directory_qd_rechapterlist);
        this.sortButton = (Button) view.findViewById(R.id.btnReserve);
        this.editButton = (Button) view.findViewById(R.id.btnEdit);
        this.bottomPanel = (LinearLayout) view
                .findViewById(R.id.layoutBottomPanel);
        this.bottomEditLayout = (LinearLayout) view
                .findViewById(R.id.layoutBottomEdit);
        // Alpha 242 of 255 leaves the two bottom bars about 95 percent opaque.
        this.bottomEditLayout.getBackground().setAlpha(242);
        this.bottomToolBar = (LinearLayout) view
                .findViewById(R.id.layoutBottomToolBar);
        this.bottomToolBar.getBackground().setAlpha(242);
        this.selectAllView = (TextView) view.findViewById(R.id.txvSelectAll);

        // Added first so the directory is page 0.
        this.viewList.add(view);

        this.directoryList.setOnItemClickListener(this);
        this.directoryList.setOnItemLongClickListener(this);
        this.footerView.setOnClickListener(this);
        this.reDownloadView.setOnClickListener(this);
        this.rechapterListView.setOnClickListener(this);
        this.sortButton.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        this.selectAllView.setOnClickListener(this);
        this.moreView.setOnClickListener(this);

        this.selectedChapters = new ArrayList();

        this.enterAnim = AnimationUtils.loadAnimation(this,
                R.anim.reader_menu_enter_alpha);
        this.exitAnim = AnimationUtils.loadAnimation(this,
                R.anim.reader_menu_exit_alpha);

        // Missing extras fall back to 0, and 0L for the user id.
        this.chapterIndex = this.getIntent().getIntExtra("ChatperIndex", 0);
        this.bookId = this.getIntent().getIntExtra("QDBookId", 0);
        this.userId = this.getIntent().getLongExtra("QDUserId", 0l);
        this.categoryId = this.getIntent().getIntExtra("CategoryId", 0);

        // Without a stored setting the order stays ascending and the button keeps its layout
        // label; otherwise the label is picked from the flag with the same mapping the sort click
        // uses.
        SettingItem sortItem = AppDao.getSetting("IsDirectoryDesc");

        if (sortItem != null) {
            this.descending = sortItem.value.equalsIgnoreCase("1");

            if (this.descending)
                this.sortButton.setText(getString(R.string.zhengxu));
            else
                this.sortButton.setText(getString(R.string.daoxu));

        }

        // The directory load and the poller run on their own threads from here on, in parallel
        // with the rest of onCreate.
        new Thread(directoryLoadTask).start();
        new Thread(this.loadingPoller).start();


        // One receiver listens for both the chapter download finish action and the bookmark update
        // action.
        IntentFilter pageReceiver = new IntentFilter(
                "DOWNLOAD_CHAPTER_FINISH_ACTION");
        pageReceiver.addAction("com.jaltelio.QDReader.model.QDBookMarkItem.ACTION_BOOKMARK_UPDATE_SUCESS");
        this.registerReceiver(downloadReceiver, pageReceiver);
        // The bookmark page is added second, and before setAdapter, so the pager sees both pages
        // from its first layout.
        this.viewList.add(this.bookmarkView.createView(this, this.bookId));


        // Posting queues ProgressUpdater on the handler instead of running it inside onCreate.
        if (this.getIntent().getBooleanExtra("goBookmark", false)) {
            this.messageHandler.post(new ProgressUpdater(this));
        }

        // The adapter is set last, once viewList holds both pages.
        this.viewPager.setAdapter(this.pagerAdapter);

    }


    /**
     * Rebuilds the tab indicator on the remembered page so the cursor stays on the selected tab
     * after the configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.tabIndicator = new TabIndicatorView(this, this.cursorView,
                2, this.currentPage);
    }


    /**
     * Reuses the launching intent as result data, adds the position array under GoToToPosition and
     * finishes with RESULT_OK.
     */
    public final void finishWithPositions(int[] goTo) {
        Intent data = this.getIntent();
        data.putExtra("GoToToPosition", goTo);
        this.setResult(RESULT_OK, data);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // A receiver registered in onCreate has to be unregistered before the activity is
        // destroyed, or the activity leaks it.
        if (this.downloadReceiver != null)
            this.unregisterReceiver(this.downloadReceiver);

        if (this.selectedChapters != null)
            this.selectedChapters.clear();

        // Clearing alive tells anything checking isPolling that the activity is gone.
        this.alive = false;
        super.onDestroy();
    }

    /**
     * Reads the purchase record for this book and user and parses its content as comma-separated
     * integers into sortedPositions, sorted ascending; for example "12,3,7" becomes [3, 7, 12].
     * Null or empty content leaves sortedPositions unchanged. Any exception, such as a piece that
     * is not an integer, is caught and printed; by then the new array is already assigned, so
     * entries from the failing piece on stay 0.
     */
    static void parsePositions(QDDirectoryActivity activity) {

        try {
            LoginRecord buyInfo = AppDao.getBuyedChapter(activity.bookId,
                    activity.userId);

            if (buyInfo != null) {
                String content = (String) buyInfo.content;

                if (content != null && content.length() > 0) {
                    String[] array = content.split(",");
                    activity.sortedPositions = new int[array.length];
                    for (int i = 0; i < array.length; i++)
                        activity.sortedPositions[i] = Integer.valueOf(array[i]);
                    Arrays.sort(activity.sortedPositions);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * These static accessors expose private fields and methods to the helper classes built in the
     * constructor; some are aliases, as getChapterList and getList both return chapterItems, and
     * setChapters and setList both assign it.
     */
    static ArrayList<View> getPageViews(QDDirectoryActivity activity) {
        return activity.viewList;
    }

    static ArrayList<ChapterItem> getChapterList(QDDirectoryActivity activity) {
        return activity.chapterItems;
    }

    static void setChapters(QDDirectoryActivity activity, ArrayList chapters) {
        activity.chapterItems = chapters;
    }

    static ArrayList getList(QDDirectoryActivity activity) {
        return activity.chapterItems;
    }

    static void setList(QDDirectoryActivity activity, ArrayList chapters) {
        activity.chapterItems = chapters;
    }

    static void setCategories(QDDirectoryActivity activity, ArrayList volumes) {
        activity.volumeList = volumes;
    }

    static void setCount(QDDirectoryActivity activity, ArrayList units) {
        activity.unitList = units;
    }

    /** While descending, the list shows reversedChapters and rows index that copy. */
    static boolean isFiltered(QDDirectoryActivity activity) {
        return activity.descending;
    }

    static ArrayList<ChapterItem> getFilteredChapters(QDDirectoryActivity activity) {
        return activity.reversedChapters;
    }

    /**
     * Converts a row of the descending list to its natural-order index; with 10 chapters row 0
     * maps to 9. chapterItems must not be null.
     */
    static int getChapterIndexAt(QDDirectoryActivity activity, int position) {
        return activity.reversePosition(position);
    }

    static ArrayList<ChapterUnit> getChapterUnits(QDDirectoryActivity activity) {
        return activity.unitList;
    }

    /**
     * Same result as hasUnits.
     */
    static boolean hasChapterUnits(QDDirectoryActivity activity) {
        return hasUnits(activity);
    }

    static ArrayList<VolumeInfo> getVolumes(QDDirectoryActivity activity) {
        return activity.volumeList;
    }

    static int[] getPurchasedIds(QDDirectoryActivity activity) {
        return activity.sortedPositions;
    }

    static int getCurrentIndex(QDDirectoryActivity activity) {
        return activity.chapterIndex;
    }

    static void setChapterIndex(QDDirectoryActivity activity, int index) {
        activity.chapterIndex = index;
    }

    static boolean isEditMode(QDDirectoryActivity activity) {
        return activity.editMode;
    }

    /**
     * Creates the selection list only when it is null, so an existing selection is kept.
     */
    static void ensureSelectionLoaded(QDDirectoryActivity activity) {
        if (activity.selectedChapters == null)
            activity.selectedChapters = new ArrayList();
    }

    /**
     * Returns the selection slot holding chapterId, or -1 when the chapter is not selected.
     */
    static int indexOfSelected(QDDirectoryActivity activity, int chapterId) {
        return activity.findSelectedIndex(chapterId);
    }

    /**
     * loadString and getStringFor are identical wrappers around getString.
     */
    static String loadString(QDDirectoryActivity activity, int resId) {
        return activity.getString(resId);
    }

    static String getStringFor(QDDirectoryActivity activity, int resId) {
        return activity.getString(resId);
    }

    static Handler getHandler(QDDirectoryActivity activity) {
        return activity.messageHandler;
    }

    static int getBookId(QDDirectoryActivity activity) {
        return activity.bookId;
    }

    static long getUserId(QDDirectoryActivity activity) {
        return activity.userId;
    }

    static LoadingDialog getDownloadDialog(QDDirectoryActivity activity) {
        return activity.loadingDialog;
    }

    static LoadingDialog getProgressDialog(QDDirectoryActivity activity) {
        return activity.progressDialog;
    }

    /** The bottom panel that onScrollStarted hides; the poller shows it again once scrolling stops. */
    static LinearLayout getLoadingView(QDDirectoryActivity activity) {
        return activity.bottomPanel;
    }

    static Animation getFadeInAnimation(QDDirectoryActivity activity) {
        return activity.enterAnim;
    }

    /**
     * Returns alive, which turns false only in onDestroy.
     */
    static boolean isPolling(QDDirectoryActivity activity) {
        return activity.alive;
    }

    /**
     * Returns the list scroll flag set by onScrollStarted, not a loading state.
     */
    static boolean isLoading(QDDirectoryActivity activity) {
        return activity.scrollActive;
    }

    /**
     * Returns the directory list's footer.
     */
    static LinearLayout getContentView(QDDirectoryActivity activity) {
        return activity.footerView;
    }

    static GroupListView getListView(QDDirectoryActivity activity) {
        return activity.directoryList;
    }

    static QDChapterListAdapter getAdapter(QDDirectoryActivity activity) {
        return activity.chapterListAdapter;
    }

    /**
     * Rebuilds the list through updateDirectory, which changes views and so must run on the UI
     * thread.
     */
    static void refreshChapters(QDDirectoryActivity activity) {
        activity.updateDirectory();
    }

    /**
     * Does nothing until updateDirectory has created the adapter.
     */
    static void notifyDataChanged(QDDirectoryActivity activity) {
        if (activity.chapterListAdapter != null)
            activity.chapterListAdapter.notifyDataSetChanged();
    }

    static BookmarkDirectoryView getBookmarkManager(QDDirectoryActivity activity) {
        return activity.bookmarkView;
    }

    static ViewPager getViewPager(QDDirectoryActivity activity) {
        return activity.viewPager;
    }

    /**
     * Runs loadDirectory, which shows the progress dialog and starts a ChapterDownloadTask thread.
     */
    static void startDownload(QDDirectoryActivity activity) {
        activity.loadDirectory();
    }

    /**
     * True only with at least two units; updateDirectory appends a free unit, so a single other
     * unit plus the free one already passes.
     */
    static boolean hasUnits(QDDirectoryActivity activity) {
        return activity.unitList != null && activity.unitList.size() > 1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode Back leaves edit mode instead of closing; the event is consumed even when
        // exitEditMode returns early because the list is scrolling.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.editMode) {
            this.exitEditMode();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnEdit:
                this.enterEditMode();
                break;
            case R.id.bookstore_btn1:
                // The two tab labels select pages 0 and 1 with a smooth scroll; onPageSelected
                // then recolors the tabs.
                this.viewPager.setCurrentItem(0, true);
                break;
            case R.id.bookstore_btn2:
                this.viewPager.setCurrentItem(1, true);
                break;
            case R.id.back:
                // Back closes the screen outside edit mode and only leaves edit mode inside it.
                if (!this.editMode)
                    this.finish();
                else
                    this.exitEditMode();
                break;
            case R.id.imgMore:
                // The popup is skipped while finishing; it holds one text item whose click
                // MenuItemListener handles.
                if (!this.isFinishing()) {
                    MorePopupMenu menu = new MorePopupMenu(this);
                    menu.addTextItem(getString(R.string.mu_more));
                    menu.setOnItemClickListener(new MenuItemListener(this));
                    menu.showAt(moreView);
                }
                break;
            case R.id.btnReserve:
                // Sorting is refused until the adapter exists and while it is scrolling. The flag
                // is flipped, the label updated, "1" or "0" saved under IsDirectoryDesc, and
                // updateDirectory rebuilds the reversed copy and scrolls to the current chapter.
                if (this.chapterListAdapter != null
                        && !this.chapterListAdapter.scrolling) {
                    this.descending = !this.descending;

                    if (this.descending)
                        this.sortButton.setText(getString(R.string.zhengxu));
                    else
                        this.sortButton.setText(getString(R.string.daoxu));

                    SettingsStore
                            .putString("IsDirectoryDesc",
                                    (this.descending ? "1" : "0"));

                    int selectedIndex = this.chapterIndex;
                    this.updateDirectory();
                }
                break;
            case R.id.txvSelectAll:
                // The selection is cleared first, so one tap leaves nothing selected and the next
                // refills it with every adapter row without duplicates; selectAllFlag and the
                // label record which of the two a tap does.
                this.selectedChapters.clear();
                if (this.selectAllFlag) {
                    this.selectAllFlag = false;
                    this.selectAllView.setText("全选");
                } else {
                    this.selectAllChapters();
                    this.selectAllFlag = true;
                    this.selectAllView.setText("反选");
                }
                this.chapterListAdapter.notifyDataSetChanged();
                break;
            case R.id.v3_directory_qd_redownload:
                // A categoryId of -100 only shows a toast; otherwise the selected chapters go back
                // as a Parcelable list under SelectedChapters with result code 1002.
                if (this.categoryId != -100) {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra("SelectedChapters",
                            this.selectedChapters);
                    this.setResult(1002, data);
                    this.finish();
                } else {
                    this.showToast(getString(R.string.jiarushujia_chongshi));
                }
                break;
            case R.id.v3_directory_qd_rechapterlist:
                // Reloads the whole directory through loadDirectory.
                this.loadDirectory();
                break;
            case R.id.layoutBookDirectoryFooter:
                // Tapping the footer shows its spinner and loading text, then starts a
                // ChapterLoadTask thread that loadThread now refers to.
                if (this.footerView != null) {
                    this.footerView.findViewById(R.id.current_loading)
                            .setVisibility(View.VISIBLE);
                    ((TextView) this.footerView
                            .findViewById(R.id.current_action))
                            .setText(getString(R.string.jia_zai_zhong));
                    this.loadThread = new Thread(new ChapterLoadTask(this));
                    this.loadThread.start();
                }
                break;
        }
    }

    /**
     * Adds each row the adapter reports, in adapter order; onClick clears the selection before
     * calling this.
     */
    private void selectAllChapters() {

        int count = this.chapterListAdapter.getCount();

        for (int i = 0; i < count; i++) {
            ChapterItem chapterItem = (ChapterItem) this.chapterListAdapter
                    .getChapterItem(i);
            this.selectedChapters.add(chapterItem);
        }
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position,
                            long id) {
        // Outside edit mode the tapped row becomes a natural-order index: with 10 chapters in
        // descending order row 2 gives 10 - 1 - 2 = 7. Only an index below the chapter count
        // finishes the activity with RESULT_OK and that index.
        if (!this.editMode) {
            if (this.descending)
                position = this.reversePosition(position);

            if (this.chapterItems != null && this.chapterItems.size() > position) {
                Intent data = new Intent();
                data.putExtra("index", position);
                this.setResult(RESULT_OK, data);
                this.finish();
            }
        } else {
            // In edit mode the row toggles: a chapter already selected by chapterId is removed,
            // otherwise it is added, then the rows redraw.
            ChapterItem selectedItem = (ChapterItem) this.chapterListAdapter
                    .getChapterItem(position);

            int selectedIndex = findSelectedIndex(selectedItem.chapterId);

            if (selectedIndex >= 0)
                this.selectedChapters.remove(selectedIndex);
            else
                this.selectedChapters.add(selectedItem);

            if (this.chapterListAdapter != null)
                this.chapterListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Linear scan by chapterId returning the first matching slot or -1.
     */
    private int findSelectedIndex(int chapterId) {
        for (int i = 0; i < this.selectedChapters.size(); i++) {
            ChapterItem item = (ChapterItem) this.selectedChapters.get(i);
            if (item.chapterId == chapterId)
                return i;
        }

        return -1;
    }

    /**
     * Mirrors an index within chapterItems: with 10 chapters, 0 and 9 swap, and 3 and 6 swap;
     * applying it twice gives the original index back.
     */
    private int reversePosition(int position) {
        return this.chapterItems.size() - 1 - position;
    }

    /**
     * A long press selects the row and enters edit mode; returning true consumes the press so no
     * click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view,
                                   int position, long id) {
        this.selectedChapters
                .add(this.chapterListAdapter.getChapterItem(position));
        this.enterEditMode();
        return true;
    }

    /**
     * Does nothing until the adapter exists or while it scrolls; otherwise swaps the bottom bars
     * on the first call and redraws the rows so they reflect edit mode.
     */
    private void enterEditMode() {
        if (this.chapterListAdapter != null
                && !this.chapterListAdapter.scrolling) {
            if (!this.editMode) {
                this.editMode = true;
                this.bottomEditLayout.setVisibility(View.GONE);
                this.bottomToolBar.setVisibility(View.VISIBLE);
            }
            if (this.chapterListAdapter != null)
                this.chapterListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Also refused while scrolling. Otherwise it restores the bars, resets the select-all state
     * and clears the selection, even when edit mode was already off.
     */
    private void exitEditMode() {
        if (this.chapterListAdapter == null
                || this.chapterListAdapter.scrolling)
            return;

        if (this.editMode) {
            this.editMode = false;
            this.bottomEditLayout.setVisibility(View.VISIBLE);
            this.bottomToolBar.setVisibility(View.GONE);
            this.selectAllFlag = false;
            this.selectAllView.setText("全选");
        }

        this.selectedChapters.clear();
        if (this.chapterListAdapter != null)
            this.chapterListAdapter.notifyDataSetChanged();

    }

    /**
     * Refreshes the list from chapterItems, volumeList and unitList, filling defaults, creating
     * the adapter on the first call and scrolling near the current chapter.
     */
    private void updateDirectory() {
        if (this.descending) {
            // The clone is shallow, so both lists share the same ChapterItem objects; a null
            // chapter list gives an empty copy.
            this.reversedChapters = this.chapterItems != null
                    ? (ArrayList) this.chapterItems.clone() : new ArrayList();
            Collections.reverse(this.reversedChapters);
        }

        // With no volumes, a single volume with an empty code and the name from R.string.zhengwen
        // is used.
        if (this.volumeList == null || this.volumeList.size() == 0) {
            VolumeInfo mainInfo = new VolumeInfo();
            mainInfo.volumeCode = "";
            mainInfo.volumeName = getString(R.string.zhengwen);
            this.volumeList = new ArrayList();
            this.volumeList.add(mainInfo);
        }

        if (this.unitList == null)
            this.unitList = new ArrayList();

        // A free unit entry is appended once; repeated calls do not add another.
        if (!this.hasFreeUnit()) {
            // The free unit gets id 0, the value hasFreeUnit looks for.
            ChapterUnit chapterUnt = new ChapterUnit();
            chapterUnt.unitId = 0L;
            chapterUnt.unitName = getString(R.string.mianfei_fence);
            this.unitList.add(chapterUnt);
        }

        // The adapter is created and attached once; later calls only notify it.
        if (this.chapterListAdapter == null) {
            this.chapterListAdapter = new QDChapterListAdapter(this, this);
            this.chapterListAdapter.hasHeader = true;
            this.chapterListAdapter.setListener(this);
            this.directoryList.setAdapter(this.chapterListAdapter);
        }


        // The empty view shows when chapterItems is null or empty.
        if (this.chapterItems != null && this.chapterItems.size() > 0)
            this.emptyView.setVisibility(View.GONE);
        else {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setText(getString(R.string.zanwu_mulu));
        }

        if (this.chapterListAdapter != null) {
            this.chapterListAdapter.notifyDataSetChanged();
        }

        // Scrolls so the current chapter sits three rows down, clamped at 0. With 50 chapters and
        // chapterIndex 10, descending gives 49 - 10 - 3 = 36 and ascending gives 7; ascending with
        // chapterIndex 1 gives -2, so row 0.
        if (this.descending && this.chapterItems != null) {
            int revertedIndex = this.reversePosition(this.chapterIndex) - 3;

            if (revertedIndex < 0)
                revertedIndex = 0;

            this.directoryList.setSelection(revertedIndex);
        } else {
            int index = this.chapterIndex - 3;
            if (index >= 0)
                this.directoryList.setSelection(index);
            else
                this.directoryList.setSelection(0);
        }
    }

    /**
     * True when a unit has id 0; unitList must be non-null, which updateDirectory ensures before
     * calling it.
     */
    private boolean hasFreeUnit() {
        for (Object unit : this.unitList) {
            if (((ChapterUnit) unit).unitId == 0L)
                return true;
        }
        return false;
    }

    /**
     * Shows the progress dialog with an empty message and starts ChapterDownloadTask on a new
     * thread, replacing the loadThread reference.
     */
    private void loadDirectory() {
        if (this.progressDialog != null)
            this.progressDialog.showMessage("");

        this.loadThread = new Thread(new ChapterDownloadTask(this));
        this.loadThread.start();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
                                     int positionOffsetPixels) {

    }

    /**
     * Recolors the tabs for the new page. The first arrival on page 1 syncs bookmarks once,
     * guarded by bookmarkLoaded. currentPage is stored for onConfigurationChanged, and the
     * indicator is rebuilt on the new page.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onPageSelected(int newPage) {
        if (newPage == 0) {
            this.directoryTab.setTextColor(this.getResources().getColor(
                    R.color.btn_black));
            this.bookmarkTab.setTextColor(this.getResources().getColor(
                    R.color.bst_top_text));
        } else if (newPage == 1) {
            this.bookmarkTab.setTextColor(this.getResources().getColor(
                    R.color.btn_black));
            this.directoryTab.setTextColor(this.getResources().getColor(
                    R.color.bst_top_text));

            if (!this.bookmarkLoaded) {
                this.bookmarkLoaded = true;
                this.bookmarkView.syncBookmarks();
            }
        }

        this.currentPage = newPage;
        this.tabIndicator = new TabIndicatorView(this, this.cursorView,
                2, newPage);
    }

    /**
     * Marks scrolling and hides the bottom panel with the exit fade, but only while it is visible,
     * so repeated calls do not replay the animation.
     */
    @Override
    public final void onScrollStarted() {
        this.scrollActive = true;
        if (this.bottomPanel.getVisibility() == View.VISIBLE) {
            this.bottomPanel.setVisibility(View.GONE);
            this.bottomPanel.startAnimation(this.exitAnim);
        }
    }

    /**
     * Clears the scroll flag only; the panel is not shown again here.
     */
    @Override
    public final void onScrollIdle() {
        this.scrollActive = false;
    }
}
