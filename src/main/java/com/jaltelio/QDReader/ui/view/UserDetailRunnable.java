/*
 * Fetches user details through the owner's camera helper and posts the JSON result to the owner's
 * handler as message code 4.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class UserDetailRunnable implements Runnable {
   final UserCenterProfileView owner;

   UserDetailRunnable(UserCenterProfileView owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      JSONObject result = this.owner.cameraHelper.getUserDetail();
      Message message = new Message();
      message.what = 4;
      message.obj = result;
      this.owner.handler.sendMessage(message);
   }
}
