/*
 * Stored as the activity's pendingAction when a bookmark download reply sets login; running it
 * calls applyTheme on the handler's reader.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.ActionCallback2;

final class DownloadRetryCallback implements ActionCallback2 {
  final ReaderMessageHandler handler;

  DownloadRetryCallback(ReaderMessageHandler readerMessageHandler){
     this.handler = readerMessageHandler;
  }

  @Override
  public final void onAction()
  {
     ReaderMessageHandler.getReader(handler).applyTheme();
  }

}
