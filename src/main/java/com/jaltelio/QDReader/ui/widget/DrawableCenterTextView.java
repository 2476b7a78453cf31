/*
 * A TextView that moves its left compound drawable and its text to the middle of its width
 * together. It does this by shifting the canvas before the normal TextView drawing runs.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView
  extends TextView
{
  public DrawableCenterTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    Drawable[] compoundDrawables = getCompoundDrawables();
    if (compoundDrawables != null)
    {
      // Only the left drawable (index 0) is measured; the other sides do not affect the shift.
      Drawable drawable = compoundDrawables[0];
      if (drawable != null)
      {
        float textWidth = getPaint().measureText(getText().toString());
        int padding = getCompoundDrawablePadding();
        float drawableWidth = drawable.getIntrinsicWidth();
        // For example, with width 200, a 24-wide drawable, 80-wide text and padding 8, the canvas
        // shifts by (200-112)/2 = 44.
        canvas.translate((getWidth() - (drawableWidth + textWidth + padding)) / 2.0F, 0.0F);
      }
    }
    super.onDraw(canvas);
  }
}
