/*
 * Positions and animates a separate tab indicator view while it is being constructed. It sizes the
 * indicator to 4 dp high and one tab's share of the screen width, moves its left margin to the
 * chosen tab, and slides it there from its previous margin. The ImageView itself only logs
 * drawing, layout and orientation changes.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.jaltelio.QDReader.ui.BaseActivity;

public final class TabIndicatorView extends ImageView {

    BaseActivity activity;
    public TabIndicatorView(Context context, View indicator, int tabsCount,
                            int position) {
        super(context);

        activity = (BaseActivity) context;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width of one tab in pixels; the context must be a BaseActivity, and a tabsCount of 0
        // throws ArithmeticException. Example: 1080 px across 3 tabs gives 360.
        int screenWidth = dm.widthPixels / tabsCount;
        ViewGroup.MarginLayoutParams pt = (ViewGroup.MarginLayoutParams) indicator
                .getLayoutParams();
        pt.height = activity.dpToPx(4.0F);
        pt.width = screenWidth;
        int originLeftMargin = pt.leftMargin;
        pt.leftMargin = position * screenWidth;
        indicator.setLayoutParams(pt);
        // The indicator is already laid out at the new margin, so the animation starts at old
        // minus new and ends at 0. Moving from 360 to 720 starts at -360 and slides right over 300
        // ms, and fill-after keeps the end position.
        Animation animation = new TranslateAnimation(originLeftMargin
                - pt.leftMargin, 0, 0, 0);
        animation.setFillEnabled(true);
        animation.setDuration(300);
        animation.setFillAfter(true);
        indicator.startAnimation(animation);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("onDraw", "onDraw");
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.e("onLayout", "onLayout");
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 这里处理的是，横屏竖屏切换时候，要做的事情
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("tag", "To Landscape");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("tag", "To Portrait");
        }
    }
}
