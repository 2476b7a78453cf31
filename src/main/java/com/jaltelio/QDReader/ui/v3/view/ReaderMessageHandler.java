/*
 * Dispatches reader messages by code, reaching the ReadingLayout's fields through its static
 * access methods. Code 1 finishes opening a book (re-layout, brightness, first-page help,
 * tracking), 3 redraws the page when idle, 4 advances auto-play, 5 reports a missing e-book and 8
 * reports bookmark upload or download outcomes. Unknown codes fall through to default and are
 * ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.paging.PageProvider;
import com.jaltelio.QDReader.util.DisplayHelper;

final class ReaderMessageHandler extends Handler{
  
  final ReadingLayout reader;
  
  ReaderMessageHandler(ReadingLayout readingLayout){
     this.reader = readingLayout;
  }

  /**
   * Lets the retry callbacks, which hold only this handler, reach the reader.
   */
  static ReadingLayout getReader(ReaderMessageHandler handler){
     return handler.reader;
  }

  @Override
  public final void handleMessage(Message msg)
  {
     switch (msg.what) {
     case 1: {// 打开书籍之后，重新布局
        // Sizes are updated before the page view is re-added at match-parent width and height (-1,
        // -1), so the new layout uses fresh dimensions.
        ReadingLayout.accessUpdateViewSize(reader);
        if (ReadingLayout.accessPageView(reader) != null) {
           // Removing all children first leaves the page view as the only child and avoids adding
           // a view that already has this parent.
           reader.removeAllViews();
           reader.addView(ReadingLayout.accessPageView(reader), -1, -1);
        }
        if (ReadingLayout.accessReaderMenu(reader) != null)
        {
           ReadingLayout.accessReaderMenu(reader).updateState();
        }
        ReadingLayout.accessRefreshPageView(reader);
        // Only when the system-brightness value is 0 is the reader's stored brightness applied to
        // the activity and then to its window.
        if (ReadingLayout.accessSystemBrightness(reader) == 0) {
           reader.getBrightnessController().applyBrightness(ReadingLayout.accessActivity(reader), ReadingLayout.accessBrightness(reader));
           reader.getBrightnessController();
           ReadingLayout.accessBrightnessController(reader).updateWindow(ReadingLayout.accessActivity(reader).getWindow());
        }
        
        if (reader.pageLoader != null && (reader.pageLoader instanceof PageProvider)) {
           int[] pageOffsets = reader.pageLoader.getPosition();
           // Both offsets at zero mean the book opens at its very start: the reader's help is
           // shown (once per install).
           if (pageOffsets != null && pageOffsets[0] == 0 && pageOffsets[1] == 0){
              ReadingLayout.showHelp(reader);
           }
        }
        
        // The read view is reset before tracking; the OpenBook event carries the book id, the book
        // name and the app channel.
        ReadingLayout.accessActivity(reader).resetReadView();
        // 打点统计
        ReadingLayout.accessActivity(reader).app.getTracker().trackActivity(ReadingLayout.accessActivity(reader));
        ReadingLayout.accessActivity(reader).logEvent("OpenBook", String.valueOf(ReadingLayout.accessBook(reader).bookId), "", "OpenBook", String.valueOf(ReadingLayout.accessBook(reader).bookName), ReadingLayout.accessActivity(reader).app.channel);
        break;
     }
     case 3: {// 复原
       // Redraws only if the page view and an unrecycled background bitmap exist, no flip is
       // running and the last animation is more than 2000 ms old; a message 1500 ms after an
       // animation is dropped. After redrawing, another refresh is posted 100 ms later.
       if (ReadingLayout.accessPageView(reader) != null && ReadingLayout.accessBackgroundBitmap(reader) != null && !ReadingLayout.accessPageView(reader).isAnimating() && !ReadingLayout.accessBackgroundBitmap(reader).isRecycled() && System.currentTimeMillis() - ReadingLayout.accessLastAnimationTime(reader) > 2000){
         ReadingLayout.accessRefreshPageView(reader);
         ReadingLayout.accessPostDelayedRefresh(reader, 100);
       }
        break;
     }
     case 4: {// 自动播放
        ReadingLayout.scrollStep(reader);
        break;
     }
     case 5: {// 电子书不存在
        ReadingLayout.accessShowToast(reader, "电子书不存在");
        break;
     }
     case 8: {// 上传，下载书签后
        // arg1 picks the operation, 20 for upload and 21 for download; arg2 gives the outcome,
        // where -1 stores a retry callback as pendingAction and starts login, and -2 reports a
        // network failure.
        switch(msg.arg1) {
           case 20: // 上传书签
              if (msg.arg2 == -1){
                 ReadingLayout.accessActivity(reader).pendingAction = new UploadRetryCallback(this);
                 ReadingLayout.accessActivity(reader).login();
              }else if (msg.arg2 == -2) {//上传错误
                 ReadingLayout.accessShowToast(reader, "上传失败，请检查网络");
              }else {
                 ReadingLayout.showMessageDialog(reader, "上传书签完成");
              }
              break;
           case 21: // 下载书签
              if (msg.arg2 == -1){
                 ReadingLayout.accessActivity(reader).pendingAction = new DownloadRetryCallback(this);
                 ReadingLayout.accessActivity(reader).login();
              }else if (msg.arg2 == -2) {
                 ReadingLayout.accessShowToast(reader, "下载失败，请检查网络");
              }else if (msg.arg2 == 0) {// 没有书签
                 ReadingLayout.accessShowToast(reader, "本书没有书签");
              }else {
                 // Any other arg2 is forwarded to handleMenuResult together with 0 and 1 before
                 // the success toast.
                 reader.handleMenuResult(msg.arg2, 0,1);
                 ReadingLayout.accessShowToast(reader, "下载书签完成");
              }
              break;
           default:
              break;
        }
        break;
     }
     default:
        break;
     }
  }
}
