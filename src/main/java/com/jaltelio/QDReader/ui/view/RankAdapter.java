/*
 * Feeds the ranking list as sections: one section per Group2 entry, headed by its Name, with that
 * entry's Data items laid out two per row. Section headers come from owner.group2Data and items
 * from owner.groupData at the same index, so RankMessageHandler must fill both arrays together.
 * Row taps go to LeftItemClickListener and RightItemClickListener, which pass the tagged item to
 * openRankPage.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜
 * */
final class RankAdapter extends SectionedAdapter {
	final BookStoreRankView owner;

	private RankAdapter(BookStoreRankView owner) {
		this.owner = owner;
	}

	RankAdapter(BookStoreRankView owner, byte b) {
		this(owner);
	}

	static BookStoreRankView getOwner(RankAdapter adapter) {
		return adapter.owner;
	}

	@Override
	public int getSectionCount() {
		// No sections exist until a reply has been handled.
		return owner.group2Data == null ? 0 : owner.group2Data.length();
	}

	@Override
	public int getSectionItemCount(int section) {
		int count = 0;
		if (owner.groupData==null|| owner.group2Data==null ||owner.groupData.length()==0 ||owner.group2Data.length()==0) {
			return count;
		}
		try {
			count = owner.groupData.getJSONArray(section).length();
			// Each row holds two items, so the count rounds up: 5 items give 5/2+1 = 3 rows, and 4
			// items give 2.
			count = count%2==0?count/2:count/2+1;	
		} catch (JSONException e) {
			e.printStackTrace();
		}


		return count;
	}
	
	/**
	 * Raw item count of one section, used to tell whether a row's right slot has an item.
	 */
	private int getChildCountInGroup(int groupPosition){
		int count = 0;
		if (owner.groupData==null|| owner.group2Data==null ||owner.groupData.length()==0 ||owner.group2Data.length()==0) {
			return count;
		}
		try {
			count = owner.groupData.getJSONArray(groupPosition).length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return count;
	}

	@Override
	public Object getSectionHeader(int section) {
		return getGroup(section);
	}
	private JSONObject getGroup(int groupPosition) {
		JSONObject object = null;
		try {
			// An index outside the array is logged and yields null.
			object = (JSONObject) owner.group2Data.get(groupPosition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public Object getSectionItem(int index, int section) {
		return getChildObject(index, section);
	}
	private JSONObject getChildObject(int childPosition, int groupPositon) {
		JSONObject object = null;
		try {
			object = owner.groupData.getJSONArray(groupPositon).getJSONObject(childPosition);	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}		

	@Override
	public View getItemView(int index, int section, View view) {
		ChildViewHolder holder = null;
		if (view == null) {
			view = owner.inflater.inflate(R.layout.bookstore_paihang_listview_childitem, null);
			holder = new ChildViewHolder(this);
			holder.leftNameView = (TextView) view.findViewById(R.id.bookstore_category_item_name);
			holder.rightNameView = (TextView) view.findViewById(R.id.bookstore_category_item_name2);
			holder.leftPanel = (RelativeLayout) view.findViewById(R.id.leftPanner);
			holder.rightPanel = (RelativeLayout) view.findViewById(R.id.rightPanner);
			view.setTag(holder);
		} else {
			holder = (ChildViewHolder) view.getTag();
		}
		
		//左侧item
		JSONObject leftItem = getChildObject(index*2, section);
		holder.leftNameView.setText(leftItem.optString("Name"));
		holder.leftPanel.setTag(leftItem);
		holder.leftPanel.setOnClickListener(new LeftItemClickListener(this));
		
		//右侧item
		if(index*2+1<getChildCountInGroup(section)){
			JSONObject rightItem = getChildObject(index*2+1, section);
			holder.rightNameView.setText(rightItem.optString("Name"));
			holder.rightPanel.setTag(rightItem);
			holder.rightPanel.setOnClickListener(new RightItemClickListener(this));	
			holder.rightPanel.setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.v5_model_full_selector));
		}else{
			// A recycled row may still hold an earlier right item, so its text, tag, click
			// listener and background are all cleared.
			holder.rightNameView.setText("");
			holder.rightPanel.setTag(null);
			holder.rightPanel.setOnClickListener(null);
			holder.rightPanel.setBackgroundDrawable(null);
		}
		
		return view;
	}

	@Override
	public View getHeaderView(Object sectionHeader, View view) {
		// The header object is the Group2 entry returned by getSectionHeader.
		JSONObject group = (JSONObject) sectionHeader;
		GroupViewHolder holder = null;
		if(view==null){
			view = owner.inflater.inflate(R.layout.paihang_title_layout, null);
			holder = new GroupViewHolder(this);
			holder.titleView = (TextView) view.findViewById(R.id.group_title);
			view.setTag(holder);
		}else{
			holder = (GroupViewHolder) view.getTag();
		}
		holder.titleView.setText(group.optString("Name"));
		return view;
	}

}
