package com.jaltelio.QDReader.comic.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.comic.image.ComicToastUtils;
import com.jaltelio.QDReader.comic.model.ComicItem;
import com.jaltelio.QDReader.comic.reader.ComicPageAdapter;
import com.jaltelio.QDReader.comic.reader.ComicPageListener;
import com.jaltelio.QDReader.comic.ui.view.viewpager.ComicReaderListView;

/**
 * Lays out a chapter's pages as one vertical list and scrolls it by pixel offsets.
 */
@SuppressLint({"NewApi"})
public final class ComicReaderView extends ComicBaseLayout implements ComicPageListener {
    private ComicReaderListView viewPager;
    private ComicPageAdapter pageAdapter;

    static ComicReaderListView getViewPager(ComicReaderView view) {
        return view.viewPager;
    }

    static ComicPageAdapter getPageAdapter(ComicReaderView view) {
        return view.pageAdapter;
    }

    public ComicReaderView(Context context) {
        super(context);
    }

    @Override
    public final void initViews() {
        // pageCount is taken from pages, so setItems, setChapter, setViewSize and setMenuController
        // must all be called before initViews.
        this.pageCount = this.pages.size();
        this.viewPager = new ComicReaderListView(this.context);
        this.viewPager.setVerticalScrollBarEnabled(false);
        this.viewPager.setPageListener(this);
        this.viewPager.setViewWidth(this.viewWidth);
        this.viewPager.setViewHeight(this.viewHeight);
        this.pageAdapter = new ComicPageAdapter(this.context, this.chapter.chapterId, this.chapter.vip, this.viewWidth, this.viewHeight, this.pages);
        this.viewPager.setAdapter(this.pageAdapter);
        // The list is sized to the size passed to setViewSize, not to the parent.
        addView(this.viewPager, new RelativeLayout.LayoutParams(this.viewWidth, this.viewHeight));
        post(new RefreshTask(this));
    }

    @Override
    public final void selectPage(int page) {
        // The page index is used directly as the list position.
        this.viewPager.setSelection(page);
    }

    @Override
    public final void clearViews() {
        removeAllViews();
    }

    @Override
    public final void scrollForward(int page, int offset) {
        // getExtra gives the page height used for the scroll arithmetic.
        int pageHeight = ((ComicItem) this.pages.get(page)).getDisplayHeight();
        int nextIndex = page + 1;
        // The clamp starts one page early, so the toast already appears when the next page is the
        // last.
        if (nextIndex >= this.pageCount - 1) {
            nextIndex = this.pageCount - 1;
            ComicToastUtils.showToast(this.context, "当前已经是最后一页");
        }
        // Scroll within the current page when enough of it remains, otherwise continue into the next page
        int scroll = pageHeight - offset > 150 ? pageHeight - offset - 150
                : ((ComicItem) this.pages.get(nextIndex)).getDisplayHeight() + (pageHeight - offset + 14) - 150;
        // Example: page height 1000 and offset 300 scroll 550; with offset 900 the remaining 100
        // is too little, so the next page's height plus 100 + 14 - 150 is scrolled.
        post(new PageScrollRunnable(this, scroll));
    }

    @Override
    public final void scrollBackward(int page, int offset) {
        // Only a toast is shown on the first page; the backward scroll is still posted.
        if (page - 1 < 0) {
            ComicToastUtils.showToast(this.context, "当前已经是第一页");
        }
        post(new PageScrollRunnable(this, -(offset + 164)));
    }

    @Override
    public final void loadNextChapter() {
        // Like showMenu, it only shows the reader menu, from whose directory the reader picks the
        // chapter to go on to.
        this.menuController.show();
    }

    @Override
    public final void showMenu() {
        this.menuController.show();
    }
}
