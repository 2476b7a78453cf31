/*
 * Pager adapter over the activity's prebuilt page views: each position maps to the view at the
 * same index, and that view is also the page key. Pages are attached on instantiate and detached
 * on destroy, but never created or discarded here.
 */
package com.jaltelio.QDReader.ui.v3;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class DirectoryPagerAdapter extends PagerAdapter
{
	final DirectoryActivity activity;

	DirectoryPagerAdapter(final DirectoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean isViewFromObject(final View view, final Object object)
	{
		return view == object;
	}

	@Override
	public final int getCount()
	{
		return DirectoryActivity.getPageViews(this.activity).size();
	}

	@Override
	public final void destroyItem(final ViewGroup container, final int position, final Object object)
	{
		container.removeView((View)DirectoryActivity.getPageViews(this.activity).get(position));
	}

	@Override
	public final int getItemPosition(final Object object)
	{
		// The default keeps every page at its position, so a data-set change does not rebuild the
		// pages.
		return super.getItemPosition(object);
	}

	@Override
	public final Object instantiateItem(final ViewGroup container, final int position)
	{
		container.addView((View)DirectoryActivity.getPageViews(this.activity).get(position));
		return DirectoryActivity.getPageViews(this.activity).get(position);
	}
}
