package com.jaltelio.QDReader.comic.ui.view.viewpager;

/**
 * Marker interface without members.
 */
public interface ViewPagerMarker {
}
