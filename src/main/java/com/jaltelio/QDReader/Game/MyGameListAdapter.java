/*
 * Backs a list of GameInfo rows for a MyGameViewManage, whose views, lists and helpers it reaches
 * through static accessors. setItems is the entry point: it rebuilds the list, shows or hides the
 * empty and update sections, has the manager recompute updatable games, refreshes each item's
 * label and then notifies the list. getView binds one row from its GameInfo: the optional actions,
 * the expanded panel for the selected position, text, the icon load and click listeners. It also
 * records the row's position in the manager's map.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.download.GameInfo;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

final class MyGameListAdapter extends BaseAdapter {
	
	final MyGameViewManage viewManage;
	/**
	 * Raw list filled only by setItems; every read casts its elements to GameInfo.
	 */
	private List items = new ArrayList();
	
	static MyGameViewManage getViewManage(MyGameListAdapter adapter){
		return adapter.viewManage;
	}
	
	MyGameListAdapter(MyGameViewManage viewManage){
		this.viewManage = viewManage;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids shift whenever setItems drops or reorders entries.
		return position;
	}
	
	/**
	 * Redraws rows from the current items without recomputing labels or update counts; setItems
	 * does both.
	 */
	public void refresh(){
		notifyDataSetChanged();
	}
	
	/**
	 * Only consecutive duplicates are dropped. For keys A, A, B, A, the result is A, B, A. A null
	 * group key throws NullPointerException, and a non-GameInfo element throws
	 * ClassCastException.
	 */
	public void setItems(List items){
		// keep only the first of consecutive entries that share the same group key
		this.items.clear();
		for(int i=0; i<items.size();i++){
			if(i==0){
				this.items.add((GameInfo)items.get(i));
			}else{
				if(!((GameInfo)items.get(i)).getGroupKey().equals(((GameInfo)items.get(i-1)).getGroupKey())){
					this.items.add((GameInfo)items.get(i));
				}
			}
			
		}
		// The list is empty only when the input was empty, because the first element is always
		// kept.
		if(this.items.size()== 0){
			MyGameViewManage.getNoGameLayout(viewManage).setVisibility(View.VISIBLE);
		}else{
			MyGameViewManage.getNoGameLayout(viewManage).setVisibility(View.GONE);
		}
		MyGameViewManage.setGameList(viewManage, this.items);
		MyGameViewManage.refreshUpdatable(viewManage, this.items);
		// The update section is sized after refreshUpdatable, so a count such as "(3)" reflects
		// the new items.
		if(MyGameViewManage.getUpdateList(viewManage).size() == 0){
			MyGameViewManage.getUpdateLayout(viewManage).setVisibility(View.GONE);
		}else{
			MyGameViewManage.getUpdateLayout(viewManage).setVisibility(View.VISIBLE);
			MyGameViewManage.getUpdateCountText(viewManage).setText("(" + MyGameViewManage.getUpdateList(viewManage).size() + ")");
		}
		// Labels are refreshed before the notify call, so the rows it redraws see the updated
		// items.
		refreshItemStates();
		notifyDataSetChanged();
	}

	private void refreshItemStates() {
		for(int i=0;i<items.size();i++){
			GameInfo item = (GameInfo) items.get(i);
			// Each item's label is updated in place. Every holder of the same GameInfo objects
			// sees the change.
			item.setActionLabel(MyGameViewManage.getActionLabel(viewManage, item));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameItemViewHolder holder = null;
		GameInfo item = (GameInfo) items.get(position);
		// Only a freshly inflated row looks up its child views; a recycled convertView already
		// carries its holder in the tag.
		if(convertView == null){
			convertView = MyGameViewManage.getInflater(viewManage).inflate(R.layout.mygame_listview_item_layout, parent,false);
			holder = new GameItemViewHolder(viewManage);
			holder.gameImageView = (ImageView) convertView.findViewById(R.id.gameImg);
			holder.gameNameView = (TextView) convertView.findViewById(R.id.gameNameText);
			holder.detailView = (TextView) convertView.findViewById(R.id.detailText);
			holder.uninstallView = (TextView) convertView.findViewById(R.id.unInstallText);
			holder.updateView = (TextView) convertView.findViewById(R.id.updateText);
			holder.deleteFileView = (TextView) convertView.findViewById(R.id.deleteFileText);
			holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.moreLayout);
			holder.triangleLayout = (RelativeLayout) convertView.findViewById(R.id.triangleLayout);
			holder.actionButton = (Button)convertView.findViewById(R.id.actionBtn);
			holder.statusView = (TextView)convertView.findViewById(R.id.markText);
			holder.iconView = (ImageView)convertView.findViewById(R.id.updateImg);
			holder.titleView = (TextView) convertView.findViewById(R.id.gameTypeText);
			holder.sizeView = (TextView) convertView.findViewById(R.id.gameSize);
			holder.itemView = convertView;
			convertView.setTag(holder);
		}
		holder = (GameItemViewHolder) convertView.getTag();
		// Each optional control is set both ways, because a recycled row keeps the visibility left
		// by the item it showed before.
		if(item.hasUpdate()){
			holder.updateView.setVisibility(View.VISIBLE);
		}else{
			holder.updateView.setVisibility(View.GONE);
		}
		if(item.canDeleteFile()){
			holder.deleteFileView.setVisibility(View.VISIBLE);
		}else{
			holder.deleteFileView.setVisibility(View.GONE);
		}
		if(item.canUninstall()){
			holder.uninstallView.setVisibility(View.VISIBLE);
		}else{
			holder.uninstallView.setVisibility(View.GONE);
		}
		// Only the row at selectedPosition shows the expanded panel; with selectedPosition 2, rows
		// 0, 1 and 3 hide it.
		if(viewManage.selectedPosition == position){
			holder.moreLayout.setVisibility(View.VISIBLE);
		}else{
			holder.moreLayout.setVisibility(View.GONE);
		}
		if(item.hasUpdate()){
			holder.iconView.setVisibility(View.VISIBLE);
		}else{
			holder.iconView.setVisibility(View.GONE);
		}
		
		holder.statusView.setText(item.getStatusText());
		// Holders are reused while scrolling, so the same holder is put again with whatever
		// position it now shows.
		MyGameViewManage.getPositionMap(viewManage).put(holder, position);
		MyGameViewManage.getGameManager(viewManage).loadImage(item.getIconUrl(), holder.gameImageView);
		holder.gameNameView.setText(item.getPrice());
		holder.titleView.setText(item.getGameType());
		holder.sizeView.setText(item.getSize());
		// New listeners on every bind capture this row's item rather than the item a recycled view
		// held before.
		holder.detailView.setOnClickListener(new GameDetailClickListener(this, item));
		holder.uninstallView.setOnClickListener(new MyGameUninstallClickListener(this, item));
		holder.updateView.setOnClickListener(new MyGameClickListener(this, item));
		holder.deleteFileView.setOnClickListener(new MyGameDeleteClickListener(this, item));
		// The background is chosen by matching the action text against four localized strings;
		// text matching none keeps the background from the row's previous item.
		if(item.getActionText().equals(MyGameViewManage.getGameContext(viewManage).getString(R.string.tingzhi))){
			holder.actionButton.setBackgroundResource(R.drawable.gamestop_btn);
		}else if(item.getActionText().equals(MyGameViewManage.getGameContext(viewManage).getString(R.string.jinru))){
			holder.actionButton.setBackgroundResource(R.drawable.playgame_btn);
		}else if(item.getActionText().equals(MyGameViewManage.getGameContext(viewManage).getString(R.string.anzhuang))){
			holder.actionButton.setBackgroundResource(R.drawable.gameinstall_btn);
		}else if(item.getActionText().equals(MyGameViewManage.getGameContext(viewManage).getString(R.string.jixu))){
			holder.actionButton.setBackgroundResource(R.drawable.gamecontinue_btn);
		}
		
		holder.actionButton.setText(item.getActionText());
		holder.actionButton.setTag(item.getActionText());
		holder.actionButton.setOnClickListener(new ViewManageClickListener(this, item));
		// The manager binds its listeners after the adapter's, so any listener it sets on the same
		// views replaces the ones set above.
		MyGameViewManage.bindActionListeners(viewManage, holder, position, item);
		MyGameViewManage.bindItemClick(viewManage, holder, convertView, position, item);
		
		return convertView;
	}
	
}
