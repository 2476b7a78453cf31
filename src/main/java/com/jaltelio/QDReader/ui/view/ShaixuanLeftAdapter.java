/*
 * Adapter for FilterView2's left list of filter groups, backed by outer.groups. Each row shows the
 * group's id and an icon chosen by position and by the activity's isYuncheng mode. The row whose
 * group name matches outer.selectedGroupId is disabled and drawn in white. Row views are reused
 * through a ShaixuanLeftHolder kept as the view's tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterGroup;
import com.jaltelio.QDReader_C90.R;

final class ShaixuanLeftAdapter extends BaseAdapter {
	
	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	final FilterView2 outer;
	
	ShaixuanLeftAdapter(FilterView2 p){
		this.outer = p;
	}
	
	@Override
	public final int getCount() {
		// A null groups list counts as empty, so the list shows no rows.
		return outer.groups == null ? 0 : outer.groups.size();
	}
	
	private ChapterGroup getItemAt(int position) {
		return outer.groups == null ? null : (ChapterGroup) outer.groups.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChapterGroup group = getItemAt(position);
		
		if(group == null) return null;
		
		ShaixuanLeftHolder holder = null;
		if(convertView == null){
			holder = new ShaixuanLeftHolder();
			convertView = LayoutInflater.from(outer.activity).inflate(R.layout.v5_shaixuan_main_left_listview_item, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.shaixuan_left_listview_item);
			holder.iconView = (TextView)convertView.findViewById(R.id.shaixuan_icon);
			convertView.setTag(holder);
		}else{
			holder = (ShaixuanLeftHolder)convertView.getTag();
		}
		
		// The title comes from getGroupId, but selection below is matched against getGroupName.
		holder.titleView.setText(group.getGroupId());
		
		// In mode 0, positions 0–4 each get their own selector. In the other mode, positions 0–3
		// are covered, and 2 and 3 share the update selector. Any later position sets no
		// background, so a recycled row keeps the icon it had before.
		if(outer.activity.isYuncheng == 0){
			if(position == 0){
				holder.iconView.setBackgroundDrawable(outer.getResources().getDrawable(R.drawable.v5_shaixuan_group_fenlei_selector));
			}else if(position == 1){
				holder.iconView.setBackgroundDrawable(outer.getResources().getDrawable(R.drawable.v5_shaixuan_group_zishu_selector));
			}else if(position == 2){
				holder.iconView.setBackgroundDrawable(outer.getResources().getDrawable(R.drawable.v5_shaixuan_group_action_selector));
			}else if(position == 3){
				holder.iconView.setBackgroundDrawable(outer.getResources().getDrawable(R.drawable.v5_shaixuan_group_update_selector));
			}else if(position == 4){
				holder.iconView.setBackgroundDrawable(outer.getResources().getDrawable(R.drawable.v5_shaixuan_group_vip_selector));
			}
		}else{
			if(position == 0){
				holder.iconView.setBackgroundDrawable(outer.getResources().getDrawable(R.drawable.v5_shaixuan_group_action_selector));
			}else if(position == 1){
				holder.iconView.setBackgroundDrawable(outer.getResources().getDrawable(R.drawable.v5_shaixuan_group_vip_selector));
			}else if(position == 2){
				holder.iconView.setBackgroundDrawable(outer.getResources().getDrawable(R.drawable.v5_shaixuan_group_update_selector));
			}else if(position == 3){
				holder.iconView.setBackgroundDrawable(outer.getResources().getDrawable(R.drawable.v5_shaixuan_group_update_selector));
			}
		}
		
		// selectedGroupId must not be null. The match ignores case, so "Vip" selects a group named
		// "VIP". Disabling the row and icon shows the selected state, and enabling the others
		// shows them as unselected.
		if(outer.selectedGroupId.equalsIgnoreCase(group.getGroupName())){
			convertView.setEnabled(false);
			holder.iconView.setEnabled(false);
			holder.titleView.setTextColor(outer.getResources().getColor(R.color.white));
		}else{
			convertView.setEnabled(true);
			holder.iconView.setEnabled(true);
			holder.titleView.setTextColor(outer.getResources().getColor(R.color.shaixuan_listitem_color));
		}
		
		return convertView;
	}
}
