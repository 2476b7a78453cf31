/*
 * A HorizontalScrollView that, after each scroll computation and only when a listener has been
 * set, checks whether it is scrolled fully to the right of its first child.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class QDHorizontalScrollView extends HorizontalScrollView
{
  public QDHorizontalScrollView(Context context)
  {
    super(context);
  }

  public QDHorizontalScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public final void setListener(PageBlock listener)
  {
    this.listener = listener;
  }

  @Override
  public void computeScroll() 
  {
    super.computeScroll();
    if (this.listener != null)
    {
      // The maximum offset is the child width minus the view width; for example, 1200 and 400 give
      // 800. This requires at least one child.
      if (getScrollX() == getChildAt(0).getWidth() - getMeasuredWidth())
      {
        PageBlock current = this.listener;
      }
      else
      {
        PageBlock current = this.listener;
      }
    }
  }

  PageBlock listener;
}
