/*
 * Shows the screen reached after a book's last page: a swipeable space holding four pages (last
 * page, forum, recommendations, evaluation) under four tabs with a sliding cursor image. onCreate
 * looks up the book by the intent id and closes the screen if no book is found. Otherwise it
 * builds the pages, attaches one shared click listener to the back button and every tab, and
 * registers a screen-change listener on the swipe space. Tab text colour goes through
 * updateTabColors, and the cursor helper is rebuilt from currentTab after a configuration change.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookForumView;
import com.jaltelio.QDReader.ui.view.ContinueReadView;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.view.LastPageEvaluateView;
import com.jaltelio.QDReader.ui.view.LastPageRecommendView;
import com.jaltelio.QDReader.ui.view.LastPageView;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;
import com.jaltelio.QDReader_C90.R;

public class ShowBookLastPageActivity extends BaseActivity
{

    /**
     * Built for four tabs; replaced after a configuration change and through setTabCursorHelper.
     */
    private TabIndicatorView tabCursorHelper;
    private ImageView cursorImage;
    /**
     * Both ids come from intent extras and are -1 when the extra is missing; bookId selects the
     * local record, while qdBookId goes to every page view and to the page event log.
     */
    public int bookId = 0;
    public int qdBookId = 0;
    public BookEntity bookInfo;
    /**
     * Read when the cursor helper is rebuilt; this class never assigns it, so it stays 0 unless
     * other code sets it.
     */
    public int currentTab;
    View.OnClickListener clickListener = new ShowBookLastPageClickListener(this);
    TextView backButton;
    TextView lastPageTab;
    TextView forumTab;
    TextView recommendTab;
    TextView evaluateTab;
    DragableSpace dragableSpace;
    LastPageView bookPageView;
    BookForumView forumView;
    LastPageEvaluateView evaluateView;
    LastPageRecommendView recommendView;
    ContinueReadView continueReadView;

    /**
     * These static package-private methods let other classes in this package reach the private
     * cursor fields.
     */
    static ImageView getCursorImage(ShowBookLastPageActivity activity)
    {
        return activity.cursorImage;
    }

    static void setTabCursorHelper(ShowBookLastPageActivity activity, TabIndicatorView helper)
    {
        activity.tabCursorHelper = helper;
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // requestFeature has to run before setContentView, or Android throws;
        // FLAG_FORCE_NOT_FULLSCREEN keeps the status bar shown.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
            .setFlags(
                android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.show_book_lastpage_main);
        qdBookId = this.getIntent().getIntExtra("QDBookId", -1);
        bookId = this.getIntent().getIntExtra("BookId", -1);
        bookInfo = BookDao.queryBook(bookId);
        // With no book, a short toast is shown and the screen finishes before any view is looked
        // up, so every view field stays null on this path.
        if (bookInfo == null)
        {
            toaster.show(this, getResources().getString(R.string.shuji_bucunzai), Toast.LENGTH_SHORT);
            finish();
        }
        else
        {
            dragableSpace = (DragableSpace)findViewById(R.id.dragableSpace);
            backButton = (TextView)findViewById(R.id.bookstore_back);
            lastPageTab = (TextView)findViewById(R.id.showbook_lastpage);
            forumTab = (TextView)findViewById(R.id.showbook_forum);
            recommendTab = (TextView)findViewById(R.id.showbook_recommend);
            evaluateTab = (TextView)findViewById(R.id.showbook_evaluate);
            continueReadView = (ContinueReadView)findViewById(R.id.continue_read_view);
            cursorImage = (ImageView)findViewById(R.id.imgCursor);
            // Starts the cursor at tab 0, matching the highlight set by updateTabColors(0) below.
            tabCursorHelper = new TabIndicatorView(this, cursorImage, 4, 0);
            backButton.setOnClickListener(clickListener);
            lastPageTab.setOnClickListener(clickListener);
            forumTab.setOnClickListener(clickListener);
            recommendTab.setOnClickListener(clickListener);
            evaluateTab.setOnClickListener(clickListener);
            // Pages are added in the same order as tab indices 0 to 3 in updateTabColors.
            bookPageView = new LastPageView(this, qdBookId);
            bookPageView.loadBook(qdBookId);
            dragableSpace.addView(bookPageView);
            forumView = new BookForumView(this, qdBookId);
            dragableSpace.addView(forumView);
            recommendView = new LastPageRecommendView(this, qdBookId);
            dragableSpace.addView(recommendView);
            evaluateView = new LastPageEvaluateView(this, qdBookId);
            dragableSpace.addView(evaluateView);
            this.updateTabColors(0);

            // The continue-reading bar keeps its layout visibility unless a last-read book exists;
            // only then is it shown and its layout built.
            if (getLastReadBook() != null)
            {
                continueReadView.setVisibility(View.VISIBLE);
                continueReadView.buildLayout();
            }
            dragableSpace.setOnScreenChangeListener(new ShowBookLastPageTabListener(this));
            logPageEvent("", "", "", "LastPage", String.valueOf(qdBookId),
                app.imei);
        }
    }

    /**
     * Gives tab i the btn_black colour and the other three bst_top_text; for example, 2 darkens
     * the recommend tab. Any value outside 0 to 3 changes nothing. It uses the tab fields, which
     * are set only when onCreate finds the book.
     */
    public final void updateTabColors(int i)
    {
        if (i == 0)
        {
            lastPageTab.setTextColor(getResources().getColor(R.color.btn_black));
            forumTab.setTextColor(getResources().getColor(R.color.bst_top_text));
            recommendTab.setTextColor(getResources().getColor(R.color.bst_top_text));
            evaluateTab.setTextColor(getResources().getColor(R.color.bst_top_text));
        }
        else if (i == 1)
        {
            forumTab.setTextColor(getResources().getColor(R.color.btn_black));
            lastPageTab.setTextColor(getResources().getColor(R.color.bst_top_text));
            recommendTab.setTextColor(getResources().getColor(R.color.bst_top_text));
            evaluateTab.setTextColor(getResources().getColor(R.color.bst_top_text));
        }
        else if (i == 2)
        {
            recommendTab.setTextColor(getResources().getColor(R.color.btn_black));
            forumTab.setTextColor(getResources().getColor(R.color.bst_top_text));
            lastPageTab.setTextColor(getResources().getColor(R.color.bst_top_text));
            evaluateTab.setTextColor(getResources().getColor(R.color.bst_top_text));
        }
        else if (i == 3)
        {
            evaluateTab.setTextColor(getResources().getColor(R.color.btn_black));
            forumTab.setTextColor(getResources().getColor(R.color.bst_top_text));
            lastPageTab.setTextColor(getResources().getColor(R.color.bst_top_text));
            recommendTab.setTextColor(getResources().getColor(R.color.bst_top_text));
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // The check is needed because onCreate calls finish for a missing book before forumView is
        // created.
        if (forumView != null)
        {
            forumView.hideKeyboard();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
        // Starts at currentTab rather than 0, so the rebuilt cursor sits under the shown tab.
        tabCursorHelper = new TabIndicatorView(this, cursorImage, 4, currentTab);
    }
}
