/*
 * Placeholder bitmap drawable that draws its inner drawable once assigned and draws nothing while
 * that is null.
 */
package com.jaltelio.QDReader.ui;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DelegateDrawable extends BitmapDrawable {

	protected Drawable drawable;

	@Override
	public final void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}
}
