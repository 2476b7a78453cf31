/*
 * Comic page view that lays out a single list-style pager over the chapter's pages and moves it
 * one screen at a time. initViews builds the pager and adapter from the inherited pages, chapter
 * and view size, then defers image loading. scrollForward and scrollBackward work out a pixel
 * distance from the view height, and from the picture positions of the current page, then post a
 * scroll runnable. Both also set the pager's picture index and scroll offset. They read
 * currentPage from the inherited state, so pages must already be set.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.comic.image.ComicToastUtils;
import com.jaltelio.QDReader.comic.model.ComicItem;
import com.jaltelio.QDReader.comic.model.ComicPicPos;
import com.jaltelio.QDReader.comic.reader.ComicPageAdapter;
import com.jaltelio.QDReader.comic.reader.ComicPageListener;
import com.jaltelio.QDReader.comic.ui.view.viewpager.ComicReaderListView;
import com.jaltelio.QDReader.util.Logger;

import java.util.ArrayList;

public final class ComicPageView extends ComicBaseLayout
  implements ComicPageListener
{
  private ComicPageAdapter adapter;
  private ComicReaderListView pager;

  static ComicReaderListView getPager(ComicPageView paramComicPageView)
  {
    return paramComicPageView.pager;
  }

  static ComicPageAdapter getAdapter(ComicPageView paramComicPageView)
  {
    return paramComicPageView.adapter;
  }

  public ComicPageView(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  public final void clearViews()
  {
    removeAllViews();
  }

  @Override
  public final void initViews()
  {
    // pageCount is cached here, and the forward and backward scrolls test their bounds against it.
    this.pageCount = this.pages.size();
    this.pager = new ComicReaderListView(this.context);
    this.pager.setVerticalScrollBarEnabled(false);
    this.pager.setPageListener(this);
    this.pager.setViewWidth(this.viewWidth);
    this.pager.setViewHeight(this.viewHeight);
    this.adapter = new ComicPageAdapter(this.context, this.chapter.chapterId, this.chapter.vip, this.viewWidth, this.viewHeight, this.pages);
    this.pager.setAdapter(this.adapter);
    addView(this.pager, new RelativeLayout.LayoutParams(this.viewWidth, this.viewHeight));
    // Posting defers loadPendingImages to the UI message queue, so it runs after the pager and
    // adapter are attached.
    post(new AdapterNotifier(this));
  }

  @Override
  public final void showMenu()
  {
    this.menuController.show();
  }

  @Override
  public final void scrollForward(int paramInt1, int paramInt2)
  {
    Logger.log("bottomPosHeight:" + paramInt2);
    // The base step is one view height plus the given extra plus 2. For example, 1920 + 100 + 2
    // gives 2022.
    int i = this.viewHeight + paramInt2 + 2;
    // The last-page toast is shown when paramInt1 is the last index or beyond.
    if (paramInt1 + 1 > this.pageCount - 1)
      ComicToastUtils.showToast(this.context, "当前已经是最后一页");
    ComicItem localComicItem = (ComicItem)this.pages.get(this.currentPage);
    ArrayList localArrayList = localComicItem.getPosList();
    // When the first picture starts at the top of the source image, its scaled bottom is added to
    // the step. The pager is then told to continue from picture index 1 at that offset.
    if ((localArrayList.size() > 0) && (((ComicPicPos)localArrayList.get(0)).getTop() == 0))
    {
      int j = scaleToHeight(((ComicPicPos)localArrayList.get(0)).getBottom(), localComicItem.getSourceWidth(), this.viewWidth);
      i += j;
      this.pager.setPicIndex(1);
      this.pager.setScrollOffset(j);
    }
    post(new ComicPageScrollRunnable(this, i));
  }

  @Override
  public final void scrollBackward(int paramInt1, int paramInt2)
  {
    int i = this.viewHeight + paramInt2 + 2;
    if (paramInt1 - 1 < 0)
      ComicToastUtils.showToast(this.context, "当前已经是第一页");
    ComicItem localComicItem = (ComicItem)this.pages.get(this.currentPage);
    int j = localComicItem.getDisplayHeight() + 12;
    ArrayList localArrayList = localComicItem.getPosList();
    boolean bool = false;
    if (localArrayList.size() > 0)
    {
      ComicPicPos localComicPicPos = (ComicPicPos)localArrayList.get(localArrayList.size() - 1);
      // The adjustment applies only when the last picture ends exactly one pixel above the source
      // image's height.
      if (localComicItem.getSourceHeight() - localComicPicPos.getBottom() == 1)
        bool = true;
    }
    if (bool)
    {
      int k = scaleToHeight(((ComicPicPos)localArrayList.get(localArrayList.size() - 1)).getTop(), localComicItem.getSourceWidth(), this.viewWidth);
      // The backward step adds the display height plus 12, minus the scaled top of the last picture.
      i = j - k + i;
      this.pager.setPicIndex(localArrayList.size());
      this.pager.setScrollOffset(k - this.viewHeight);
    }
    // As an example, take viewHeight 1920 and paramInt2 0, which gives 1922, with displayHeight
    // 3000, which gives j 3012. With k 2500, i becomes 3012 - 2500 + 1922 = 2434, and the pager
    // scrolls by -2434.
    post(new ComicPageScrollRunnable(this, -i));
  }

  // Scales a source-image coordinate by the ratio of the view width to the source width.
  private static int scaleToHeight(int paramInt1, int paramInt2, int paramInt3)
  {
    // The division is done in double. For example, 300 / 600 * 1080 gives 540 rather than
    // truncating to 0.
    return (int)((double)paramInt1 / paramInt2 * paramInt3);
  }

  @Override
  public final void selectPage(int paramInt)
  {
    this.pager.setSelection(paramInt);
  }

  @Override
  public final void loadNextChapter()
  {
    this.menuController.show();
  }
}
