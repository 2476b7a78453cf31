/*
 * Fixed-size comic chapter view that joins a ComicPager, which holds the page count and current
 * index, to a content view that draws the pages. The content view is a ZoomView normally and a
 * PageBlock in simple mode. Touches go to the content view, which calls back through
 * ReaderCallback to turn pages. The pager reports through PagerListener when data loads or fails;
 * the view then reloads the pager, marks its state and copies the index and count to the content
 * view. A ProgressBar is added after the content.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.jaltelio.QDReader.comic.pager.BasePager;
import com.jaltelio.QDReader.comic.pager.ComicPager;
import com.jaltelio.QDReader.comic.pager.PagerListener;
import com.jaltelio.QDReader.comic.ui.BaseScrollView;
import com.jaltelio.QDReader.comic.ui.PageBlock;
import com.jaltelio.QDReader.comic.ui.ReaderCallback;
import com.jaltelio.QDReader.comic.ui.ZoomView;

public final class ComicChapterView extends FixedSizeLayout implements PagerListener, ReaderCallback {
    private BaseScrollView contentView;
    private BasePager presenter;
    private boolean useSimpleMode;
    private Context context;
    private ProgressBar loadingBar;

    /**
     * Width and height are fixed at construction; simpleMode picks the vertical PageBlock instead of
     * the paged ZoomView.
     */
    public ComicChapterView(Context context, int width, int height, boolean simpleMode) {
        super(context);

        this.context = context;
        this.defaultWidth = width;
        this.defaultHeight = height;
        this.useSimpleMode = simpleMode;

        this.loadingBar = new ProgressBar(this.context);
        this.presenter = new ComicPager(this.context, this.defaultWidth);
        this.presenter.setListener(this);

        if (!this.useSimpleMode) {
            contentView = new ZoomView(this.context);
        } else {
            contentView = new PageBlock(this.context);
        }

        contentView.setSize(defaultWidth, defaultHeight);
        // Capacity and index are seeded from the pager before loading and are refreshed when the
        // pager reports back.
        contentView.setPageCapacity(presenter.getCount());
        contentView.setPageIndex(presenter.getIndex());
        contentView.setCallback(this);

        addView(contentView);
        addView(loadingBar);

        // load comes last, so any callback it makes finds the listener set and contentView built.
        this.presenter.load();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        event.getX();
        event.getY();
        // The content view decides whether the touch is consumed.
        return contentView.handleTouchEvent(event);
    }

    @Override
    public final void onDataLoaded() {
        refreshPresenterData();
        this.presenter.markLoaded();
        contentView.setPageIndex(presenter.getIndex());
        refreshView();
    }

    @Override
    public final void onDataFailed() {
        refreshPresenterData();
        this.presenter.markFailed();
        contentView.setPageIndex(presenter.getIndex());
        refreshView();
    }

    /**
     * true takes the failure path and false the loaded path.
     */
    @Override
    public final void setLoading(boolean loading) {
        if (loading) {
            onDataFailed();
        } else {
            onDataLoaded();
        }
    }

    @Override
    public final void initLayout() {
        this.presenter.release();
        this.contentView.reset();
    }

    @Override
    public final void onPageTurn(boolean next) {
        if (next) {
            this.presenter.next();
        } else {
            this.presenter.previous();
        }
        contentView.setPageIndex(presenter.getIndex());
    }

    /**
     * Both one-step page moves go through onPageTurn, so the pager and content view index stay in
     * step.
     */
    @Override
    public final void onPrevPage() {
        onPageTurn(false);
    }

    @Override
    public final void onNextPage() {
        onPageTurn(true);
    }

    // This view has no reader menu: its visibility changes need nothing here.
    @Override
    public final void onMenuVisibilityChanged(boolean visible) {
    }

    @Override
    public final void onMenuHide() {
    }

    @Override
    public final void onMenuHidden() {
    }

    private void refreshPresenterData() {
        this.presenter.load();
        this.contentView.setPageIndex(this.presenter.getCount());
    }

    /**
     * Only the page capacity is set here; callers set the index.
     */
    private void refreshView() {
        contentView.setPageCapacity(presenter.getCount());
    }
}
