/*
 * Shows a popup list of filter options inside a LinearLayout and writes a chosen option back into
 * the filter state of the hosting screen. One constructor binds the popup to a FilterView and the
 * other to a FinishedBookFilterView; only the matching field is set. Callers pass the rows through
 * setItems and then call refreshList, which binds a FilterPopupAdapter built from this view. The
 * static applyFilterItem picks which filter object to update by the activity's class.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltelio.QDReader.model.BookDetail;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.ui.v3.view.FinishedBookFilterView;
import com.jaltelio.QDReader.ui.view.FilterView;
import com.jaltelio.QDReader_C90.R;

import java.util.List;

public final class FilterPopupView extends LinearLayout {

	MorePopupMenu callback;
	BaseActivity activity;
	LayoutInflater inflater;
	ListView listView;
	FilterPopupAdapter adapter = null;
	List items;
	FilterView filter;
	FinishedBookFilterView selection;
	
	
	public FilterPopupView(Context paramContext,FilterView paramFilter,MorePopupMenu paramPopupCallback) {
		super(paramContext);
		// The Context must be a BaseActivity, or this cast throws ClassCastException.
		activity = (BaseActivity) paramContext;
		this.filter = paramFilter;
		this.callback = paramPopupCallback;
		inflater = LayoutInflater.from(activity);
		View localView = inflater.inflate(R.layout.qdpop_list_view, null);
		// The layout was inflated without a parent, so its size comes from these params: content
		// size both ways here, full height in the other constructor.
		this.addView(localView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		listView = (ListView) localView.findViewById(R.id.list);
	}
	
	public FilterPopupView(Context paramContext,FinishedBookFilterView paramSelection,MorePopupMenu paramPopupCallback) {
		super(paramContext);
		activity = (BaseActivity) paramContext;
		this.selection = paramSelection;
		this.callback = paramPopupCallback;
		inflater = LayoutInflater.from(activity);
		View localView = inflater.inflate(R.layout.qdpop_list_view, null);
		this.addView(localView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		listView = (ListView) localView.findViewById(R.id.list);
	}
	
	// Resets the stored value of the item's filter type and keeps its display name
	static void applyFilterItem(FilterPopupView popupView, BookDetail paramBookDetail) {
		// The branch follows the activity's class; for any other activity nothing changes. The
		// item's introduction holds the slot index as text and its language holds the display
		// name. Example: introduction "1" with isYuncheng 0 sets sizeValue to "-1" and sizeName to
		// the item's language.
		if (popupView.activity instanceof FilterActivity) {
			// A value of 0 uses the five-slot set below; any other value uses the three-slot set.
			if (((FilterActivity) popupView.activity).isYuncheng == 0) {
				if ("0".equalsIgnoreCase(paramBookDetail.introduction)) {
					popupView.filter.channelId = "-1";
					popupView.filter.channelName = paramBookDetail.language;
				}else if ("1".equalsIgnoreCase(paramBookDetail.introduction)) {
					popupView.filter.sizeValue = "-1";
					popupView.filter.sizeName = paramBookDetail.language;
				}else if ("2".equalsIgnoreCase(paramBookDetail.introduction)) {
					popupView.filter.actionValue = "-1";
					popupView.filter.actionName = paramBookDetail.language;
				}else if ("3".equalsIgnoreCase(paramBookDetail.introduction)) {
					popupView.filter.updateValue = "-1";
					popupView.filter.orderName = paramBookDetail.language;
				}else if ("4".equalsIgnoreCase(paramBookDetail.introduction)) {
					popupView.filter.vipSignStatus = "-1a-1a-1";
					popupView.filter.updateName = paramBookDetail.language;
				}
			} else {
				if ("0".equalsIgnoreCase(paramBookDetail.introduction)) {
					popupView.filter.statusValue = "-1";
					popupView.filter.categoryName = paramBookDetail.language;
				}else if ("1".equalsIgnoreCase(paramBookDetail.introduction)) {
					// This slot resets to "0" rather than "-1".
					popupView.filter.fileTypeValue = "0";
					popupView.filter.fileTypeName = paramBookDetail.language;
				}else if ("2".equalsIgnoreCase(paramBookDetail.introduction)) {
					popupView.filter.rangeValue = "-1";
					popupView.filter.areaName = paramBookDetail.language;
				} 
			}
		} else if (popupView.activity instanceof AllFinishedBookActivity) {
			// Only the FinishedBookFilterView constructor sets selection, so this branch needs a
			// popup built that way.
			if ("0".equalsIgnoreCase(paramBookDetail.introduction)) {
				popupView.selection.categoryId = "-1";
				popupView.selection.tagIds = paramBookDetail.language;
			}else if ("1".equalsIgnoreCase(paramBookDetail.introduction)) {
				popupView.selection.wordRange = "-1";
				popupView.selection.wordRangeName = paramBookDetail.language;
			}else if ("2".equalsIgnoreCase(paramBookDetail.introduction)) {
				popupView.selection.unitType = "-1";
				popupView.selection.tagRange = paramBookDetail.language;
			}
		}
	}
	
	public final void refreshList() {
		// The adapter is created once and reused on later refreshes.
		if (adapter == null) {
			adapter = new FilterPopupAdapter(this);
		}
		listView.setAdapter(this.adapter);
		// Redraws the list from the current items after binding.
		adapter.notifyDataSetChanged();
	}

	public final void setItems(List paramArrayList) {
		// Only the reference is stored; the list shows it after refreshList.
		this.items = paramArrayList;
	}
}
