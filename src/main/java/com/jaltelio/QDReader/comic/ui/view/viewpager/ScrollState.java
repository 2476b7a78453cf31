/*
 * Mutable holder for a page position, start coordinates, an untyped payload and an active flag.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

final class ScrollState {
    int position;
    float startX;
    float startY;
    Object payload;
    boolean active;
}
