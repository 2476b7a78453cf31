/*
 * Pages through the site-type activity's recommendViews list, using each view as its own page key.
 * instantiateItem adds the view for the position to the container and returns it, and
 * isViewFromObject matches pages to views by identity. destroyItem removes the view again. A null
 * list gives zero pages.
 */
package com.jaltelio.QDReader.ui.v3;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public final class SiteTypePagerAdapter extends PagerAdapter {
    final BookStore_SiteType_Activity activity;

    public SiteTypePagerAdapter(final BookStore_SiteType_Activity host) {
		this.activity = host;
	}

	@Override
    public final int getCount() {
        return activity.recommendViews == null ? 0 : activity.recommendViews.size();
    }

	@Override
    public final boolean isViewFromObject(final View arg0, final Object arg1) {
        return arg0 == arg1;
    }

	@Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
		Object item;
		if (activity.recommendViews == null) {
			item = null;
		} else {
			// Inserting at index 0 puts the new page before the container's existing children.
			container.addView((View) activity.recommendViews.get(position), 0);
			item = activity.recommendViews.get(position);
		}
		return item;
    }

	@Override
    public final void destroyItem(final View container, final int position, final Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
