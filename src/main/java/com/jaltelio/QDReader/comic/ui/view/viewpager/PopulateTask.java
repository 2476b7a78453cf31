/*
 * Runs completeScroll on its pager and only then calls populate, so the pager is repopulated after
 * the scroll ends.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

final class PopulateTask
  implements Runnable
{
  final VerticalViewPager pager;

  PopulateTask(VerticalViewPager pager)
  {
    this.pager = pager;
  }

  @Override
  public final void run()
  {
    VerticalViewPager.completeScroll(this.pager);
    this.pager.populate();
  }
}
