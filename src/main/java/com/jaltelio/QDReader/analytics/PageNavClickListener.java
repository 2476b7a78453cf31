/*
 * Click handler that moves a PageNavListener forward by calling its onNext and then clicking the
 * next button it exposes.
 */
package com.jaltelio.QDReader.analytics;

import android.view.View;

final class PageNavClickListener
  implements View.OnClickListener
{
  final PageNavListener pageNavListener;

  PageNavClickListener(PageNavListener paramPageNavListener)
  {
    this.pageNavListener = paramPageNavListener;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.pageNavListener.onNext();
    // Runs after onNext, so the button is clicked once onNext has returned.
    PageNavListener.getNextButton(this.pageNavListener).click();
  }
}
