/*
 * Runnable that calls searchKeywordIfAllowed on the adapter's activity; that activity must be a
 * BookStoreSearchActivity or the cast fails.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.BookStoreSearchActivity;

final class SearchRunnable
implements Runnable
{
 final BookSearchAdapter owner;
 
 SearchRunnable(BookSearchAdapter paramBookSearchAdapter)
 {
   this.owner = paramBookSearchAdapter;
 }
 
 @Override
 public final void run()
 {
   ((BookStoreSearchActivity)BookSearchAdapter.getActivity(this.owner)).searchKeywordIfAllowed();
 }
}
