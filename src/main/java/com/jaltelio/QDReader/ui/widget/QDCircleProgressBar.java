/*
 * Draws a filled disc with a progress arc inside it and a centred percentage label. The paints and
 * sizes are derived from the view width on the first onDraw. setProgress stores the value and
 * posts an invalidate, so the next draw recomputes the sweep and the text. The arc starts at the
 * top and runs clockwise in proportion to progress over maxProgress.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class QDCircleProgressBar extends View
{
  private Paint circlePaint;
  private int backgroundColor;
  private Paint progressPaint;
  private int progressColor;
  private Paint textPaint;
  /**
   * Nothing shown changes this, so the sweep is 360 * progress / 100; for example, progress 25
   * gives a 90-degree arc.
   */
  private int maxProgress = 100;
  private int progress;
  private float radius;
  private float arcRadius;
  private float strokeWidth;
  private float textWidth;
  private float textHeight;
  private int centerX;
  private int centerY;

  public QDCircleProgressBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // paints and sizes are set up lazily on the first draw, once the width is known
    if (this.circlePaint == null)
    {
      this.strokeWidth = 1.0f;
      this.backgroundColor = 0xFF1B1B1B;
      this.progressColor =  0xFF10C1B8;
      // Integer division runs before the float conversion: a width of 700 gives arcRadius 200 and
      // radius 200 + 70 = 270, so the arc sits inside the disc.
      this.arcRadius = (getWidth() * 2 / 7);
      this.radius = (this.arcRadius + getWidth() / 10);
      this.circlePaint = new Paint();
      this.circlePaint.setAntiAlias(true);
      this.circlePaint.setColor(this.backgroundColor);
      this.circlePaint.setStyle(Paint.Style.FILL);
      this.progressPaint = new Paint();
      this.progressPaint.setAntiAlias(true);
      this.progressPaint.setColor(this.progressColor);
      this.progressPaint.setStyle(Paint.Style.STROKE);
      this.progressPaint.setStrokeWidth(this.strokeWidth);
      this.textPaint = new Paint();
      this.textPaint.setAntiAlias(true);
      this.textPaint.setStyle(Paint.Style.FILL);
      this.textPaint.setColor(-1);
      // The text size is half the disc radius, so the label scales with the view width.
      this.textPaint.setTextSize(this.radius / 2.0f);
      Paint.FontMetrics fm = this.textPaint.getFontMetrics();
      // The line height is rounded up, and a quarter of it later lowers the baseline so the glyphs
      // sit near the vertical centre.
      this.textHeight = ((int)Math.ceil(fm.descent - fm.ascent));
    }
    this.centerX = (getWidth() / 2);
    this.centerY = (getHeight() / 2);
    canvas.drawCircle(this.centerX, this.centerY, this.radius, this.circlePaint);
    // A zero or negative progress draws only the disc and the label.
    if (this.progress > 0)
    {
      RectF oval = new RectF();
      oval.left = (this.centerX - this.arcRadius);
      oval.top = (this.centerY - this.arcRadius);
      // This works out to centerX + arcRadius, giving a square of side 2 * arcRadius centred in
      // the view.
      oval.right = (this.centerX - this.arcRadius + this.arcRadius * 2.0f);
      oval.bottom = (this.centerY - this.arcRadius + this.arcRadius * 2.0f);
      canvas.drawArc(oval, -90.0f, 360.0f * ((float) this.progress / this.maxProgress), false, this.progressPaint);
    }
    String text = String.valueOf(this.progress) + "%";
    this.textWidth = this.textPaint.measureText(text, 0, text.length());
    canvas.drawText(text, this.centerX - this.textWidth / 2.0f, this.centerY + this.textHeight / 4.0f, this.textPaint);
  }

  public final void setProgress(int progress)
  {
    this.progress = progress;
    // postInvalidate may be called off the UI thread, so progress can be set from a background
    // thread.
    postInvalidate();
  }
}
