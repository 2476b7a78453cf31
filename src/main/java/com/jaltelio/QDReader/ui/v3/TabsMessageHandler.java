/*
 * Processes the channel-tab response on the handler's thread. Only what 0 is acted on, with the
 * response JSON carried in obj.
 */
package com.jaltelio.QDReader.ui.v3;
import com.jaltelio.QDReader.util.Logger;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

final class TabsMessageHandler extends Handler {
   TabsMessageHandler(NewChannelActivity activity) {
      this.activity = activity;
   }

   final NewChannelActivity activity;

   @Override
   public final void handleMessage(Message msg) {
      switch(msg.what) {
         case 0:
            JSONObject obj = (JSONObject)msg.obj;
            // A null response is ignored without any feedback.
            if (obj != null) {
               String message = obj.optString("Message");
               // A non-zero Result shows the server's Message as a short toast (duration 0) and
               // leaves the existing tabs unchanged.
               if (obj.optInt("Result") != 0) {
                  Toast.makeText(this.activity, message, 0).show();
               } else {
                  // The tabs are reset to an empty array first, so a response without Tabs loads
                  // no channels instead of keeping the old ones. If Tabs is present but not an
                  // array, optJSONArray makes the tabs null.
                  activity.tabsJson = new JSONArray();
                  if (obj.has("Tabs")) {
                     activity.tabsJson = obj.optJSONArray("Tabs");
                     com.jaltelio.QDReader.util.Logger.debug("Tabs === " + activity.tabsJson);
                  }

                  // Channels are loaded only after the tabs have been replaced.
                  com.jaltelio.QDReader.ui.v3.NewChannelActivity.loadChannels(this.activity);
               }
            }
            break;
      }

   }
}
