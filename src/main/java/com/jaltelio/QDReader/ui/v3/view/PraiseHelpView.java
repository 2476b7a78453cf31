/*
 * A RelativeLayout that shows the praise_help image centred near the bottom, 40dp above the edge,
 * and bobs it up and down once playAnimation is called. The context passed in must be a
 * TextReadActivity, which also supplies dpToPx.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C90.R;

public final class PraiseHelpView extends RelativeLayout {
    TranslateAnimation animation;
    ImageView imageView;
    TextReadActivity activity;


    public PraiseHelpView(Context context) {
        super(context);
        activity = (TextReadActivity) context;
        imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.praise_help);
        // -2 is WRAP_CONTENT; rule 12 is ALIGN_PARENT_BOTTOM and rule 14 is CENTER_HORIZONTAL.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(12);
        layoutParams.addRule(14);
        layoutParams.bottomMargin = activity.dpToPx(40);
        addView(this.imageView, layoutParams);
        // Moves 20 pixels down over 1000 ms; repeat mode 2 is REVERSE and count -1 is INFINITE, so
        // it swings back and forth until cleared.
        animation = new TranslateAnimation(0, 0, 0, 20);
        animation.setDuration(1000);
        animation.setRepeatMode(2);
        animation.setRepeatCount(-1);
    }

    public final void playAnimation() {
        this.imageView.startAnimation(this.animation);
    }
}
