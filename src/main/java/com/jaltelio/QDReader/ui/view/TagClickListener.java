/*
 * Opens a category when a tag view is clicked: the view's tag is cast to a JSONObject and passed
 * to openCategory on the adapter's host field.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import org.json.JSONObject;

final class TagClickListener implements View.OnClickListener {
  final BookStoreCategoryAdapter host;
  
  TagClickListener(@SuppressWarnings("hiding") final BookStoreCategoryAdapter host) {
    this.host = host;
  }

  @Override
  public final void onClick(View paramView) {
    JSONObject localJSONObject = (JSONObject)paramView.getTag();
    host.host.openCategory(localJSONObject);
  }
}
