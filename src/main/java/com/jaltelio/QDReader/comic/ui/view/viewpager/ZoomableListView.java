/*
 * ListView with pinch-zoom and panning, done by drawing its content through a scaled and
 * translated canvas. onTouchEvent updates the scale from two-finger span changes and the
 * translation from one-finger moves, and clampTranslation keeps the translation in bounds. onDraw
 * and dispatchDraw apply the same transform, so the list and its child rows scale together. Each
 * touch event is still passed on to ListView afterwards, so normal list scrolling runs alongside
 * the zoom.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.ListView;

public class ZoomableListView extends ListView {
	private float scale = 1.0f;
	private float maxScale = 1.8F;
	private float minScale = 1.0f;
	private double lastSpan;
	private float lastX;
	private float lastY;
	private float deltaX;
	private float deltaY;
	private float translateX;
	private float translateY;

	private int viewWidth;
	private int viewHeight;
	private float scaledWidth;
	private float scaledHeight;
	private float focusX;
	private float focusY;

	public ZoomableListView(Context context) {
		super(context);

		scale = 1.0f;

		lastSpan = 1.0f;
		lastX = -1.0f;
		lastY = -1.0f;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Sizes are refreshed only when the bounds change, and the scaled sizes use the current
		// scale so clamping stays consistent after a resize.
		if (changed) {
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
			scaledWidth = viewWidth * scale;
			scaledHeight = viewHeight * scale;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_UP:
				lastX = -1.0f;
				lastY = -1.0f;
				break;

			case MotionEvent.ACTION_MOVE:
				if (e.getPointerCount() == 1) {
					float x = e.getX();
					float y = e.getY();
					// -1 marks that there is no previous point after an up, so the first move
					// gives a zero delta instead of a jump.
					if (lastX == -1.0f && lastY == -1.0f) {
						lastX = x;
						lastY = y;
					}
					deltaX = x - lastX;
					deltaY = y - lastY;
					lastX = x;
					lastY = y;
					// At scale 1 the factor is zero, so nothing pans. At scale 1.8, a 90 px move
					// gives dx = -40, so translateX grows by 40.
					float dx = (deltaX * (1 - scale) / scale);
					float dy = (deltaY * (1 - scale) / scale);
					translateX -= dx;
					translateY -= dy;
					clampTranslation();
					invalidate();
				} else if (e.getPointerCount() == 2) {
					float x0 = e.getX(0);
					float y0 = e.getY(0);
					float x1 = e.getX(1);
					float y1 = e.getY(1);
					focusX = (x0 + x1) / 2;
					focusY = (y0 + y1) / 2;
					double span = spacing(e);
					boolean doClamp = span > lastSpan;
					// Scale follows the change in finger spacing, e.g. spacing going from 200 to
					// 300 multiplies it by 1.5, and the result is then held between 1.0 and 1.8.
					scale *= (float) (span / lastSpan);
					if (scale > maxScale) {
						scale = maxScale;
					} else if (scale < minScale) {
						scale = minScale;
					}
					lastSpan = span;
					scaledWidth = viewWidth * scale;
					scaledHeight = viewHeight * scale;
					if (scaledWidth < viewWidth) {
						translateX = (viewWidth - scaledWidth) / 2;
					} else {
						// Keeps the pinch focus fixed on screen, because the screen x equals
						// (focusX + translateX) * scale, which equals focusX.
						translateX = focusX * (1 - scale) / scale;
					}
					if (scaledHeight < viewHeight) {
						translateY = (viewHeight - scaledHeight) / 2;
					} else {
						translateY = focusY * (1 - scale) / scale;
					}
					// Clamping happens only while the fingers spread, so zooming out keeps the
					// focus-based translation as computed.
					if (doClamp) {
						clampTranslation();
					}
					invalidate();
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				if (e.getPointerCount() == 2) {
					// Sets the baseline spacing when a second finger lands, so the first pinch
					// move scales by the change from here rather than from the initial 1.0.
					lastSpan = spacing(e);
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:
				if (e.getPointerCount() == 2) {
					// The count still includes the lifting finger; clearing the last point stops
					// the remaining finger's next move from jumping by the distance between the
					// two fingers.
					lastX = -1.0f;
					lastY = -1.0f;
					if (scale < 1) {
						scale = 1;
						scaledWidth = viewWidth * scale;
						scaledHeight = viewHeight * scale;
					}
					clampTranslation();
				}
				break;
		}

		// Always forwarded so that ListView's own scrolling still runs.
		return super.onTouchEvent(e);
	}//onTouch end

	//apply transform to canvas
	private void applyZoomTransform(Canvas canvas) {
		// Saves the canvas state; the caller restores it after these draw calls.
		canvas.save();
		canvas.scale(scale, scale);
		canvas.translate(translateX, translateY);
	}

	//ensure translation bound
	private void clampTranslation() {
		if (translateX > 0) {
			translateX = 0;
		} else if (translateX < (viewWidth - scaledWidth) / scale) {
			// Translation is in pre-scale units because the canvas scales before it translates.
			// For width 1000 at scale 1.8 the bounds are -444.4 to 0, which is an 800 px screen
			// shift, exactly the overflow.
			translateX = (viewWidth - scaledWidth) / scale;
		}
		if (translateY > 0) {
			translateY = 0;
		} else if (translateY < (viewHeight - scaledHeight) / scale) {
			translateY = (viewHeight - scaledHeight) / scale;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		applyZoomTransform(canvas);
		super.onDraw(canvas);
		// Pairs with the save in applyZoomTransform so the zoom does not carry over to later
		// drawing.
		canvas.restore();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		applyZoomTransform(canvas);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	//calculate spacing two fingers
	private static double spacing(MotionEvent event) {
		// Uses only the first two pointers, e.g. points at (0,0) and (30,40) are 50 apart.
		float x = Math.abs(event.getX(0) - event.getX(1));
		float y = Math.abs(event.getY(0) - event.getY(1));
		return Math.sqrt(x * x + y * y);
	}

	//toggles between maximum zoom around the touch point and no zoom
	protected final void zoomAt(MotionEvent e) {
		if(scale < maxScale) {
			scale = maxScale;
			// A tap at x 500 gives translateX = 500 * (1 - 1.8) / 1.8 = -222.2, which keeps the
			// tapped point under the finger.
			translateX = (e.getX() * (1 - scale) / scale);
			translateY = (e.getY() * (1 - scale) / scale);
		}else {
			scale = 1;
			translateX = 0;
			translateY = 0;
		}
		scaledWidth = viewWidth * scale;
		scaledHeight = viewHeight * scale;
			
		invalidate();
	}
}
