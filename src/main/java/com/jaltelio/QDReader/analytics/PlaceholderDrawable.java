/*
 * Stands in for an image while a BitmapLoadTask runs, holding that task only weakly so the
 * drawable doesn't keep it alive. draw fills the bounds, then fills a rectangle inset by 2 pixels
 * in a second color, leaving a 2-pixel frame.
 */
package com.jaltelio.QDReader.analytics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

final class PlaceholderDrawable extends ColorDrawable {

	private final WeakReference targetRef;
	Paint paint;

	public PlaceholderDrawable(BitmapLoadTask paramImageTarget) {
		super(-1);
		this.targetRef = new WeakReference(paramImageTarget);
		this.paint = new Paint();
		this.paint.setColor(-1118482);
	}

	/**
	 * Returns null once the task has been garbage collected.
	 */
	public final BitmapLoadTask getTarget() {
		return (BitmapLoadTask) this.targetRef.get();
	}

	@Override
	public final void draw(Canvas paramCanvas) {
		Rect localRect = new Rect(getBounds().left, getBounds().top,
				getBounds().right, getBounds().bottom);
		this.paint.setColor(-1);
		paramCanvas.drawRect(localRect, this.paint);
		// For bounds 0,0,100,50 the inner rectangle becomes 2,2,98,48.
		localRect.top = (2 + localRect.top);
		localRect.left = (2 + localRect.left);
		localRect.right = (-2 + localRect.right);
		localRect.bottom = (-2 + localRect.bottom);
		this.paint.setColor(-1118482);
		paramCanvas.drawRect(localRect, this.paint);
		// The text color and size are set on the shared paint, and no text is drawn here.
		this.paint.setColor(-10066330);
		this.paint.setTextSize(14.0F);
	}
}
