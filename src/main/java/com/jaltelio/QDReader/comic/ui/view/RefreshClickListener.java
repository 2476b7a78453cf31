/*
 * Footer click listener that loads one more page of the chapter list: it shows the refreshing
 * text, then asks for the next page.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class RefreshClickListener
  implements View.OnClickListener
{
  final BuyChapterView outer;

  RefreshClickListener(BuyChapterView paramBuyChapterView)
  {
    this.outer = paramBuyChapterView;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.outer.footerNameText.setText(BuyChapterView.loadString(this.outer, R.string.drop_down_to_refresh_list_refreshing_tips));
    // pageIndex is advanced before requestPage is called. Each click therefore moves one page
    // further along.
    this.outer.pageIndex++;
    BuyChapterView.requestPage(this.outer);
  }
}
