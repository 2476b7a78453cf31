/*
 * Draws a horizontal row of count dots near the bottom of the view, with the dot at selectedIndex
 * in a highlight color. The setters only store values, so the caller has to trigger a redraw.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DragableCircle
  extends View
{
  private int count;
  Paint paint = new Paint();
  private int selectedIndex;
  
  public DragableCircle(Context context)
  {
    super(context);
    // The two constructors start with different paint colors, but dispatchDraw sets the color for
    // every dot anyway.
    paint.setColor(-3470530);
    paint.setAntiAlias(true);
    // The view asks to fill its parent in both dimensions.
    setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
  }
  
  public DragableCircle(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    paint.setColor(-1);
    paint.setAntiAlias(true);
    setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
  }
  
  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    // one dot per page, the selected one highlighted
    if (count > 1)
    {
      // For example, with count 3 the width is 2*24+64 = 112. On a 480-pixel-wide view the first
      // center is x = 184, and the dots fall at 184, 224 and 264, 40 pixels above the bottom.
      int totalWidth = (count - 1) * 24 + 64;
      int width = getWidth();
      int height = getHeight();
      int x = (width - totalWidth) / 2;
      int y = height - 40;
      for (int index = 0; index < count; index++)
      {
        if (index == selectedIndex) {
          paint.setColor(-3470530);
        } else {
          paint.setColor(-4802890);
        }
        canvas.drawCircle(x, y, 12.0F, paint);
        x += 40;
      }
    }
  }
  
  public final void setCount(int value)
  {
    count = value;
  }
  
  public final void setSelectedIndex(int value)
  {
    selectedIndex = value;
  }
}
