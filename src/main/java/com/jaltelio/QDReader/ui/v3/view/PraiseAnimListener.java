/*
 * Animation listener paired with one label view. When the animation ends, it hides the label at
 * once and removes the label from the reader layout in a later posted step.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the rising "+1" label from the reader once its animation has run.
 */
final class PraiseAnimListener implements Animation.AnimationListener {
    final ReadingLayout reader;
    private final View label;

    PraiseAnimListener(ReadingLayout reader, View label) {
        this.reader = reader;
        this.label = label;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        label.setVisibility(View.GONE);
        // The removal is posted instead of done inside the animation callback, so the view tree is
        // not changed while that callback is still running. GONE keeps the label from showing in
        // the meantime.
        reader.post(new Runnable() {
            @Override
            public void run() {
                reader.removeView(label);
            }
        });
    }
}
