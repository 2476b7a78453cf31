package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.ActionCallback2;

/**
 * Retries the bookmark upload once login completes.
 */
final class UploadRetryCallback implements ActionCallback2 {
  final ReaderMessageHandler handler;

  UploadRetryCallback(ReaderMessageHandler readerMessageHandler){
     this.handler = readerMessageHandler;
  }

  @Override
  public final void onAction()
  {
    ReaderMessageHandler.getReader(handler).downloadCurrentChapter();
  }

}
