/*
 * Network callback that parses the response string and stores its Data object as the owner's
 * bookInfo. It also caches the JSON text, rebinds the view, and then hands off to the base
 * onResponse.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ShowBookDataCallback extends NetworkCallback
{
  final ShowComicDetailView owner;

  ShowBookDataCallback(ShowComicDetailView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onResponse(Object resp) {
    // Shown before parsing, so the controls are visible even when the response fails to parse.
    this.owner.controlLayout.setVisibility(0);
    try {
      // The response must be a String, or this cast throws ClassCastException outside the
      // JSONException catch.
      JSONObject json = new JSONObject((String)resp);
      this.owner.bookInfo = json.getJSONObject("Data");
      Logger.cacheJson(json.toString());
      this.owner.bindBookInfo();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Runs whether or not parsing succeeded.
    super.onResponse(resp);
  }
}
