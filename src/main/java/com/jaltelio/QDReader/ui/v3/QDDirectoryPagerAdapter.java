/*
 * Pages the directory screen's prebuilt views in a ViewPager and takes both the count and the
 * views from QDDirectoryActivity's page list. instantiateItem attaches the view at a position and
 * returns that view as its key, isViewFromObject compares by identity, and destroyItem detaches
 * the view at the same index. The list must therefore keep its order while pages are attached.
 */
package com.jaltelio.QDReader.ui.v3;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Every page is a prebuilt view in the activity's page list, so the view itself serves as the page
 * key.
 */
final class QDDirectoryPagerAdapter extends PagerAdapter
{
    /**
     * Holds the page list; the list is read again on every call rather than copied.
     */
    final QDDirectoryActivity activity;

    QDDirectoryPagerAdapter(QDDirectoryActivity qddirectoryactivity)
    {
        super();
        activity = qddirectoryactivity;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    @Override
    public final int getCount()
    {
        return QDDirectoryActivity.getPageViews(activity).size();
    }

    @Override
    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        // Only detaches the view; it stays in the list for reuse when instantiated again.
        viewgroup.removeView((View)QDDirectoryActivity.getPageViews(activity).get(i));
    }

    @Override
    public final int getItemPosition(Object obj)
    {
        // The default reports pages as unchanged, so changing the page list needs a full adapter
        // reset.
        return super.getItemPosition(obj);
    }

    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        viewgroup.addView((View)QDDirectoryActivity.getPageViews(activity).get(i));
        // Returns the same object it just added, which is what isViewFromObject later matches by
        // identity.
        return QDDirectoryActivity.getPageViews(activity).get(i);
    }
}
