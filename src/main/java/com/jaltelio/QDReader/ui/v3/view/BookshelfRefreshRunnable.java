package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.util.DialogHelper;

/**
 * Refreshes the bookshelf through DialogHelper for the reader's activity.
 */
final class BookshelfRefreshRunnable implements Runnable{
  
  final ReadingLayout reader;

  BookshelfRefreshRunnable(ReadingLayout readingLayout){
     this.reader = readingLayout;
  }
  
  @Override
  public final void run(){
     DialogHelper.refreshBookshelf(reader.getActivity());
  }

}
