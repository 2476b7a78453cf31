/*
 * Handles the reply of the interaction-list request. Message 0 carries a JSONObject: on success
 * its Data array replaces the owning view's list and the list is redrawn. On failure a toast asks
 * the user to check the network. Other message codes are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class DashangHandler extends Handler {
	final DashangView owner;
	DashangHandler(DashangView owner) {
		this.owner = owner;
	}
    @Override
    public final void handleMessage(Message msg)
    {
		switch (msg.what) {
		case 0: {
			JSONObject json = (JSONObject) msg.obj;
			try {
				// A missing Result key makes getInt throw, so the catch below shows the same
				// failure toast.
				if (json == null || json.getInt("Result") != 0) {
					Toast.makeText(owner.activity,
							owner.activity.getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
					return;
				}
				
				owner.dataList = json.optJSONArray("Data");

				DashangView.refreshList(owner);
			} catch (Exception exj) {
				exj.printStackTrace();
				Toast.makeText(owner.activity,
						owner.activity.getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
			}
			break;
		}
		}

    }
}
