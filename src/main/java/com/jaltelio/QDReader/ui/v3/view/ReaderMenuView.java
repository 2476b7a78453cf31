package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.common.ReadingProgress;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.paging.ReaderSettings;
import com.jaltelio.QDReader.ui.reader.ChapterOptions;

/**
 * Contract for the reader's overlay menu view: subclasses supply font, night mode, brightness,
 * chapter list, bookmarks, paging, loading and panel handling on top of a RelativeLayout.
 */
public abstract class ReaderMenuView extends RelativeLayout {

    public ReaderMenuView(Context context) {
        super(context);
    }

    public abstract void setFontSize(int size);

    public abstract void setNightMode(boolean nightMode);

    public abstract int getFontSize();

    public abstract boolean isNightMode();

    public abstract void hideMenu();

    public abstract void showMenu();

    public abstract void updateBrightness();

    public abstract void saveSettings();

    public abstract void showChapterList();

    public abstract String[] getChapterTitles();

    public abstract boolean hasChapterList();

    public abstract void toggleAutoPage();

    public abstract int getPageCount();

    public abstract void showPageTurn();

    public abstract int getMenuState();

    public abstract void hidePageTurn();

    public abstract void onPageChanged();

    public abstract void updateMenu();

    public abstract void setPageIndex(int pageIndex);

    public abstract void setVolumeKeyTurn(boolean enabled);

    public abstract void applyTheme();

    public abstract ReaderSettings getReaderSettings();

    public abstract int getCurrentPageNo();

    public abstract void showBookmarks();

    public abstract int getBookmarkCount();

    public abstract void clearBookmarks();

    public abstract int getChapterCount();

    public abstract void resetReadTime();

    public abstract int getLineCount();

    public abstract int getTextLength();

    public abstract int getOffset();

    public abstract ReadingProgress getProgress();

    public abstract int getScrollOffset();

    public abstract void scrollToTop();

    public abstract void scrollToBottom();

    public abstract void flipPage();

    public abstract void lockOrientation();

    public abstract String getChapterName();

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void setLoadingState(int state);

    public abstract void clearLoading();

    public abstract void pauseReading();

    public abstract int getReadingMode();

    public abstract void resumeReading();

    public abstract int getTimeLeft();

    public abstract void updateClock();

    public abstract void refreshContent();

    public abstract int getContentHeight();

    public abstract void resetContent();

    public abstract void setTopOffset(int offset);

    public abstract void setStatusBarVisible(boolean visible);

    public abstract boolean isLandscape();

    public abstract boolean isFullScreen();

    public abstract void setLineSpacing(float spacing);

    public abstract void setPageMode(int mode);

    /**
     * Receives a menu result as a code plus two integer arguments; their meaning is defined by
     * each subclass.
     */
    public abstract void handleMenuResult(int what, int arg1, int arg2);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Jumps to the given chapter, with the first argument selecting how the jump is made.
     */
    public abstract void jumpToChapter(int what, ChapterItem chapter);

    public abstract void handleIntent(Intent data);

    public abstract void loadChapter(ChapterItem chapter);

    /**
     * Loads a chapter; the flag tells the subclass whether the request came from a bookmark.
     */
    public abstract void loadChapterAt(ChapterItem chapter, boolean fromBookmark);

    /**
     * Turns automatic scrolling on or off and sets its speed in one call.
     */
    public abstract void setAutoScroll(boolean scroll, int speed);

    public abstract void showSettingsPanel();

    public abstract void hideSettingsPanel();

    public abstract void setPanelMode(int mode);

    /**
     * Returns the chapter options host that the menu delegates chapter actions to.
     */
    public abstract ChapterOptions getOptionsHost();

    public abstract void refreshView();
}
