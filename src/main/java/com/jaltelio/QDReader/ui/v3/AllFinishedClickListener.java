/*
 * Handles clicks on the back button, filter button, filter summary and sort label of
 * AllFinishedBookActivity, reading and writing the activity's fields directly.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

import java.util.Iterator;

final class AllFinishedClickListener
	implements View.OnClickListener
{

	AllFinishedClickListener(AllFinishedBookActivity allfinishedbookactivity)
	{
		activity = allfinishedbookactivity;
	}

	static AllFinishedBookActivity getActivity(AllFinishedClickListener allfinishedclicklistener)
	{
		return allfinishedclicklistener.activity;
	}

	@Override
	public final void onClick(View view)
	{
		// Read on every click, including back, so sortView must already exist.
		String s = activity.sortView.categoryId;
		switch(view.getId())
		{
		case R.id.btnBack:
			activity.finish();
			break;
		case R.id.bookstore_filter_btn:
			// re-attach the filter view to the list container and open its popup
			activity.bookContainer.removeView(activity.sortView);
			// Removing the view first prevents adding a child that already has a parent, which
			// ViewGroup rejects with an exception.
			activity.bookContainer.addView(activity.sortView, activity.listLayoutParams);
			activity.sortView.showPopup();
			break;
		case R.id.filter_view_selected_layout:
			// The filter list popup opens only when the summary shows something other than the
			// quanbu string.
			if(!activity.filterSelectedTxt.getText().equals(activity.getString(R.string.quanbu)))
			{
				com.jaltelio.QDReader.ui.widget.MorePopupMenu morepopupmenu = new com.jaltelio.QDReader.ui.widget.MorePopupMenu(activity, activity.sortView);
				com.jaltelio.QDReader.ui.widget.FilterPopupView filterpopupview = new com.jaltelio.QDReader.ui.widget.FilterPopupView(activity, activity.sortView, morepopupmenu);
				morepopupmenu.addCustomView(filterpopupview);
				filterpopupview.setItems(activity.sortView.filterItems);
				filterpopupview.refreshList();
				morepopupmenu.showAt(activity.categoryTopLayout);
			}
			break;
		case R.id.filter_view_paixu_selected_txt:
			// Takes a snapshot of the current filter before the menu opens, for
			// OrderChangeListener to append. Example: categoryId 5, wordRange 2 and unitType 1
			// give "&categoryId=5&wordRange=2&unitType=1".
			activity.categoryParams = (new StringBuilder("&categoryId=")).append(s).append("&wordRange=").append(activity.sortView.wordRange).append("&unitType=").append(activity.sortView.unitType).toString();
			com.jaltelio.QDReader.ui.widget.MorePopupMenu morepopupmenu1 = new com.jaltelio.QDReader.ui.widget.MorePopupMenu(activity);
			// Items are added in list order, so the selected index lines up with paixuNames and
			// paixuValues.
			for(Iterator iterator = AllFinishedBookActivity.getPaixuList(activity).iterator(); iterator.hasNext(); morepopupmenu1.addTextItem(((com.jaltelio.QDReader.model.BookDetail)iterator.next()).language));
			morepopupmenu1.setOnItemClickListener(new OrderChangeListener(this));
			morepopupmenu1.showAtCenter(activity.categoryTopLayout);
			break;
		default:
			break;
		}
	}

	final AllFinishedBookActivity activity;
}
