/*
 * Handles message 1 for the charge log screen. It hides the loading view, then either shows a
 * network-failure toast when arg1 is -1, or reads msg.obj as a JSONArray of records. Each record
 * is appended to the activity's logs, and activity.data keeps the record with the soonest
 * ExpiredTime that is still in the future. The list view is then shown and updateView is called; a
 * parsing exception shows a long failure toast instead.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChargeLogHandler extends Handler {
    final BookStore_UserCenter_ChargeLogActivity activity;

    ChargeLogHandler(final BookStore_UserCenter_ChargeLogActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        case 1:
            activity.loadingLayout.setVisibility(View.GONE);
            if (msg.arg1 == -1) {
                activity.loadingLayout.setVisibility(View.GONE);
                activity.toaster.showToast(activity,
                        activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo),
                        Toast.LENGTH_SHORT);
            } else {
                JSONArray records;
				try {
					records = (JSONArray) msg.obj;
					// logs is created once and never cleared here, so each message adds to the
					// records already held.
					if(activity.logs==null){
						activity.logs = new ArrayList<JSONObject>();
					}
					for(int i=0;i<records.length();i++){
						
						JSONObject obj = records.getJSONObject(i);

							long expire = obj.optLong("ExpiredTime");
							if(expire>System.currentTimeMillis()){
								if(activity.data==null){
									activity.data=obj;
								}else{
									
									// Example: future expiries of now+5000 then now+3000 leave
									// data on the now+3000 record.
									if(expire<activity.data.optLong("ExpiredTime")){
										activity.data=obj;
									}
								}
							}
							 activity.logs.add(obj);
						
					}
					activity.listView.setVisibility(View.VISIBLE);
					BookStore_UserCenter_ChargeLogActivity.updateView(activity);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(activity,  activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_LONG).show();
				}
            }
            break;
        }
    }
}
