/*
 * Declares, as an abstract RelativeLayout, the operations a reader's menu view must provide. These
 * cover font size, night mode, brightness, page and scroll modes, chapter navigation and loading,
 * bookmarks, text-to-speech, auto-scroll, timers and lifecycle callbacks. The class holds no
 * fields and no logic of its own; every behaviour, state and call order is defined by subclasses.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.paging.PageProvider;
import com.jaltelio.QDReader.ui.ReaderMenuHelper;
import com.jaltelio.QDReader.util.DisplayHelper;

public abstract class ReaderMenuView extends RelativeLayout {

    /**
     * The only constructor here takes just a Context and passes it to RelativeLayout.
     */
    public ReaderMenuView(Context context) {
        super(context);
    }

    public abstract void setFontSize(boolean bigger);

    public abstract void setNightMode(boolean nightMode);

    public abstract int getFontSize();

    public abstract boolean isNightMode();

    public abstract void hideMenu();

    public abstract void showMenu();

    public abstract void updateBrightness();

    public abstract void saveSettings();

    public abstract void init();

    public abstract String[] getChapterTitles();

    public abstract boolean isReady();

    public abstract void toggleAutoPage();

    public abstract int getPageCount();

    public abstract void onStart();

    public abstract void onLastPageReached();

    public abstract int getMode();

    public abstract void onLayoutChanged();

    public abstract void onPageChanged();

    public abstract void onBookmarkRequested();

    public abstract void jumpToChapter(int chapterIndex);

    public abstract void setVolumeKeyTurn(boolean enabled);

    public abstract void applyTheme();

    public abstract PageProvider getReaderSettings();

    public abstract int getCurrentPageNo();

    public abstract void showBookmarks();

    public abstract int getBookmarkCount();

    public abstract void onDismissAll();

    public abstract int getChapterCount();

    public abstract void resetReadTime();

    public abstract int getTopMargin();

    public abstract int getPageMode();

    public abstract int getBrightness();

    public abstract DisplayHelper getBrightnessController();

    public abstract int getBackgroundId();

    public abstract void scrollToTop();

    public abstract void scrollToBottom();

    public abstract void flipPage();

    public abstract void lockOrientation();

    public abstract String getChapterName();

    public abstract void onTtsStart();

    public abstract void hideLoading();

    public abstract void setLoadingState(int state);

    public abstract void onTtsStop();

    public abstract void pauseReading();

    public abstract int getReadingMode();

    public abstract void resumeReading();

    public abstract int getTimeLeft();

    public abstract void updateClock();

    public abstract void goNextChapter();

    /**
     * Returns an int, while setNightMode takes and isNightMode returns a boolean.
     */
    public abstract int toggleDayNight();

    public abstract void stopAutoScroll();

    public abstract void setTopOffset(int offset);

    public abstract void setStatusBarVisible(int value);

    public abstract boolean hasNextChapter();

    /**
     * Unlike hideMenu and showMenu, this returns a boolean result.
     */
    public abstract boolean toggleMenu();

    /**
     * Float counterpart of setProgress, which takes an int level.
     */
    public abstract void setProgressValue(float value);

    public abstract void setPageMode(int mode);

    /**
     * Takes the same three ints as an android.os.Message's what, arg1 and arg2 fields.
     */
    public abstract void handleMenuResult(int what, int arg1, int arg2);

    /**
     * Has the same parameter list as Activity.onActivityResult, so an activity can pass its
     * arguments straight through.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Overloads jumpToChapter(int), adding an int and the target ChapterItem.
     */
    public abstract void jumpToChapter(int what, ChapterItem chapter);

    public abstract void handleIntent(Intent data);

    public abstract void loadChapter(ChapterItem chapter);

    /**
     * Like loadChapter, plus a flag naming whether the load comes from a bookmark.
     */
    public abstract void loadChapterAt(ChapterItem chapter, boolean fromBookmark);

    public abstract void setAutoScroll(boolean scroll, int speed);

    public abstract void openCustomer();

    public abstract void hideSettingsPanel();

    public abstract void setProgress(int level);

    public abstract ReaderMenuHelper getOptionsHost();

    public abstract void exitReader();

    /** Redraws the current page. */
    public abstract void refresh();

    /** The listening timer set from the menu ran out; called on the timer's thread. */
    public abstract void onTimerFired();

    /** The chapter list the menu asked for could not be loaded. */
    public abstract void showLoadFailed();
}
