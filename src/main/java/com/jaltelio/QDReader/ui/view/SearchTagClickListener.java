/*
 * Tag click listener that opens BookStoreSearchActivity with the tapped tag's text as KeyWord and
 * a fixed ClickFrom value, unless the owner's coverLoader reports IsTagClick as "0".
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BookStoreSearchActivity;

final class SearchTagClickListener
  implements View.OnClickListener
{
  final ShowComicDetailView owner;

  SearchTagClickListener(ShowComicDetailView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View paramView) {
    // The listener must be attached only to TextViews, or this cast throws ClassCastException.
    TextView localTextView = (TextView)paramView;
    // Only the exact string "0" blocks the search; a null or any other value lets it open.
    if ("0".equals(this.owner.coverLoader.getString("IsTagClick")))
      return;
    Intent localIntent = new Intent(this.owner.activity, BookStoreSearchActivity.class);
    localIntent.putExtra("KeyWord", localTextView.getText().toString());
    localIntent.putExtra("ClickFrom", "showbook_main");
    this.owner.activity.startActivity(localIntent);
  }
}
