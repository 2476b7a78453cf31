/*
 * Settles the page view: a flip animation still running is cancelled first, then the page view is
 * refreshed.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class DelayedCheckRunnable implements Runnable{
  
  final ReadingLayout reader;

  DelayedCheckRunnable(ReadingLayout readingLayout){
     this.reader = readingLayout;
  }

  @Override
  public final void run(){
     if (ReadingLayout.accessPageView(reader).isAnimating()) {
        ReadingLayout.accessPageView(reader).onFlipCancel();
     }
     ReadingLayout.accessRefreshPageView(reader);
  }

}
