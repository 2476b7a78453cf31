/*
 * Feeds the game hall's expandable list from data kept in GameHallViewManage. Group names and a
 * per-group list of GameInfo children are read through its static accessors on every call, so the
 * adapter keeps no copy and refresh only asks the list to redraw. Group rows show a name and a
 * more-games link. Child rows show a game with icon, texts and a download button, and attach
 * listeners that open details or start downloads. Each group is expanded as soon as it is drawn
 * collapsed.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.download.GameInfo;
import com.jaltelio.QDReader_C90.R;

import java.util.List;

public final class GameHallAdapter extends BaseExpandableListAdapter {

	/**
	 * Supplies the data, the inflater, the image loader and the list view itself.
	 */
	final GameHallViewManage hallManage;
	
	/**
	 * Used by the row listeners to reach the manage when they hold only the adapter.
	 */
	static GameHallViewManage getHallManage(GameHallAdapter adapter){
		
		return adapter.hallManage;
	}
	
	public GameHallAdapter(GameHallViewManage m){
		
		hallManage = m;
		
	}
	
	/**
	 * Call this after the manage's lists change; nothing is cached here, so the redraw picks up
	 * the new data.
	 */
	public final void refresh(){
		
		notifyDataSetChanged();
		
	}
	
	
	
	@Override
	public final boolean hasStableIds() {
		// Ids are plain positions, so they shift whenever the lists change.
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		
		// childData is indexed by group position, and each entry is that group's list of children;
		// for example, group 1, child 3 reads childData.get(1).get(3).
		return ((List) GameHallViewManage.getChildData(hallManage).get (groupPosition)).get (childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		
		return ((List) GameHallViewManage.getChildData(hallManage).get (groupPosition)).size ();
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		
		View view;
		if (convertView == null){
			
			view = GameHallViewManage.getInflater(hallManage).inflate (R.layout.game_listview_item_layout, parent, false);
			// The tag is the row view itself, so a recycled convertView gives back the same view;
			// no holder is kept, and each bind looks up its subviews again.
			view.setTag (view);
			
		}else{
			
			view = (View)convertView.getTag ();
		}
		
		GameInfo item = (GameInfo)((List) GameHallViewManage.getChildData(hallManage).get (groupPosition)).get (childPosition);
		
		ImageView gameHotImg = (ImageView)view.findViewById (R.id.gameHotImg);
		
		// Rows in the zuijin_wanguo group get the shape_bottom background and no hot marker; other
		// rows use the selector and show the marker only when the game's type field is "2".
		if (((String) GameHallViewManage.getGroupNames(hallManage).get (groupPosition)).equals (GameHallViewManage.getContext(hallManage).getString (R.string.zuijin_wanguo))){
			
			view.setBackgroundResource (R.drawable.shape_bottom);
			gameHotImg.setVisibility (View.GONE);
		}else{
			
			view.setBackgroundResource (R.drawable.list_bg_day_selector);
			if (item.type.equals ("2")){
				
				gameHotImg.setVisibility (View.VISIBLE);
			}else{
				
				gameHotImg.setVisibility (View.GONE);
			}
		}

		ImageView gameImg = (ImageView)view.findViewById (R.id.gameImg);
		TextView gameNameText = (TextView)view.findViewById (R.id.gameNameText);
		TextView markText = (TextView)view.findViewById (R.id.markText);
		TextView gameTypeText = (TextView)view.findViewById (R.id.gameTypeText);
		TextView gameSizeText = (TextView)view.findViewById (R.id.gameSize);
		
		Button btn = (Button)view.findViewById (R.id.downLoadBtn);
		
		// Button state is taken from the manage by group position, not from the item.
		GameHallViewManage.updateButton(hallManage, groupPosition, btn);
		
		// Listeners are rebuilt on every bind, so a recycled row always acts on the game it now
		// shows.
		btn.setOnClickListener(new DownloadButtonClickListener(this, item, btn));
		
		gameNameText.setText (item.getName ());
		markText.setText (item.getMark ());
		gameTypeText.setText (item.getType ());
		gameSizeText.setText (item.getSize ());
		
		GameHallViewManage.getImageLoader(hallManage).loadImage(item.getIconUrl(), gameImg);
		
		// A tap on the icon and a tap elsewhere on the row go to separate listeners.
		gameImg.setOnClickListener(new GameHallDetailClickListener(this, item));
		view.setOnClickListener(new GameItemClickListener(this, item));
		
		return view;
	}



	@Override
	public final Object getGroup(int groupPosition) {
		
		return GameHallViewManage.getGroupNames(hallManage).get (groupPosition);
	}

	@Override
	public final int getGroupCount() {
		
		return GameHallViewManage.getGroupNames(hallManage).size ();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		
		View view;
		if (convertView == null){
			
			view = GameHallViewManage.getInflater(hallManage).inflate (R.layout.game_parent_layout, parent, false);
			view.setTag (view);
		}else{
			
			view = (View)convertView.getTag ();
		}
		
		TextView gameTypeText = (TextView)view.findViewById (R.id.gameTypeName);
		gameTypeText.setText ((CharSequence) GameHallViewManage.getGroupNames(hallManage).get (groupPosition));
		
		TextView moreGameText = (TextView)view.findViewById (R.id.moreGameText);
		// Group names are compared with localized strings, so they must match the resources
		// exactly; for any other name, the link keeps whatever visibility the recycled view had.
		if (((String) GameHallViewManage.getGroupNames(hallManage).get (groupPosition)).equals (GameHallViewManage.getContext(hallManage).getString (R.string.wei_xiazai))){
			moreGameText.setVisibility (View.GONE);
		}else if (((String) GameHallViewManage.getGroupNames(hallManage).get (groupPosition)).equals (GameHallViewManage.getContext(hallManage).getString (R.string.zuijin_wanguo))){
			moreGameText.setVisibility (View.VISIBLE);
		}
		
		moreGameText.setOnClickListener(new GameHallEntryClickListener(this));
		view.setOnClickListener(new ExpandGroupClickListener(this, isExpanded, groupPosition));

		// Expanding here opens each group the first time it is drawn collapsed, so groups start
		// out expanded.
		if (!isExpanded){
			
			GameHallViewManage.getListView(hallManage).expandGroup (groupPosition);
		}
		
		return view;
	}

}
