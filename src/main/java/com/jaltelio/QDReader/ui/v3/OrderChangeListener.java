/*
 * Applies a sort option chosen from the menu that AllFinishedClickListener builds. It updates the
 * sort label, stores the option's value as the activity's order, rebuilds the activity's url and
 * reloads the list. It reaches the activity through the outer listener's static getActivity
 * accessor.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.util.ApiUrls;

final class OrderChangeListener
	implements com.jaltelio.QDReader.ui.widget.IndexSelectListener
{

	OrderChangeListener(AllFinishedClickListener allfinishedclicklistener)
	{
		outer = allfinishedclicklistener;
	}

	@Override
	public final void onIndexSelected(int i)
	{
		// i is the menu position and must lie within the sort arrays; both the label and the new
		// order come from position i.
		AllFinishedBookActivity.setPaixuSelectedText(AllFinishedClickListener.getActivity(outer), 
				AllFinishedClickListener.getActivity(outer).paixuNames[i]);
		// The three index branches build the same string, so the result depends only on the order
		// taken from paixuValues[i] and on whether sortView.requestUrl is non-empty.
		// categoryParams is the suffix captured when the sort label was clicked. Example: if
		// paixuValues[1] were "2", with finishType "1" and an empty requestUrl, url becomes
		// FINISH_DATA_URL + "?order=2&finishType=1". For an index above 2, order still changes but
		// url is left as it was.
		AllFinishedClickListener.getActivity(outer).order = AllFinishedClickListener.getActivity(outer).paixuValues[i];
		// the category parameters are only appended while a category filter is active
		if(i == 0)
			if(AllFinishedClickListener.getActivity(outer).sortView.requestUrl != null && AllFinishedClickListener.getActivity(outer).sortView.requestUrl.length() > 0)
				AllFinishedClickListener.getActivity(outer).url = (new StringBuilder(ApiUrls.FINISH_DATA_URL + "?")).append("order=").append(AllFinishedClickListener.getActivity(outer).order).append("&finishType=").append(AllFinishedClickListener.getActivity(outer).finishType).append(AllFinishedClickListener.getActivity(outer).categoryParams).toString();
			else
				AllFinishedClickListener.getActivity(outer).url = (new StringBuilder(ApiUrls.FINISH_DATA_URL + "?")).append("order=").append(AllFinishedClickListener.getActivity(outer).order).append("&finishType=").append(AllFinishedClickListener.getActivity(outer).finishType).toString();
		else if(i == 1)
			if(AllFinishedClickListener.getActivity(outer).sortView.requestUrl != null && AllFinishedClickListener.getActivity(outer).sortView.requestUrl.length() > 0)
				AllFinishedClickListener.getActivity(outer).url = (new StringBuilder(ApiUrls.FINISH_DATA_URL + "?")).append("order=").append(AllFinishedClickListener.getActivity(outer).order).append("&finishType=").append(AllFinishedClickListener.getActivity(outer).finishType).append(AllFinishedClickListener.getActivity(outer).categoryParams).toString();
			else
				AllFinishedClickListener.getActivity(outer).url = (new StringBuilder(ApiUrls.FINISH_DATA_URL + "?")).append("order=").append(AllFinishedClickListener.getActivity(outer).order).append("&finishType=").append(AllFinishedClickListener.getActivity(outer).finishType).toString();
		else
		if(i == 2)
			if(AllFinishedClickListener.getActivity(outer).sortView.requestUrl != null && AllFinishedClickListener.getActivity(outer).sortView.requestUrl.length() > 0)
				AllFinishedClickListener.getActivity(outer).url = (new StringBuilder(ApiUrls.FINISH_DATA_URL + "?")).append("order=").append(AllFinishedClickListener.getActivity(outer).order).append("&finishType=").append(AllFinishedClickListener.getActivity(outer).finishType).append(AllFinishedClickListener.getActivity(outer).categoryParams).toString();
			else
				AllFinishedClickListener.getActivity(outer).url = (new StringBuilder(ApiUrls.FINISH_DATA_URL + "?")).append("order=").append(AllFinishedClickListener.getActivity(outer).order).append("&finishType=").append(AllFinishedClickListener.getActivity(outer).finishType).toString();
		// Rebuilds the list view so that the url set above is fetched.
		AllFinishedClickListener.getActivity(outer).loadBookList();
	}

	final AllFinishedClickListener outer;
}
