/*
 * Orders ScrollState entries by ascending position; any other element type fails the cast.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import java.util.Comparator;

final class ItemInfoComparator
  implements Comparator
{
  @Override
  public final int compare(Object first, Object second)
  {
    ScrollState item1 = (ScrollState)first;
    ScrollState item2 = (ScrollState)second;
    return item1.position - item2.position;
  }
}
