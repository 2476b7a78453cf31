/*
 * Forwards the tabs JSON response to the activity's handler as a Message with what 0 and the JSON
 * as obj, so it is processed on the handler's thread.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONObject;

final class TabsResultCallback implements com.jaltelio.QDReader.ui.v3.view.JsonHandler {
   TabsResultCallback(NewChannelActivity activity) {
      this.activity = activity;
   }

   final NewChannelActivity activity;

   @Override
   public final void onJson(JSONObject json) {
      Message message = new Message();
      message.what = 0;
      message.obj = json;
      activity.handler.sendMessage(message);
   }
}
