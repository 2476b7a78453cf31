/*
 * Network callback for loading buy info. It reports progress codes 100, 200 and -200 to the
 * progress dialog, and on success parses the response text as JSON for handleBuyInfo.
 */
package com.jaltelio.QDReader.comic.ui;

import org.json.JSONException;
import org.json.JSONObject;

import com.jaltelio.QDReader.dao.NetworkCallback;

final class ComicBuyCallback extends NetworkCallback {
  final ComicBuyActivity activity;

  ComicBuyCallback(final ComicBuyActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onStart() {
    ComicBuyActivity.getProgressDialog(activity).setStatus(100);
  }

  @Override
  public final void onSuccess(final Object result) {
    ComicBuyActivity.getProgressDialog(activity).setStatus(200);
    if (result != null) {
      // A malformed response only prints a stack trace, so handleBuyInfo is skipped and
      // responseJson keeps its earlier value.
      try {
        activity.responseJson = new JSONObject(result.toString());
        ComicBuyActivity.handleBuyInfo(activity);
      } catch (final JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public final void onError(final int code) {
    ComicBuyActivity.getProgressDialog(activity).setStatus(-200);
  }
}
