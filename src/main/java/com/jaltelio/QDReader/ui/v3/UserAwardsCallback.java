/*
 * Parses the user awards response into the read-history activity. On Result 0 it stores the
 * UserAwards array as the history list; otherwise it shows a load-failure toast. In both cases it
 * hides the loading view and refreshes the screen.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.Toast;

import com.jaltelio.QDReader.dao.RequestCallback;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class UserAwardsCallback extends RequestCallback {
   UserAwardsCallback(MyReadHistoryActivity activity) {
      this.activity = activity;
   }

   final MyReadHistoryActivity activity;

   @Override
   public final void onSuccess(Object obj) {
      try {
         activity.statsJson = new JSONObject(obj.toString());
         // getInt throws when Result is missing or not numeric. The catch below then swallows the
         // error, so the loading view stays visible and no refresh happens.
         if (activity.statsJson == null || activity.statsJson.getInt("Result") != 0) {
            Toast.makeText(this.activity, activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo), 0).show();
         } else {
            activity.historyList = activity.statsJson.optJSONArray("UserAwards");
         }

         // 8 is View.GONE.
         activity.loadingView.setVisibility(8);
         activity.updateView();
      } catch (Exception e) {
      }

   }

   @Override
   public final void onError(int errorCode) {
      // Only a toast is shown here; the loading view is not hidden and the view is not refreshed.
      Toast.makeText(this.activity, activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo), 0).show();
   }
}
