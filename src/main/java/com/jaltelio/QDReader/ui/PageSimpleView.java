/*
 * Draws a vertical page cover from an externally set offset: the next page fills the view, the
 * current page covers only the rows above the offset, and a 20-pixel gradient shadow sits just
 * below that edge. Every touch, flip and animation callback does nothing, so the picture changes
 * only when a caller sets the offset and the view redraws. On API 11 to 17 the constructor queues
 * a task that switches this view to a software layer.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;

import com.jaltelio.QDReader.util.ActionRunner;

/**
 * 简单翻页
 */
public final class PageSimpleView extends PageTurnBase
{
	private float offset;
	private int[] shadowColors = { -2146365167, 1118481 };
	private GradientDrawable shadowDrawable = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);

	/**
	 * 构造函数
	 */
	public PageSimpleView(Context context)
	{
		super(context);
		this.shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// API 11~17 使用软件绘制层
		if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT <= 17))
			ActionRunner.runAction(new SoftLayerTask(this));
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		Bitmap bottomPage = mNextBitmap;
		canvas.save();
		if (mNextBitmap != null && !mNextBitmap.isRecycled())
		{
			canvas.drawBitmap(mNextBitmap, 0.0F, 0.0F, null);
		}
		// The clip is applied after the next page is drawn, so only the current page is cut; with
		// offset 300 rows 0 to 300 show the current page and the rest show the next one, and
		// offset 0 hides the current page.
		canvas.clipRect(0, 0, mWidth, offset);
		if (mCurrentBitmap != null && !mCurrentBitmap.isRecycled())
		{
			canvas.drawBitmap(mCurrentBitmap, 0.0F, 0.0F, null);
		}
		canvas.restore();
		canvas.save();
		// The shadow starts at the offset truncated to int and reaches 20 pixels down, so offset
		// 300.7 gives rows 300 to 320.
		shadowDrawable.setBounds(0, (int) offset, mWidth, (int) offset + 20);
		shadowDrawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public final boolean handleTouchEvent(MotionEvent event)
	{
		return false;
	}

	@Override
	public final boolean onDown(MotionEvent event)
	{
		return false;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event)
	{
		return false;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent event)
	{

	}

	@Override
	public final void onFlipCancel()
	{

	}

	@Override
	public final boolean isAnimating()
	{
		return false;
	}

	@Override
	public final void onDownAt(float downX, float downY)
	{

	}

	@Override
	public final void updateSize()
	{

	}

	@Override
	public final void startFlip()
	{

	}

	@Override
	public final void startPrev()
	{

	}

	public final float getOffset()
	{
		return offset;
	}

	/**
	 * No invalidate happens here, so the new offset only appears on the next draw the caller
	 * triggers.
	 */
	public final void setOffset(float offset)
	{
		this.offset = offset;
	}
}
