/*
 * Reacts to the pager settling on a page. It loads that page's data, highlights its tab, records
 * the index on the activity, logs an event chosen by the index and rebuilds the sliding cursor at
 * the new position. Only selection is handled; both scroll callbacks do nothing.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.jaltelio.QDReader.callback.LoadablePage;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;

final class BookStorePageListener implements OnPageChangeListener
{
	final BookStoreActivity activity;
	BookStorePageListener(BookStoreActivity activity)
	  {
		this.activity= activity;
	  }
	
	
	@Override
	public final void onPageScrollStateChanged(int arg0)
	{
		
		}


	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2)
	{
		}


	@Override
	public final void onPageSelected(int index)
	{
		// Every entry in pages must be a View that also implements LoadablePage, or this cast throws.
		LoadablePage page = (LoadablePage) (View) activity.pages.get(index);
        // loadData runs on every selection, including a return to a page that was already shown
        // before.
        page.loadData();
        activity.selectTab(index);
        // onConfigurationChanged reads this later to rebuild the cursor at this position.
        activity.pageIndex = index;
        if(index == 0)
        	activity.logCmfuEvent("", "", "", "GetRecommendList", "",
					activity.app.imei);
        else if(index == 1)
        	activity.logCmfuEvent("GetChannelView", "", "", "Channel", "",
					activity.app.imei);
        else if(index == 2)
        	activity.logCmfuEvent("", "", "", "GetTopList", "",
					activity.app.imei);
        else if(index == 3)
        	activity.logCmfuEvent("", "", "", "getFinishedBook", "",
					activity.app.imei);
        else if(index ==4)
        	activity.logCmfuEvent("", "", "", "getZhongPian", "",
					activity.app.imei);
        activity.cursorAnimator = new TabIndicatorView(activity,BookStoreActivity.getCursor(activity),5,index);
	}

}
