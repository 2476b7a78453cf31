/*
 * Uploads an avatar image file through the owner's camera helper and passes the JSON response to
 * the owner's handler as message code 5. The bitmap travels in the message's data bundle under
 * "Bitmap", so whatever handles code 5 gets both the server result and the image.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class AvatarUploadRunnable implements Runnable {
   final UserCenterProfileView owner;
   private final String filePath;
   private final Bitmap bitmap;

   AvatarUploadRunnable(UserCenterProfileView owner, String filePath, Bitmap bitmap) {
      this.owner = owner;
      this.filePath = filePath;
      this.bitmap = bitmap;
   }

   @Override
   public final void run() {
      ArrayList params = new ArrayList();
      BasicNameValuePair fileParam = new BasicNameValuePair("file", this.filePath);
      params.add(fileParam);
      // The file path is sent twice: as the "file" form parameter and as the upload source.
      JSONObject result = this.owner.cameraHelper.upload(params, this.filePath);
      Bundle data = new Bundle();
      Bitmap image = this.bitmap;
      data.putParcelable("Bitmap", image);
      Message message = new Message();
      message.what = 5;
      message.obj = result;
      message.setData(data);
      this.owner.handler.sendMessage(message);
   }
}
