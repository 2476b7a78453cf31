/*
 * Calls the owner's login helper check-in and hands the JSON result to the owner's handler as
 * message code 3.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class UserCenterDataRunnable implements Runnable {
   final UserCenterProfileView owner;

   UserCenterDataRunnable(UserCenterProfileView owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      JSONObject result = this.owner.loginHelper.checkIn();
      Message message = new Message();
      message.what = 3;
      message.obj = result;
      this.owner.handler.sendMessage(message);
   }
}
