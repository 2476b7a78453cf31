/*
 * Draws a fixed crop from the middle of a bitmap, scaled to the view's current height so the
 * picture grows as the view is stretched taller. The first layout freezes the crop to the view's
 * size at that moment. Later layouts only record the new height, which onDraw uses to size a
 * destination that is centred horizontally and keeps the crop's aspect ratio. setBitmap must be
 * called before the first layout, because that layout reads the bitmap.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ListHeaderImageView extends View
{
  private Bitmap bitmap;
  private int baseHeight;
  private int currentHeight;
  private Paint paint = new Paint();
  private Rect srcRect;

  public ListHeaderImageView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public ListHeaderImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    int i = paramInt3 - paramInt1;
    if (this.baseHeight == 0)
    {
      // The source rectangle is centred on the bitmap and sized by the first layout.
      this.baseHeight = (paramInt4 - paramInt2);
      int j = this.bitmap.getHeight() / 2;
      int k = this.bitmap.getWidth() / 2;
      this.srcRect = new Rect(k - i / 2, j - this.baseHeight / 2, k + i / 2, j + this.baseHeight / 2);
    }
    this.currentHeight = (paramInt4 - paramInt2);
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, this.currentHeight);
  }

  public final void setBitmap(Bitmap paramBitmap)
  {
    this.bitmap = paramBitmap;
  }

  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    Rect localRect = new Rect();
    localRect.top = 0;
    localRect.bottom = this.currentHeight;
    // The width keeps the crop's aspect ratio: a 480x200 crop drawn 400 high becomes 960 wide,
    // spanning 480 to either side of the view's centre.
    int i = this.srcRect.width() * localRect.height() / this.srcRect.height();
    localRect.left = (getWidth() / 2 - i / 2);
    localRect.right = (i / 2 + getWidth() / 2);
    paramCanvas.drawBitmap(this.bitmap, this.srcRect, localRect, this.paint);
  }
}
