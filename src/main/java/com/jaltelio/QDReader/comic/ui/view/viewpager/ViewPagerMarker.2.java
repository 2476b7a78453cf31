package com.jaltelio.QDReader.comic.ui.view.viewpager;

/**
 * Empty marker type with no members.
 */
abstract interface ViewPagerMarker
{
}
