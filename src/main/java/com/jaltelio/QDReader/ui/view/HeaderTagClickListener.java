/*
 * Turns a tap on a header tag into a store search: the tapped text becomes the KeyWord extra,
 * ClickFrom is set to showbook_main, and the owner's activity starts BookStoreSearchActivity.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BookStoreSearchActivity;

final class HeaderTagClickListener
  implements android.view.View.OnClickListener
{

  HeaderTagClickListener(ShowBookHeaderView showbookheaderview)
  {
    super();
    owner = showbookheaderview;
  }

  @Override
  public final void onClick(View view)
  {
    // The clicked view must be a TextView; any other view throws ClassCastException.
    TextView textview = (TextView)view;
    // Tag clicks are on unless the stored value is exactly "0"; a missing value also counts as
    // enabled.
    if(!"0".equals(owner.dataManager.getValue("IsTagClick")))
    {
      Intent intent = new Intent(owner.activity, BookStoreSearchActivity.class);
      intent.putExtra("KeyWord", textview.getText().toString());
      intent.putExtra("ClickFrom", "showbook_main");
      owner.activity.startActivity(intent);
    }
  }

  final ShowBookHeaderView owner;
}
