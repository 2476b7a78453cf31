/*
 * Renders its bitmap drawable as a circle. Each draw copies the source, scales it to a square as
 * wide as the view, masks it with a circle and draws the result at the top left in place of the
 * normal image. The result is stored in BitmapCache under a key built from the source bitmap's
 * toString. The next draw of the same bitmap recycles and drops that entry before rendering again.
 * A non-bitmap drawable, a zero size or a recycled bitmap draws nothing.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaltelio.QDReader.dao.BitmapCache;

public class QDCircleImageView extends ImageView
{
  public QDCircleImageView(Context paramContext)
  {
    super(paramContext);
  }

  public QDCircleImageView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public QDCircleImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  protected void onDraw(Canvas paramCanvas)
  {
    Drawable localDrawable = getDrawable();
    if ((localDrawable == null) || (getWidth() == 0) || (getHeight() == 0) || (!(localDrawable instanceof BitmapDrawable)))
      return;
    Bitmap localBitmap1 = ((BitmapDrawable)localDrawable).getBitmap();
    if ((localBitmap1 == null) || (localBitmap1.isRecycled()))
      return;
    // Drop the previously rendered circle for this bitmap before drawing a new one.
    Bitmap localBitmap2 = BitmapCache.getBitmap("QDCircleImageView" + localBitmap1.toString());
    if ((localBitmap2 != null) && (!localBitmap2.isRecycled()))
    {
      localBitmap2.recycle();
      BitmapCache.removeBitmap("QDCircleImageView" + localBitmap1.toString());
    }
    // Working on a mutable copy leaves the drawable's own bitmap untouched; the copy is recycled
    // once drawn.
    Bitmap localBitmap3 = localBitmap1.copy(Bitmap.Config.ARGB_8888, true);
    int j = getWidth();
    // Only the view's width is used, so a 200x150 source in a 100-wide view becomes 100x100,
    // stretched without keeping its ratio.
    if ((localBitmap3.getWidth() != j) || (localBitmap3.getHeight() != j))
    {
      Bitmap localBitmap4 = Bitmap.createScaledBitmap(localBitmap3, j, j, false);
      localBitmap3.recycle();
      localBitmap3 = localBitmap4;
    }
    Bitmap localBitmap5 = Bitmap.createBitmap(localBitmap3.getWidth(), localBitmap3.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas localCanvas = new Canvas(localBitmap5);
    Paint localPaint = new Paint();
    Rect localRect = new Rect(0, 0, localBitmap3.getWidth(), localBitmap3.getHeight());
    localPaint.setAntiAlias(true);
    localPaint.setFilterBitmap(true);
    localPaint.setDither(true);
    localCanvas.drawARGB(0, 0, 0, 0);
    localPaint.setColor(Color.parseColor("#BAB399"));
    // For a width of 100, the circle sits at (50.7, 50.7) with radius 50.1. Its colour never
    // shows, because SRC_IN keeps the image's colour and only the circle's alpha.
    localCanvas.drawCircle(0.7F + localBitmap3.getWidth() / 2, 0.7F + localBitmap3.getHeight() / 2, 0.1F + localBitmap3.getWidth() / 2, localPaint);
    // Keep only the part of the image that lies inside the circle.
    localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    localCanvas.drawBitmap(localBitmap3, localRect, localRect, localPaint);
    localBitmap3.recycle();
    if ((localBitmap5 != null) && (paramCanvas != null))
    {
      BitmapCache.addBitmap("QDCircleImageView" + localBitmap1.toString(), localBitmap5);
      if ((localBitmap5 != null) && (!localBitmap5.isRecycled()))
        paramCanvas.drawBitmap(localBitmap5, 0.0F, 0.0F, null);
    }
  }
}
