/*
 * Pager adapter that serves the views of a list it is given as pages. instantiateItem adds the
 * view at a position to the container and returns that same view as the page key, so
 * isViewFromObject compares by identity and destroyItem removes the same view.
 */
package com.jaltelio.QDReader.Game;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;

/**
 * The pages of a game's detail screen (details, news, gift bags), each a view of the list.
 */
final class GameDetailPagerAdapter extends PagerAdapter {
    final GameDetailActivity activity;
    private final List views;

    GameDetailPagerAdapter(GameDetailActivity activity, List views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) this.views.get(position));
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) this.views.get(position), 0);
        return this.views.get(position);
    }

    @Override
    public final int getCount() {
        // The page count follows the list's size, and the adapter keeps only a reference to that
        // list, so any change to it must be followed by notifyDataSetChanged.
        return this.views.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
