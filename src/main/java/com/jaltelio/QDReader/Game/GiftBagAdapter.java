/*
 * Binds each entry of the view manager's giftBagList to a recycled row. The button state is picked
 * from the item's status and received flag, and an icon is loaded. Each row is inflated once, and
 * its views are cached in a GiftBagViewHolder stored as the view tag. The manager's context is
 * cast to both GameDetailActivity and GameBaseActivity, so it must be both.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.download.GiftBagItem;
import com.jaltelio.QDReader_C90.R;

public final class GiftBagAdapter extends BaseAdapter
{
	public GiftBagAdapter(GameGiftBagViewManage paramManage)
	{
		manage = paramManage;
	}

	public final int getCount()
	{
		// Count and items come straight from the manager's list, so refresh must follow any change
		// to it before the list view redraws.
		return manage.giftBagList.size();
	}

	public final Object getItem(int paramInt)
	{
		return manage.giftBagList.get(paramInt);
	}

	public final long getItemId(int paramInt)
	{
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return paramInt;
	}

	public final void refresh()
	{
		notifyDataSetChanged();
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		View localView;
		// A null convertView means there is no row to reuse. The holder fields are wired by layout
		// id, and their names differ from the ids they hold.
		if (paramView == null)
		{
	          localView = manage.inflater.inflate(R.layout.gift_bag_list_itemlayout, paramViewGroup, false);
			GiftBagViewHolder holder = new GiftBagViewHolder(manage);
			holder.codeView = ((TextView)localView.findViewById(R.id.giftInfoText));
			holder.actionButton = ((Button)localView.findViewById(R.id.actionBtn));
			holder.descriptionView = ((TextView)localView.findViewById(R.id.giftCode));
			holder.titleView = ((TextView)localView.findViewById(R.id.giftCodeValue));
			holder.iconView = ((ImageView)localView.findViewById(R.id.giftBagImg));
			localView.setTag(holder);							
		}
		else
		{
			localView = paramView;
		}
		
		String str;
		GiftBagViewHolder holder2 = (GiftBagViewHolder)localView.getTag();
		GiftBagItem item = (GiftBagItem)this.manage.giftBagList.get(paramInt);
		holder2.codeView.setText(item.getGiftCode());
		// The state-specific text, color, visibility and enabled settings below run after
		// bindActionButton, so they replace any of these that it set.
		this.manage.bindActionButton(holder2, item, paramInt);
		
		// status "1" and received: show the activation code with a copy action
		if((((GiftBagItem)this.manage.giftBagList.get(paramInt)).getStatus().equals("1")) && (((GiftBagItem)this.manage.giftBagList.get(paramInt)).isReceived()))
		{
			holder2.actionButton.setText(this.manage.context.getString(R.string.fuzhi));
			holder2.actionButton.setTextColor(((GameDetailActivity)this.manage.context).unselectedColor);
			holder2.descriptionView.setVisibility(View.VISIBLE);
			holder2.titleView.setVisibility(View.VISIBLE);
			holder2.titleView.setText(item.getActivationCode());
			holder2.actionButton.setEnabled(true);
		}
		else
		{
			
			// The item is received but its status is not "1": the button stays active and both
			// code views are hidden.
			if(((GiftBagItem)this.manage.giftBagList.get(paramInt)).isReceived())
			{
				holder2.actionButton.setText(this.manage.context.getString(R.string.lingqu));
				// -1 is the ARGB value for opaque white.
				holder2.actionButton.setTextColor(-1);
				holder2.descriptionView.setVisibility(View.GONE);
				holder2.titleView.setVisibility(View.GONE);					
				holder2.actionButton.setEnabled(true);				
			}	
			else 
			{
				// nothing left to claim: disable the button and show the notice
				holder2.actionButton.setText(this.manage.context.getString(R.string.lingqu));
				holder2.actionButton.setTextColor(((GameDetailActivity)this.manage.context).unselectedColor);
				holder2.actionButton.setEnabled(false);				
				
				holder2.titleView.setVisibility(View.VISIBLE);
				holder2.titleView.setText(this.manage.context.getString(R.string.jihuoma_yilingwan));					
				
				holder2.descriptionView.setVisibility(View.GONE);
				
			}
		}
		
	        // A null game id becomes "". The item's icon URL wins, and the game id is passed to
	        // loadImage only when that URL is empty. When both are empty, no image is requested.
	        str = ((GameDetailActivity)manage.context).getGameId();
	        if (str == null)
	          str = "";
	        if (!((GiftBagItem)manage.giftBagList.get(paramInt)).getIconUrl().equals(""))
	        {
	          ((GameBaseActivity)manage.context).gameLoader.loadImage(((GiftBagItem)manage.giftBagList.get(paramInt)).getIconUrl(), holder2.iconView);
	        }
	        else if (!str.equals(""))
	        {
	          ((GameBaseActivity)manage.context).gameLoader.loadImage(str, holder2.iconView);
	        }
	        // A new listener is attached on every bind, so a recycled row opens the item it now
	        // shows.
	        localView.setOnClickListener(new GiftBrowserClickListener(this, item));
	        
	        return localView;
	}

	final GameGiftBagViewManage manage;
}
