/*
 * The comic section of the book store. It hides the title bar's filter button, gender icon and top
 * strip, shows a back label with the comic title, and places a ComicRecommendView page in a
 * DragableSpace under three header tabs. loadString(index) marks a tab as selected: it disables
 * and highlights that tab, dims the other two, records currentTab and rebuilds the
 * TabIndicatorView for the cursor. Clicks on the tabs and the back label go to ComicClickListener,
 * and page changes go to ComicTabListener. onConfigurationChanged rebuilds the indicator for the
 * stored tab.
 */
package com.jaltelio.QDReader.ui.v3;
import com.jaltelio.QDReader.util.Logger;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.view.BookStoreTitleView;
import com.jaltelio.QDReader.ui.view.ComicRecommendView;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;
import com.jaltelio.QDReader_C90.R;

public class BookStore_Comic_Activity extends BookStoreActivity {
    BookStoreTitleView titleView;

    ImageView filterButton;

    TabIndicatorView tabIndicator;
    DragableSpace dragableSpace;
    TextView backText;
    public TextView classifyTab;
    ImageView cursor;
    public TextView completeTab;
    /**
     * The starting tab. Only tab 0 also loads the comic data in onCreate.
     */
    int initialTab = 0;
    LinearLayout topLayout;

    ImageView genderIcon;
    public TextView commendTab;
    /**
     * Kept so the indicator can be rebuilt at the same tab after a configuration change.
     */
    private int currentTab;
    ComicRecommendView comicPageView;
    BookStore_Comic_Activity activity;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs the touch and returns false, leaving the event unhandled.
        Logger.logEvent("bookstore_ontouch");
        return false;
    }

    /**
     * Built as a field initializer, so the listener exists before onCreate wires it to the views.
     */
    View.OnClickListener tabClickListener = new ComicClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookstore_comic_title_layout);


        titleView = (BookStoreTitleView) findViewById(R.id.bookstore_title);
        filterButton = (ImageView) titleView.findViewById(R.id.bookstore_filter_btn);
        filterButton.setVisibility(View.GONE);
        backText = (TextView) this.titleView.findViewById(R.id.bookstore_back);
        topLayout = ((LinearLayout) findViewById(R.id.dragable_top));
        topLayout.setVisibility(View.GONE);
        backText.setVisibility(View.VISIBLE);
        backText.setText(getResources().getString(R.string.manhua));
        genderIcon = (ImageView) this.titleView.findViewById(R.id.boy_or_girl);
        genderIcon.setVisibility(View.GONE);
        dragableSpace = ((DragableSpace) findViewById(R.id.dragableSpace));
        commendTab = (TextView) findViewById(R.id.comic_commend);
        classifyTab = (TextView) findViewById(R.id.comic_classify);
        completeTab = (TextView) findViewById(R.id.comic_complete);
        cursor = ((ImageView) findViewById(R.id.cursor));
        cursor.setVisibility(View.GONE);
        // Starts the indicator at tab 0. loadString replaces it each time the tab changes.
        tabIndicator = new TabIndicatorView(this, cursor, 1, 0);

        activity = this;

        comicPageView = new ComicRecommendView(activity);
        dragableSpace.addView(comicPageView);
        // Called after the page is added so the space knows about its child view.
        dragableSpace.init();

        loadString(initialTab);

        // Tab 0 also calls loadData on the recommend page. The other branches only move the
        // visible page.
        if (initialTab == 0) {
            dragableSpace.setCurrentPage(0);
            comicPageView.loadData();
        } else if (initialTab == 1) {
            dragableSpace.setCurrentPage(1);
        } else if (initialTab == 2) {
            dragableSpace.setCurrentPage(2);
        }

        backText.setOnClickListener(tabClickListener);
        classifyTab.setOnClickListener(tabClickListener);
        completeTab.setOnClickListener(tabClickListener);
        commendTab.setOnClickListener(tabClickListener);
        dragableSpace.setOnTabSelectedListener(new ComicTabListener(this));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. The activity finishes, and the event still goes on to the
        // superclass.
        if (keyCode == 4) {
            activity.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void loadString(int index) {
        int unselectedColor = getResources().getColor(R.color.v3_book_review_dragable_header_unselected);
        int selectedColor = getResources().getColor(R.color.v3_book_review_dragable_header_selected);
        // For example, index 1 disables and highlights the classify tab and dims the other two. An
        // index outside 0 to 2 leaves every tab unchanged but still stores currentTab and rebuilds
        // the indicator.
        if (index == 0) {
            // A disabled view gets no clicks, so tapping the tab already shown does nothing.
            commendTab.setEnabled(false);
            classifyTab.setEnabled(true);
            completeTab.setEnabled(true);
            commendTab.setTextColor(selectedColor);
            classifyTab.setTextColor(unselectedColor);
            completeTab.setTextColor(unselectedColor);
        } else if (index == 1) {
            commendTab.setEnabled(true);
            classifyTab.setEnabled(false);
            completeTab.setEnabled(true);
            commendTab.setTextColor(unselectedColor);
            classifyTab.setTextColor(selectedColor);
            completeTab.setTextColor(unselectedColor);
        } else if (index == 2) {
            commendTab.setEnabled(true);
            classifyTab.setEnabled(true);
            completeTab.setEnabled(false);
            commendTab.setTextColor(unselectedColor);
            classifyTab.setTextColor(unselectedColor);
            completeTab.setTextColor(selectedColor);
        }

        currentTab = index;
        tabIndicator = new TabIndicatorView(this, cursor, 1, index);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The indicator is rebuilt for the stored tab, because its position depends on the new
        // screen configuration.
        tabIndicator = new TabIndicatorView(this, cursor, 1, currentTab);
    }
}
