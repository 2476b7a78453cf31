/*
 * Adapter for the right list of options in the current filter group, backed by
 * panel.selectedItems. Each row shows item.language. A category of "1" marks the selected option,
 * whose row is disabled, and "0" marks the others. Icon and row clicks both lead to selectItem. It
 * makes the clicked item the only one with category "1" and copies its status, label and the item
 * itself into panel.filterState. It then sets filterChanged and redraws the list.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookDetail;
import com.jaltelio.QDReader_C90.R;

final class ShaixuanRightAdapter extends BaseAdapter {
	
	final FilterView2 panel;
	
	ShaixuanRightAdapter(FilterView2 p){
		this.panel = p;
	}
	
	@Override
	public final int getCount() {
		return panel.selectedItems == null ? 0 : panel.selectedItems.size();
	}
	
	private BookDetail getItemAt(int position){
		return panel.selectedItems == null ? null : (BookDetail)panel.selectedItems.get(position);
	}
	
	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BookDetail item = getItemAt(position);
		if(item == null) return null;
		ShaixuanRightHolder holder = null;
		if(convertView == null){
			holder = new ShaixuanRightHolder();
			convertView = LayoutInflater.from(panel.activity).inflate(R.layout.v5_shaixuan_right_listview_item, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.shaixuan_child_name);
			holder.iconView = (TextView)convertView.findViewById(R.id.shaixuan_child_cb_icon);
			convertView.setTag(holder);
		}else{
			holder = (ShaixuanRightHolder)convertView.getTag();
		}
		holder.titleView.setText(item.language);
		// The position is stored as a string because both click listeners read it back with
		// Integer.valueOf.
		holder.titleView.setTag(String.valueOf(position));
		holder.iconView.setTag(String.valueOf(position));
		// A category other than "0" or "1" leaves whatever enabled state a recycled row already
		// had.
		if("1".equalsIgnoreCase(item.category)){
			convertView.setEnabled(false);
			holder.iconView.setEnabled(false);
		}else if("0".equalsIgnoreCase(item.category)){
			convertView.setEnabled(true);
			holder.iconView.setEnabled(true);
		}
		holder.iconView.setOnClickListener(new RightIconClickListener(this));
		convertView.setOnClickListener(new RightItemClickListener2(this));
		return convertView;
	}
	
	static void selectItem(final ShaixuanRightAdapter p, int index){
		// index must be a valid position in selectedItems; the clicked item is read before the
		// loop rewrites the categories.
		BookDetail tmp = (BookDetail) p.panel.selectedItems.get(index);
		// For example, with three items and index 1, the categories become "0", "1", "0".
		for (int i = 0; i < p.panel.selectedItems.size(); i++) {
			BookDetail tmp1 = (BookDetail) p.panel.selectedItems.get(i);
			if (i == index)
				tmp1.category = "1";
			else
				tmp1.category = "0";
		}
		p.panel.filterChanged = true;
		// introduction selects the filterState fields to fill: "0" to "4" in mode 0, and "0" to
		// "2" in the other mode. Any other value changes no field, but the new selection and
		// filterChanged still apply.
		if(p.panel.activity.isYuncheng == 0){
			if ("0".equalsIgnoreCase(tmp.introduction)) {
				p.panel.filterState.channelId = tmp.status;
				p.panel.filterState.channelName = tmp.language;
				p.panel.filterState.sortOption = tmp;
			} else if ("1".equalsIgnoreCase(tmp.introduction)) {
				p.panel.filterState.sizeValue = tmp.status;
				p.panel.filterState.sizeName = tmp.language;
				p.panel.filterState.areaOption = tmp;
			} else if ("2".equalsIgnoreCase(tmp.introduction)) {
				p.panel.filterState.actionValue = tmp.status;
				p.panel.filterState.actionName = tmp.language;
				p.panel.filterState.statusOption = tmp;
			} else if ("3".equalsIgnoreCase(tmp.introduction)) {
				p.panel.filterState.updateValue = tmp.status;
				p.panel.filterState.orderName = tmp.language;
				p.panel.filterState.wordCountOption = tmp;
			} else if ("4".equalsIgnoreCase(tmp.introduction)) {
				p.panel.filterState.vipSignStatus = tmp.status;
				p.panel.filterState.updateName = tmp.language;
				p.panel.filterState.updateOption = tmp;
			}
		}else{
			if ("0".equalsIgnoreCase(tmp.introduction)) {
				p.panel.filterState.statusValue = tmp.status;
				p.panel.filterState.categoryName = tmp.language;
				p.panel.filterState.typeOption = tmp;
			} else if ("1".equalsIgnoreCase(tmp.introduction)) {
				p.panel.filterState.fileTypeValue = tmp.status;
				p.panel.filterState.fileTypeName = tmp.language;
				p.panel.filterState.sizeOption = tmp;
			} else if ("2".equalsIgnoreCase(tmp.introduction)) {
				p.panel.filterState.rangeValue = tmp.status;
				p.panel.filterState.areaName = tmp.language;
				p.panel.filterState.rangeOption = tmp;
			}
		}
		// This redraws the list so that each row's enabled state follows the updated categories.
		p.notifyDataSetChanged();
	}
}
