/*
 * Flows children left to right and wraps to a new row when the next child would pass the available
 * width. onMeasure measures each visible child unconstrained and keeps one shared row height in
 * rowHeight: the largest child height plus its columnIndex seen so far. onLayout reuses rowHeight
 * as the step between every row, so it depends on onMeasure having run first. Each child's
 * rowIndex is added as a gap after its width.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PredicateLayout extends ViewGroup
{
  /**
   * True when assertions are disabled for this class; the width-mode check in onMeasure runs only
   * otherwise.
   */
  static final boolean assertionsDisabled;
  private int rowHeight;

  static
  {
    boolean bool;
    if (!PredicateLayout.class.desiredAssertionStatus())
      bool = true;
    else
      bool = false;
    assertionsDisabled = bool;
  }

  public PredicateLayout(Context paramContext)
  {
    super(paramContext);
  }

  public PredicateLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  protected void onMeasure(int paramInt1, int paramInt2)
  {
    // With assertions on, an UNSPECIFIED width (mode 0) is rejected, since every child would then
    // wrap onto its own row.
    if (!assertionsDisabled)
      if (View.MeasureSpec.getMode(paramInt1) == 0)
        throw new AssertionError();
    int i = View.MeasureSpec.getSize(paramInt1) - getPaddingLeft() - getPaddingRight();
    int j = View.MeasureSpec.getSize(paramInt2) - getPaddingTop() - getPaddingBottom();
    int k = getChildCount();
    int m = getPaddingLeft();
    int n = getPaddingTop();
    int i1 = 0;
    for (int i2 = 0; i2 < k; i2++)
    {
      View localView = getChildAt(i2);
      if (localView.getVisibility() != 8)
      {
        PositionLayoutParams localPositionLayoutParams = (PositionLayoutParams)localView.getLayoutParams();
        localView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        int i3 = localView.getMeasuredWidth();
        i1 = Math.max(i1, localPositionLayoutParams.columnIndex + localView.getMeasuredHeight());
        // Wrap to a new row when the child does not fit in the remaining width.
        if (m + i3 > i)
        {
          m = getPaddingLeft();
          n += i1;
        }
        // With no padding, a width of 300, child widths of 120 and a rowIndex of 10, x goes 0,
        // 130, 260, and the third child wraps because 260 + 120 > 300.
        m += i3 + localPositionLayoutParams.rowIndex;
      }
    }
    this.rowHeight = i1;
    int i4;
    // UNSPECIFIED takes the content height. AT_MOST takes the content height only when it is below
    // the available height, and EXACTLY takes the available height. The width is always the spec
    // width minus padding.
    if (View.MeasureSpec.getMode(paramInt2) == 0)
      i4 = n + i1;
    else if ((View.MeasureSpec.getMode(paramInt2) == -2147483648) && (n + i1 < j))
      i4 = n + i1;
    else
      i4 = j;
    setMeasuredDimension(i, i4);
  }

  protected ViewGroup.LayoutParams generateDefaultLayoutParams()
  {
    return new PositionLayoutParams(1, 1);
  }

  protected boolean checkLayoutParams(ViewGroup.LayoutParams paramLayoutParams)
  {
    // The casts in onMeasure and onLayout assume PositionLayoutParams.
    return paramLayoutParams instanceof PositionLayoutParams;
  }

  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    int i = getChildCount();
    int j = paramInt3 - paramInt1;
    int k = getPaddingLeft();
    int m = getPaddingTop();
    for (int n = 0; n < i; n++)
    {
      View localView = getChildAt(n);
      if (localView.getVisibility() != 8)
      {
        int i1 = localView.getMeasuredWidth();
        int i2 = localView.getMeasuredHeight();
        PositionLayoutParams localPositionLayoutParams = (PositionLayoutParams)localView.getLayoutParams();
        if (k + i1 > j)
        {
          k = getPaddingLeft();
          m += this.rowHeight;
        }
        localView.layout(k, m, k + i1, m + i2);
        k += localPositionLayoutParams.rowIndex + i1;
      }
    }
  }
}
