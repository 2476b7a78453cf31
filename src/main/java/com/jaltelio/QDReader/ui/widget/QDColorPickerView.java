/*
 * Renders a colour picker with two parts: a hue bitmap with a draggable selector on the left, and
 * a vertical slider on the right with a second marker. The slider's gradient runs from a fixed
 * start colour, through the currently picked colour, to a fixed end colour. initialize loads the
 * marker bitmaps, and onMeasure builds the hue bitmap once the height exceeds 48. onDraw samples
 * the pixel under the selector into colorPaint and rebuilds the slider gradient from it. Touches
 * move whichever marker the press landed on, and notifyColorChanged interpolates the slider colour
 * at the second marker's height and passes it to the listener.
 */
package com.jaltelio.QDReader.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import android.graphics.BitmapFactory;
import com.jaltelio.QDReader_C90.R;

public class QDColorPickerView extends View
{
  /**
   * Stays null until onMeasure sees a height above 48; onDraw draws nothing while it is null or
   * recycled.
   */
  private Bitmap hueBitmap;
  private int viewWidth;
  private int viewHeight;

  public QDColorPickerView(Context context)
  {
    super(context);
    // Every constructor calls initialize() so the paints and bitmaps are ready before drawing.
    initialize();
  }

  public QDColorPickerView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initialize();
  }

  public QDColorPickerView(Context context, boolean secondColorMode)
  {
    super(context);
    // Decides which saved array a touch release writes the marker positions into.
    this.secondPointMode = secondColorMode;
    initialize();
  }

  public final void setListener(IndexChangeListener colorChangeListener)
  {
    this.listener = colorChangeListener;
  }

  private void initialize()
  {
    this.colorPaint = new Paint();
    this.colorPaint.setStyle(Paint.Style.FILL);
    this.colorPaint.setStrokeWidth(1.0f);
    this.colorPaint.setColor(-65536);
    // Slots 0 and 2 are fixed here, while slot 1 is overwritten on every onDraw with the picked
    // colour.
    this.gradientColors = new int[3];
    this.gradientColors[0] = -1;
    this.gradientColors[2] = -16777216;
    this.bitmapPaint = new Paint();
    this.selectorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.v5_reading_color_view_button);
    this.selectorHalfSize = (this.selectorBitmap.getWidth() / 2);
    // Both markers start at (24, 24), the top-left corner of the 24-pixel inset that every drawing
    // area uses.
    this.selectorPoint = new PointF(24.0f, 24.0f);
    this.secondPoint = new PointF(24.0f, 24.0f);
    this.saturationBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.v5_reading_color_view_saturation);
    this.saturationHalfHeight = (this.saturationBitmap.getHeight() / 2);
    // The slider is half the marker width and the marker is shifted left by a quarter of it; a
    // 40-pixel marker therefore gives a 20-pixel slider and a 10-pixel overhang on each side.
    this.saturationOffset = (this.saturationBitmap.getWidth() / 4);
    this.sliderWidth = (this.saturationBitmap.getWidth() / 2);
  }

  /**
   * Once hueBitmap is recycled, onDraw returns early instead of drawing.
   */
  public final void recycleBitmaps()
  {
    if ((this.hueBitmap != null) && (!this.hueBitmap.isRecycled()))
      this.hueBitmap.recycle();
    if ((this.selectorBitmap != null) && (!this.selectorBitmap.isRecycled()))
      this.selectorBitmap.recycle();
    if ((this.saturationBitmap != null) && (!this.saturationBitmap.isRecycled()))
      this.saturationBitmap.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    this.viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
    this.viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
    if ((this.viewWidth > 0) || (this.viewHeight > 0))
    {
      // The 72 pixels are three 24-pixel gaps: left of the hue area, between it and the slider,
      // and right of the slider. A width of 600 with a 20-pixel slider gives hueWidth 508.
      this.hueWidth = (this.viewWidth - 72 - this.sliderWidth);
      setMeasuredDimension(this.viewWidth, this.viewHeight);
      // The bitmap is built only once, so later size changes keep the first one; a height above 48
      // keeps the bitmap height positive.
      if ((this.hueBitmap == null) && (this.viewHeight > 48))
      {
        Bitmap bitmap = null;
        if (this.hueBitmap == null)
        {
          // hue spectrum horizontally, blended with a white-to-black vertical gradient, then rotated by 180 degrees
          Paint paint = new Paint();
          paint.setStrokeWidth(1.0f);
          Bitmap target = Bitmap.createBitmap(this.hueWidth, this.viewHeight - 48, Bitmap.Config.RGB_565);
          Canvas c = new Canvas(target);
          int width = target.getWidth();
          int height = target.getHeight();
          int[] hue = { -65536, -256, -16711936, -16711681, -16776961, -65281, -65536 };
          LinearGradient hueShader = new LinearGradient(0.0f, height / 2, width, height / 2, hue, null, Shader.TileMode.REPEAT);
          LinearGradient svShader = new LinearGradient(width / 2, height, width / 2, 0.0f, -1, -16777216, Shader.TileMode.CLAMP);
          paint.setShader(new ComposeShader(svShader, hueShader, PorterDuff.Mode.SCREEN));
          c.drawRect(0.0f, 0.0f, width, height, paint);
          if (target != null)
          {
            Matrix m = new Matrix();
            // A 180-degree rotation reverses both axes, so the hue order and the vertical gradient
            // are flipped.
            m.preRotate(180.0f);
            // Creating a bitmap with a matrix yields a new bitmap, which is why target can be
            // recycled right after.
            bitmap = Bitmap.createBitmap(target, 0, 0, width, height, m, true);
            target.recycle();
          }
        }
        this.hueBitmap = bitmap;
        invalidate();
      }
    }
    
  }

  @Override
  @SuppressLint({"DrawAllocation"})
  protected void onDraw(Canvas canvas)
  {
    if ((this.hueBitmap == null) || (this.hueBitmap.isRecycled()))
      return;
    // The destination rectangle is hueWidth by viewHeight - 48, the same size as the bitmap, so it
    // is drawn unscaled at the 24-pixel inset.
    canvas.drawBitmap(this.hueBitmap, null, new Rect(24, 24, this.hueWidth + 24, this.viewHeight - 24), this.bitmapPaint);
    canvas.drawBitmap(this.selectorBitmap, this.selectorPoint.x - this.selectorHalfSize, this.selectorPoint.y - this.selectorHalfSize, this.bitmapPaint);
    // The colour must be picked before slot 1 is filled, otherwise the slider would show the
    // colour from the previous frame.
    pickColorFromBitmap();
    this.gradientColors[1] = this.colorPaint.getColor();
    // The gradient is vertical along the slider's centre line, from the top inset to the bottom
    // inset.
    Shader gradient = new LinearGradient(this.viewWidth - 24 - this.sliderWidth / 2, 24.0f, this.viewWidth - 24 - this.sliderWidth / 2, this.viewHeight - 24, this.gradientColors, null, Shader.TileMode.MIRROR);
    // With a shader set, the shader decides what is painted, but getColor still returns the colour
    // stored by pickColorFromBitmap, which the next draw reads.
    this.colorPaint.setShader(gradient);
    canvas.drawRect(new Rect(this.viewWidth - 24 - this.sliderWidth, 24, this.viewWidth - 24, this.viewHeight - 24), this.colorPaint);
    // Only secondPoint.y positions this marker; its x is fixed at the slider.
    canvas.drawBitmap(this.saturationBitmap, this.viewWidth - 24 - this.sliderWidth - this.saturationOffset, this.secondPoint.y - this.saturationHalfHeight, this.bitmapPaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    float x = event.getX();
    float y = event.getY();
    // The action codes are 0 for down, 2 for move and 1 for up.
    switch (event.getAction())
    {
    case 0:
      // The hue hit zone reaches 12 pixels past the right edge of the hue area.
      this.selectorTouched = ((x > 0.0f) && (x < 24 + this.hueWidth + 12) && (y > 0.0f) && (y < this.viewWidth));
      // The slider hit zone starts 12 pixels left of the slider; if both zones match, the hue
      // selector takes precedence in the move branch.
      this.secondSelectorTouched = ((this.viewWidth - 24 - this.sliderWidth - 12 < x) && (x < this.viewWidth) && (0.0f < y) && (y < this.viewHeight));
      // a press is handled like a move as well
    case 2:
      if (this.selectorTouched)
      {
        // The selector is clamped to the hue area: x in [24, 24 + hueWidth] and y in [24,
        // viewHeight - 24].
        if (x < 24.0f)
          this.selectorPoint.x = 24.0f;
        else if (x > 24 + this.hueWidth)
          this.selectorPoint.x = (24 + this.hueWidth);
        else
          this.selectorPoint.x = x;
        if (y < 24.0f)
          this.selectorPoint.y = 24.0f;
        else if (y > this.viewHeight - 24)
          this.selectorPoint.y = (this.viewHeight - 24);
        else
          this.selectorPoint.y = y;
      }
      else if (this.secondSelectorTouched)
      {
        // The x clamp uses the hue-area range, but only y is read when drawing and interpolating.
        if (x < 24.0f)
          this.secondPoint.x = 24.0f;
        else if (x > 24 + this.hueWidth)
          this.secondPoint.x = (24 + this.hueWidth);
        else
          this.secondPoint.x = x;
        if (y < 24.0f)
          this.secondPoint.y = 24.0f;
        else if (y > this.viewHeight - 24)
          this.secondPoint.y = (this.viewHeight - 24);
        else
          this.secondPoint.y = y;
      }
      // Counts the press and every move, feeding the fifth-move throttle below.
      this.moveCount += 1;
      invalidate();
      // while dragging, the listener is only told every fifth move
      if ((this.listener != null) && (this.moveCount % 5 == 0))
        notifyColorChanged();
      break;
    case 1:
      if (this.selectorTouched)
        this.selectorTouched = false;
      else if (this.secondSelectorTouched)
        this.secondSelectorTouched = false;
      invalidate();
      if (this.listener != null)
        notifyColorChanged();
      // Reset so the throttle count starts fresh on the next drag.
      this.moveCount = 0;
      // Stores the raw marker coordinates (selector x and y, second marker y) in the array chosen
      // by the constructor flag.
      if (!this.secondPointMode)
      {
        this.savedFirstHsv[0] = this.selectorPoint.x;
        this.savedFirstHsv[1] = this.selectorPoint.y;
        this.savedFirstHsv[2] = this.secondPoint.y;
        break;
      }
      this.savedSecondHsv[0] = this.selectorPoint.x;
      this.savedSecondHsv[1] = this.selectorPoint.y;
      this.savedSecondHsv[2] = this.secondPoint.y;
      break;
    default:
      break;
    }
    return true;
  }

  private void notifyColorChanged()
  {
    // The slider length splits into two halves: the upper half blends slot 0 into slot 1, and the
    // lower half blends slot 1 into slot 2. With viewHeight 448, lineHeight is 200; secondPoint.y
    // 124 gives offsetY 100 and fraction 0.5 in the upper half.
    float lineHeight = (this.viewHeight - 48.0f) / 2.0f;
    float offsetY = this.secondPoint.y - 24.0f;
    int startColor;
    int endColor;
    float fraction;
    if (offsetY < lineHeight)
    {
       startColor = this.gradientColors[0];
       endColor = this.gradientColors[1];
      fraction = offsetY / lineHeight;
    }
    else
    {
       startColor = this.gradientColors[1];
       endColor = this.gradientColors[2];
      // Because y is clamped to viewHeight - 24, offsetY is at most 2 * lineHeight, which keeps
      // the fraction within [0, 1].
      fraction = (offsetY - lineHeight) / lineHeight;
    }
    int a = interpolate(Color.alpha(startColor), Color.alpha(endColor), fraction);
    int r = interpolate(Color.red(startColor), Color.red(endColor), fraction);
    int g = interpolate(Color.green(startColor), Color.green(endColor), fraction);
    int b = interpolate(Color.blue(startColor), Color.blue(endColor), fraction);
    // Both callers check that listener is non-null before calling this.
    this.listener.onIndexChanged(Color.argb(a, r, g, b));
  }

  private void pickColorFromBitmap()
  {
    if ((this.selectorPoint.x - 24.0f < 0.0f) || (this.selectorPoint.y - 24.0f < 0.0f))
      return;
    Paint paint = this.colorPaint;
    int x = (int)(this.selectorPoint.x - 24.0f);
    int y = (int)(this.selectorPoint.y - 24.0f);
    // A selector at the right or bottom limit maps one pixel past the bitmap, so it is clamped to
    // the last pixel.
    if (x >= this.hueBitmap.getWidth())
      x = this.hueBitmap.getWidth() - 1;
    if (y >= this.hueBitmap.getHeight())
      y = this.hueBitmap.getHeight() - 1;
    int color = this.hueBitmap.getPixel(x, y);
    paint.setColor(color);
  }

  private static int interpolate(int a, int b, float proportion)
  {
    // Rounds to the nearest channel value: interpolate(0, 255, 0.5) = 0 + round(127.5) = 128.
    return a + Math.round(proportion * (b - a));
  }

  public final void reset()
  {
    this.selectorPoint = new PointF(24.0f, 24.0f);
    this.secondPoint = new PointF(24.0f, 24.0f);
    // Slot 0 set to -1 is the same state as the initial value, before any release has stored a
    // position.
    this.savedFirstHsv[0] = -1;
    this.savedSecondHsv[0] = -1;
    pickColorFromBitmap();
    invalidate();
  }
  private int[] gradientColors;
  private Paint colorPaint;
  private Paint bitmapPaint;
  private Bitmap selectorBitmap;
  private PointF selectorPoint;
  private float selectorHalfSize;
  private boolean selectorTouched;
  private boolean secondSelectorTouched;
  private IndexChangeListener listener;
  private int hueWidth;
  private int sliderWidth;
  private Bitmap saturationBitmap;
  private float saturationHalfHeight;
  private float saturationOffset;
  private PointF secondPoint;
  /**
   * Slot 0 stays at -1 until a touch release stores the marker coordinates.
   */
  private float[] savedFirstHsv = { -1.0f, 0.0f, 0.0f };
  private float[] savedSecondHsv = { -1.0f, 0.0f, 0.0f };
  private boolean secondPointMode = false;
  private int moveCount = 0;
}
