/*
 * Loads user info through the owner's login helper, logs the raw JSON, and delivers it to the
 * owner's handler as message code 1.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.util.Logger;

import org.json.JSONObject;

final class UserInfoRunnable implements Runnable {
   final UserCenterProfileView owner;

   UserInfoRunnable(UserCenterProfileView owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      JSONObject result = this.owner.loginHelper.getUserInfo();
      // The result is concatenated into the log text, so a null result is logged as "null".
      Logger.info("------json----getUserInfo" + result);
      Logger.info("------BookStore_UserCenter_Profile----" + "getUserInfo");
      Message message = new Message();
      message.what = 1;
      message.obj = result;
      this.owner.handler.sendMessage(message);
   }
}
