/*
 * Shows a two-page pager for a book: page 0 is a chapter list and page 1 is a bookmark view built
 * for the book id, with two title labels and a cursor image tracking the selected page. onCreate
 * reads the book, the starting chapter index and the chapter name list from the intent, then fills
 * the list through refreshList. For txt books without generated chapters, refreshList starts a
 * background thread and shows a loading layout; otherwise chapter names come from AppDao. Static
 * package-level accessors expose private state to the helper objects built with this activity, and
 * onDestroy interrupts any loading thread still running.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.paging.txt.SplitProgressListener;
import com.jaltelio.QDReader.dao.AppDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ReadProgress;
import com.jaltelio.QDReader.tool.LoadingView;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;
import com.jaltelio.QDReader.ui.v3.view.DirectoryBookmarkView;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

public class DirectoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private ImageView cursorImage;
    private TabIndicatorView tabIndicator;
    private TextView dirTitle;
    private TextView bookmarkTitle;
    /**
     * Pages of the view pager in order: the chapter ListView at index 0, then the bookmark view at
     * index 1, both added in onCreate.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    private ListView listView;
    private TextView emptyText;
    private ChapterListAdapter listAdapter;
    private BookEntity bookItem;
    private int bookId;
    private ArrayList<ReadProgress> chapterItems;
    /**
     * Chapter names for the list; taken from the intent, replaced with names read from AppDao, or
     * reset to empty while a txt book's chapters are generated.
     */
    private ArrayList directoryList;
    /**
     * Chapter the reader is on, from the intent (default 0); refreshList uses it to scroll the
     * list near that chapter.
     */
    private int chapterIndex;
    private DirectoryBookmarkView bookmarkView;
    /**
     * Background thread started by refreshList for chapter generation; interrupted in onDestroy if
     * still alive.
     */
    private Thread loadThread;
    private boolean isTxt;
    private String loadingHint;
    private LoadingView loadingView;
    private LinearLayout loadingLayout;
    /**
     * Helper objects created with this activity; the static accessors below hand them its private
     * fields.
     */
    private Handler handler = new DirectoryHandler(this);
    private SplitProgressListener pageLoader = new DirectoryResultCallback(this);
    private PagerAdapter pagerAdapter = new DirectoryPagerAdapter(this);

    static String getLoadingHint(DirectoryActivity activity) {
        return activity.getString(R.string.zhengzai_zhineng_duanzhang_shaohou);
    }

    static LoadingView getLoadingView(DirectoryActivity activity) {
        return activity.loadingView;
    }

    static int getChapterIndex(DirectoryActivity activity) {
        return activity.chapterIndex;
    }

    /**
     * No-argument entry point for callers outside the class; it refreshes using the stored
     * chapterIndex field.
     */
    static void callRefreshList(DirectoryActivity activity) {
        activity.refreshList();
    }

    static ListView getListView(DirectoryActivity activity) {
        return activity.listView;
    }

    static TextView getEmptyText(DirectoryActivity activity) {
        return activity.emptyText;
    }

    static ArrayList getDirectoryList(DirectoryActivity activity) {
        return activity.directoryList;
    }

    static LinearLayout getLoadingLayout(DirectoryActivity activity) {
        return activity.loadingLayout;
    }

    static BookEntity getBookItem(DirectoryActivity activity) {
        return activity.bookItem;
    }

    static int getBookId(DirectoryActivity activity) {
        return activity.bookId;
    }

    static ArrayList getPageViews(DirectoryActivity activity) {
        return activity.pageViews;
    }

    static Handler getHandler(DirectoryActivity activity) {
        return activity.handler;
    }

    static ChapterListAdapter getListAdapter(DirectoryActivity activity) {
        return activity.listAdapter;
    }

    static ViewPager getViewPager(DirectoryActivity activity) {
        return activity.viewPager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v3_bookdirectory);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // The chapter list is built in code rather than taken from the layout; a zero cache color
        // hint keeps the transparent background from being filled in while scrolling, and zero
        // divider height removes separator lines.
        listView = new ListView(this);
        listView.setBackgroundColor(getResources().getColor(R.color.transparent));
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);

        emptyText = (TextView) findViewById(R.id.txtEmpty);
        dirTitle = (TextView) findViewById(R.id.v3_bookdirectory_title_dir);
        bookmarkTitle = (TextView) findViewById(R.id.v3_bookdirectory_title_bookmark);
        cursorImage = (ImageView) findViewById(R.id.imgBookDirCursor);

        // The list must be added first so it becomes page 0, matching the title click handling and
        // onPageSelected.
        pageViews.add(listView);

        dirTitle.setOnClickListener(this);
        bookmarkTitle.setOnClickListener(this);

        // A null BookItem skips list setup, and the bookmark view below then gets the default
        // bookId of 0.
        bookItem = (BookEntity) this.getIntent().getSerializableExtra("BookItem");
        if (bookItem != null) {
            // type must be non-null here; only txt books take the chapter-generation path in
            // refreshList.
            if (bookItem.type.equalsIgnoreCase("txt")) {
                isTxt = true;
            }
            bookId = bookItem.bookId;
            chapterIndex = getIntent().getIntExtra("ChapterIndex", 0);
            directoryList = getIntent().getStringArrayListExtra("DirectoryList");
            // Without a directory list from the intent, refreshList is never called, so the list
            // gets no adapter or item click listener.
            if (directoryList != null) {
                refreshList(chapterIndex);
            }
        }
        bookmarkView = new DirectoryBookmarkView();
        View view = bookmarkView.createView(this, bookId);
        pageViews.add(view);

        // Attached only after both pages are already in pageViews.
        viewPager.setAdapter(pagerAdapter);

        boolean goBookmark = getIntent().getBooleanExtra("goBookmark", false);
        // When goBookmark is set, DirectoryRefreshRunnable is posted to the handler rather than
        // run here, so it does not run inside onCreate.
        if (goBookmark) {
            handler.post(new DirectoryRefreshRunnable(this));
        }

        // The cursor starts at page 0; onPageSelected rebuilds it with the new page index.
        tabIndicator = new TabIndicatorView(DirectoryActivity.this, cursorImage, 2, 0);
    }

    @Override
    protected void onDestroy() {
        // Interrupting only signals the thread; the runnable must check for interruption to stop
        // early.
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
            loadThread = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.v3_bookdirectory_title_dir:
                // Passing true asks for a smooth scroll; onPageSelected then updates the titles
                // and cursor.
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.v3_bookdirectory_title_bookmark:
                viewPager.setCurrentItem(1, true);
                break;
        }
    }

    static SplitProgressListener getChapterAdapter(
            DirectoryActivity activity) {
        return activity.pageLoader;
    }

    /**
     * Binds the adapter and click listener on every call, fills chapter names for txt books,
     * switches between list and empty text, and scrolls near the chapter. The parameter shadows
     * the chapterIndex field.
     */
    private void refreshList(int chapterIndex) {
        loadingHint = getLoadingHint(this);
        if (listAdapter == null)
            listAdapter = new ChapterListAdapter(this, this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new DirectoryItemClickListener(this));

        if (isTxt) {
            // txt books without generated chapters get them built on a background thread
            if (bookItem.isGeneratedChapter == 0) {
                loadingLayout.setVisibility(View.VISIBLE);
                directoryList = new ArrayList();
                // The generation thread starts from a fresh, empty directoryList while the loading
                // layout is shown.
                loadThread = new Thread(new AutoChapterRunnable(this));
                loadThread.start();
            } else {
                // Chapters already exist, so names are read synchronously from AppDao on this
                // thread.
                loadChapterNames();
            }

        }

        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        // Exactly one of the empty text and the list is visible, chosen by the adapter's row
        // count.
        if ((listAdapter.getCount() > 0)) {
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        // Scrolls so the current chapter sits about three rows below the top: chapterIndex 10
        // selects row 7, while chapterIndex 2 would give -1 and is clamped to row 0.
        if (chapterIndex - 3 >= 0)
            listView.setSelection(chapterIndex - 3);
        else
            listView.setSelection(0);
    }

    private void refreshList() {
        refreshList(chapterIndex);
    }

    private void loadChapterNames() {
        // Replaces directoryList with a new list of chapter names in the order AppDao returns
        // them, keeping the full records in chapterItems. listAdapter must already exist, which
        // refreshList ensures before calling this.
        chapterItems = AppDao.getChapters(bookId);
        directoryList = new ArrayList();
        for (int i = 0; i < chapterItems.size(); i++) {
            directoryList.add(chapterItems.get(i).chapterName);
        }
        listAdapter.notifyDataSetChanged();
    }


    @Override
    public final void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public final void onPageSelected(int arg0) {
        // The selected page's title is disabled so tapping it does nothing and gets the btn_black
        // color; the other title is enabled with bst_top_text.
        if (arg0 == 0) {
            dirTitle.setEnabled(false);
            bookmarkTitle.setEnabled(true);
            dirTitle.setTextColor(getResources().getColor(R.color.btn_black));
            bookmarkTitle.setTextColor(getResources().getColor(R.color.bst_top_text));

        } else if (arg0 == 1) {
            dirTitle.setEnabled(true);
            bookmarkTitle.setEnabled(false);
            bookmarkTitle.setTextColor(getResources().getColor(R.color.btn_black));
            dirTitle.setTextColor(getResources().getColor(R.color.bst_top_text));
        }
        tabIndicator = new TabIndicatorView(DirectoryActivity.this, cursorImage, 2, arg0);
    }
}
