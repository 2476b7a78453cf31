/*
 * Callback contract that a comic page list uses to hand taps and chapter navigation back to its
 * reader view; it holds no state.
 */
package com.jaltelio.QDReader.comic.reader;

/**
 * What a page list reports to the reader view holding it: a tap that moves a page forward or
 * back (the current position and how far into it the list is scrolled), and the reader's menu
 * for moving on to another chapter.
 */
public interface ComicPageListener {
    void scrollForward(int page, int offset);

    void scrollBackward(int page, int offset);

    void loadNextChapter();

    void showMenu();
}
