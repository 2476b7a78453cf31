package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.paging.BasePageLoader;
import com.jaltelio.QDReader.util.DisplayHelper;

/**
 * Dispatches reader events by msg.what: 1 after a book opens, 3 restore, 4 auto-scroll tick, 5
 * missing book, 8 bookmark upload or download result.
 */
final class ReaderMessageHandler extends Handler{
  
  final ReadingLayout reader;
  
  ReaderMessageHandler(ReadingLayout readingLayout){
     this.reader = readingLayout;
  }

  static ReadingLayout getReader(ReaderMessageHandler handler){
     return handler.reader;
  }

  @Override
  public final void handleMessage(Message msg)
  {
     switch (msg.what) {
     case 1: {// 打开书籍之后，重新布局
        reader.resetLayout();
        if (reader.getPageView() != null) {
           reader.removeAllViews();
           reader.addView(reader.getPageView(), -1, -1);
        }
        if (reader.getReaderMenu() != null)
        {
           reader.getReaderMenu().refreshMenu();
        }
        reader.refreshLayout();
        if (reader.getPageState() == 0) {
           reader.getDialogHelper().showDialog(reader.getActivity(), reader.getDialogMessage());
           reader.getDialogHelper();
           DisplayHelper.keepScreenOn(reader.getActivity().getWindow());
        }
        
        if (reader.pageContent != null && (reader.pageContent instanceof BasePageLoader)) {
           int[] pageOffsets = reader.pageContent.getPageOffsets();
           // Both offsets at zero mean the first page of the content, so any leftover touch state
           // is dropped.
           if (pageOffsets != null && pageOffsets[0] == 0 && pageOffsets[1] == 0){
              reader.clearTouchState();
           }
        }
        
        reader.getActivity().updateTheme();
        // 打点统计
        reader.getActivity().app.getTracker().trackActivity(reader.getActivity());
        // Book id and name go through String.valueOf, so a null name is logged as "null" rather
        // than throwing.
        reader.getActivity().logEvent("OpenBook", String.valueOf(reader.getBook().bookId), "", "OpenBook", String.valueOf(reader.getBook().bookName), reader.getActivity().app.channel);
        break;
     }
     case 3: {// 复原
       // Redraws only when the page view is idle, the background bitmap is still usable and more
       // than 2000 ms have passed since the last animation.
       if (reader.getPageView() != null && reader.getBackgroundBitmap() != null && !reader.getPageView().isAnimating() && !reader.getBackgroundBitmap().isRecycled() && System.currentTimeMillis() - reader.getLastAnimationTime() > 2000){
         reader.updatePageBitmap();
         reader.postDelayedRefresh(100);
       }
        break;
     }
     case 4: {// 自动播放
        reader.autoScrollTick();
        break;
     }
     case 5: {// 电子书不存在
        reader.showToastStatic("电子书不存在");
        break;
     }
     case 8: {// 上传，下载书签后
        switch(msg.arg1) {
           case 20: // 上传书签
              // arg2 of -1 means login is needed: the retry is stored as pendingAction before
              // login starts, so it is in place when login finishes.
              if (msg.arg2 == -1){
                 reader.getActivity().pendingAction = new UploadRetryCallback(this);
                 reader.getActivity().login();
              }else if (msg.arg2 == -2) {//上传错误
                 reader.showToastStatic("上传失败，请检查网络");
              }else {
                 reader.showSuccessMessage("上传书签完成");
              }
              break;
           case 21: // 下载书签
              if (msg.arg2 == -1){
                 reader.getActivity().pendingAction = new DownloadRetryCallback(this);
                 reader.getActivity().login();
              }else if (msg.arg2 == -2) {
                 reader.showToastStatic("下载失败，请检查网络");
              }else if (msg.arg2 == 0) {// 没有书签
                 reader.showToastStatic("本书没有书签");
              }else {
                 reader.loadBookmark(msg.arg2, 0,1);
                 reader.showToastStatic("下载书签完成");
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
