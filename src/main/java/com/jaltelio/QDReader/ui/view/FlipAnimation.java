/*
 * Positions the host SuperscriptView's badge on each frame by translating the matrix and then
 * rotating it about that same point, with all values read from the view.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class FlipAnimation extends Animation
{
	final SuperscriptView view;

	FlipAnimation(SuperscriptView superscriptview)
	{
		view = superscriptview;
	}

	protected final void applyTransformation(float f, Transformation transformation)
	{
		// Leaves the matrix untouched until both badge width and diagonal are positive.
		while (SuperscriptView.getBadgeWidth(view) <= 0 || SuperscriptView.getDiagonal(view) <= 0)
			return;
		Matrix matrix = transformation.getMatrix();
		matrix.setTranslate(SuperscriptView.getTranslateX(view), SuperscriptView.getSkewFactor(view));
		matrix.postRotate(SuperscriptView.getBadgeRotation(view), SuperscriptView.getTranslateX(view), SuperscriptView.getSkewFactor(view));
	}
}
