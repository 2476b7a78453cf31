/*
 * A clickable LinearLayout whose root and, once inflated, its dailyreading_close child each get a
 * GuideReadingClickListener that handles the taps. Visibility is driven from outside: show and
 * hide switch it directly, while updateGuideVisibility leaves the choice to the shelf page stored
 * in tag -1. refresh does this only while tag -2 is unset.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader_C90.R;

/**
 * The daily-reading guide laid over the bookshelf pages (booksview_activity_dayrecommend): a tap
 * opens the daily reading screen, its close button (dailyreading_close) hides it for good. The
 * shelf pages share it through its tags: -1 holds the page now current, -2 is set once it is
 * closed (the pages then keep no pull-to-refresh header), -3 marks a page swipe in progress.
 */
public class GuideReadingView extends LinearLayout {

    Context context;
    ActionCallback closeListener;

    public GuideReadingView(Context context) {
        super(context);
        init(context);
    }

    public GuideReadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Both constructors call init, so views built in code and views from XML both get the root
        // click.
        setOnClickListener(new GuideReadingClickListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View close = findViewById(R.id.dailyreading_close);
        // Looked up only after inflation; an instance built in code has no children then, so only
        // its root gets a listener.
        if (close != null) {
            close.setOnClickListener(new GuideReadingClickListener(this));
        }
    }

    public final void setActionCallback(ActionCallback callback) {
        this.closeListener = callback;
    }

    public final void show() {
        setVisibility(View.VISIBLE);
    }

    public final void hide() {
        // GONE also gives up the view's space in the layout, unlike INVISIBLE.
        setVisibility(View.GONE);
    }

    /** Lets the page now current (tag -1) decide whether the guide shows. */
    public final void updateGuideVisibility() {
        Object page = getTag(-1);
        // Any other tag value, including null, leaves the visibility unchanged.
        if (page instanceof BookListView) {
            ((BookListView) page).updateGuideVisibility();
        } else if (page instanceof BooksThumbView) {
            ((BooksThumbView) page).updateGuideVisibility();
        }
    }

    public final void refresh() {
        // Once tag -2 is set, refresh no longer changes the visibility.
        if (getTag(-2) == null) {
            updateGuideVisibility();
        }
    }
}
