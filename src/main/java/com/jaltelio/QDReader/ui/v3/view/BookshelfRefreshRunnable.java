package com.jaltelio.QDReader.ui.v3.view;

/**
 * Refreshes the reader's book from the server (its shelf entry), as a chapter download does.
 */
final class BookshelfRefreshRunnable implements Runnable{
  
  final ReadingLayout reader;

  BookshelfRefreshRunnable(ReadingLayout readingLayout){
     this.reader = readingLayout;
  }
  
  @Override
  public final void run(){
     ReadingLayout.accessActivity(reader).loadInBackground();
  }

}
