/*
 * Opens a channel screen when a grid cell is tapped: it reads the tapped entry from recommendList,
 * starts NewChannelActivity with Value as an Integer channelId and Key as channelName, then logs
 * the tap.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.NewChannelActivity;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	final BookStoreRecommendView2 owner;

	ChannelItemClickListener(BookStoreRecommendView2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, final int pos, long id) {
		try {
			this.owner.activity.app.pendingCount = 203;
			((TextView) view).setTextColor(this.owner.getResources().getColor(R.color.bohelv));
			JSONObject json = this.owner.recommendList.optJSONObject(pos);
			Intent intent = new Intent(this.owner.activity, NewChannelActivity.class);
			// Integer.valueOf throws for an empty or non-numeric Value; the empty catch then skips
			// starting the activity and logging.
			intent.putExtra("channelId", Integer.valueOf(json.optString("Value")));
			intent.putExtra("channelName", json.optString("Key"));
			this.owner.activity.startActivity(intent);

			this.owner.activity.logCmfuEvent("RecommendViewCategory", "", String.valueOf(pos), json.optString("Value"), "", this.owner.activity.app.imei);
			
		}
		catch(Exception e) {
		}
	}
}
