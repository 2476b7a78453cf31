/*
 * Handles taps in the shelf category list. It maps the tapped row to a VolumeRecord and asks the
 * activity to schedule a switch to it. For id -100 it also turns off the try-read notice setting
 * and refreshes the list.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.VolumeRecord;

final class ListItemClickListener implements AdapterView.OnItemClickListener 
{
	ListItemClickListener(BooksShelfView shelfView) 
	{
		this.owner = shelfView;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) 
	{
		// Positions count header rows. For example, with one header a tap at 3 reads shelfItems
		// index 2, while a tap on the header gives -1 and is ignored.
		position -= ((ListView)parent).getHeaderViewsCount();
		if ((this.owner.shelfItems == null) || (this.owner.shelfItems.size() <= 0) 
			|| (position >= this.owner.shelfItems.size()) 
			|| (position < 0)) 
		{
			return;
		}
		VolumeRecord record = (VolumeRecord)this.owner.shelfItems.get(position);
		this.owner.activity.scheduleSwitch(record);
		if (record.id == -100) 
		{
			SettingsStore.putString("SettingShowTryReadNotice", "0");
			this.owner.dirty = false;
			BooksShelfView.getCategoryAdapter(this.owner).notifyDataSetChanged();
		}
	}

	final BooksShelfView owner;
}
