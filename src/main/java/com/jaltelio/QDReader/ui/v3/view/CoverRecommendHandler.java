/*
 * Processes messages for the recommend view. A message with what 0 carries a response JSONObject,
 * which is stored on the host. If its Result is 0, the CoverBookList and RecommendList arrays
 * replace the host's gallery and book arrays, and the gallery is built before the book list is
 * updated. Any other what value is ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

final class CoverRecommendHandler
  extends Handler
{
  final BookStoreRecommendView host;
  
  CoverRecommendHandler(BookStoreRecommendView paramBookStoreRecommendView)
  {
    this.host = paramBookStoreRecommendView;
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 0: 
      this.host.currentJson = (JSONObject)paramMessage.obj;
      try
      {
        // getInt and getJSONArray throw when a key is missing, and the catch only prints the
        // trace. If RecommendList is absent, galleryArray has already been replaced but neither
        // build step runs.
        if ((this.host.currentJson != null) && (this.host.currentJson.getInt("Result") == 0))
        {
          if ((this.host.galleryArray != null) && (this.host.galleryArray.length() > 0)) {
            this.host.galleryArray = new JSONArray();
          }
          this.host.galleryArray = this.host.currentJson.getJSONArray("CoverBookList");
          if ((this.host.bookArray != null) && (this.host.bookArray.length() > 0)) {
            this.host.bookArray = new JSONArray();
          }
          this.host.bookArray = this.host.currentJson.getJSONArray("RecommendList");
          BookStoreRecommendView.buildGallery(this.host);
          BookStoreRecommendView.updateBookList(this.host);
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }
}
