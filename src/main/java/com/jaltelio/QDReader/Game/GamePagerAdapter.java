/*
 * Feeds a fixed list of prebuilt page views to a ViewPager, and uses each view itself as its page
 * key.
 */
package com.jaltelio.QDReader.Game;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class GamePagerAdapter extends PagerAdapter {
    final QDGameActivity activity;
    private List views;

    public GamePagerAdapter(QDGameActivity qDGameActivity, List list) {
        this.activity = qDGameActivity;
        this.views = list;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view at this position without touching the list, so the same view is added
        // back when the page is instantiated again.
        container.removeView((View) this.views.get(position));
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Index 0 places the page first among the container's children. The view itself is
        // returned as the key, so isViewFromObject can match it by identity.
        container.addView((View) this.views.get(position), 0);
        return this.views.get(position);
    }

    @Override
    public final int getCount() {
        return this.views.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
