/*
 * Abstract base for comic reader layouts: it stores the context, display size, page list, chapter
 * and menu controller through setters, and subclasses build and drive their views from these
 * fields in initViews, selectPage, clearViews and showMenu. The setters only store values, so they
 * must run before initViews reads them.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.comic.download.ReaderMenuController;
import com.jaltelio.QDReader.comic.model.ComicChapter;

import java.util.ArrayList;

public abstract class ComicBaseLayout extends RelativeLayout {
    protected Context context;
    /**
     * Only stored here; nothing in this class keeps it in step with the page actually shown.
     */
    protected int currentPage;
    protected int viewWidth;
    protected int viewHeight;
    /**
     * Raw list of page items set by setItems; the reference is kept as given, so later changes by
     * the caller are seen here.
     */
    protected ArrayList pages;
    protected int pageCount;
    protected ComicChapter chapter;
    protected ReaderMenuController menuController;

    public ComicBaseLayout(Context context) {
        super(context);
        this.context = context;
    }

    public final void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public abstract void initViews();

    public abstract void selectPage(int i);

    public abstract void clearViews();

    public abstract void showMenu();

    public final int getCurrentPage() {
        return this.currentPage;
    }

    public final void setCurrentPage(int page) {
        this.currentPage = page;
    }

    public final void setChapter(ComicChapter chapter) {
        this.chapter = chapter;
    }

    public final void setItems(ArrayList items) {
        this.pages = items;
    }

    public final void setMenuController(ReaderMenuController menuController) {
        this.menuController = menuController;
    }

    /**
     * Shows a toast from any thread: it is posted onto this view's thread.
     */
    public final void showToast(final Context context, final String message, final int duration) {
        post(new Runnable() {
            public void run() {
                android.widget.Toast.makeText(context, message, duration).show();
            }
        });
    }
}
