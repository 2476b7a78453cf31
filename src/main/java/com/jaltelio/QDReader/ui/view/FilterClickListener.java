/*
 * Handles taps on a filter bar's two controls by opening popup menus over the owning FilterView. A
 * tap on the selected-filter layout shows a FilterPopupView of filter or category options. A tap
 * on the sort text lists the order options, and the chosen row goes to SortItemClickListener,
 * which reads the bar back through getFilterBar.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookDetail;
import com.jaltelio.QDReader.ui.widget.FilterPopupView;
import com.jaltelio.QDReader.ui.widget.MorePopupMenu;
import com.jaltelio.QDReader_C90.R;

import java.util.List;

final class FilterClickListener implements View.OnClickListener {
	final FilterView filterBar;
	FilterClickListener(FilterView filterView) {
		this.filterBar = filterView;
	}

	static FilterView getFilterBar(FilterClickListener listener) {
		return listener.filterBar;
	}
	
	@Override
	public final void onClick(View clickView) {
		if(clickView.getId() == R.id.filter_view_selected_layout) {
			// Nothing opens while the selected text equals the R.string.quanbu string.
			if (filterBar.selectedText.getText().equals(filterBar.activity.getString(R.string.quanbu)))
				return;

			MorePopupMenu menu = new MorePopupMenu(filterBar.activity, filterBar);
  	  		FilterPopupView filterView = new FilterPopupView(filterBar.activity, filterBar,menu);
  	  		menu.addCustomView(filterView);
  	  		// An isYuncheng of 0 picks filterOptions; any other value picks categoryOptions.
  	  		if(filterBar.activity.isYuncheng == 0) {
  	  			filterView.setItems(filterBar.filterOptions);
  	  		} else {
  	  			filterView.setItems(filterBar.categoryOptions);
  	  		}
  	  		filterView.refreshList();
  	  		menu.showAt(filterBar.selectedLayout);
		} else if(clickView.getId() == R.id.filter_view__paixu_selected_txt) { 
			MorePopupMenu menu = new MorePopupMenu(filterBar.activity);
			// Rows are added in the order fetchOrderOptions returns, each showing the option's
			// language field, so a row index matches the option index.
			for(final BookDetail info : FilterView.fetchOrderOptions(filterBar)) {
				menu.addTextItem(info.language);
			}

			menu.setOnItemClickListener(new SortItemClickListener(this));
			menu.showAtCenter(filterBar.selectedLayout);
		}
	}
};
