/*
 * Orders child views for layout by their VerticalViewPager.LayoutParams, so each compared view
 * must carry that params type or the cast throws ClassCastException.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.view.View;

import java.util.Comparator;

// Decor views sort after the others; the rest sort by position
final class LayoutOrderComparator
  implements Comparator
{
  @Override
  public final int compare(Object first, Object second)
  {
    View view1 = (View)first;
    View view2 = (View)second;
    VerticalViewPager.LayoutParams params1 = (VerticalViewPager.LayoutParams)view1.getLayoutParams();
    VerticalViewPager.LayoutParams params2 = (VerticalViewPager.LayoutParams)view2.getLayoutParams();
    if (params1.isDecor != params2.isDecor)
    {
      // One decor and one plain view: 1 puts the decor view second, -1 puts the plain one first.
      return params1.isDecor ? 1 : -1;
    }
    return params1.position - params2.position;
  }
}
