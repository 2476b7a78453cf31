/*
 * Drives text-to-speech one sentence at a time: start speaks the loader's first sentence, and each
 * finished sentence fetches the next, trying the next page when the current one runs out. Errors
 * appear as toasts.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.paging.ChapterPage;
import com.jaltelio.QDReader.tts.TtsUiCallback;

final class TtsListener implements TtsUiCallback{
  
  final ReadingLayout reader;

  TtsListener(ReadingLayout readingLayout){
     this.reader = readingLayout;
  }
  
  @Override
  public final void onError(String error) {
     ReadingLayout.accessShowToast(reader, error);
  }

  @Override
  public final void onComplete() {
     String sentence = reader.pageLoader.getNextSentence();
     if (sentence == null) {// 当前页已播完，则播放下页
        // If accessShouldShowLastPage is false, a ChapterPage loader past page 0 stops silently
        // and other loaders call showBookmarks; if true, the next sentence is retried and a
        // refresh is posted after 1000 ms.
        if (!ReadingLayout.accessShouldShowLastPage(reader)){
           if (reader.pageLoader instanceof ChapterPage && reader.pageLoader.getPageIndex() != 0)
              return;
           reader.showBookmarks();
           return;
        }
        sentence = reader.pageLoader.getNextSentence();
        ReadingLayout.accessPostDelayedRefresh(reader, 1000);
     }
     // Still no sentence after the retry means the text has ended, so showBookmarks is called
     // instead of speaking.
     if (sentence == null)
        reader.showBookmarks();
     else {
        ReadingLayout.accessTtsPlayer(reader).speak(sentence);
        ReadingLayout.accessRefreshPageView(reader);
     }
  }

  @Override
  public final void onStart() {
     String sentence = reader.pageLoader.getNextSentence();
     ReadingLayout.accessTtsPlayer(reader).speak(sentence);
     ReadingLayout.accessRefreshPageView(reader);
     ReadingLayout.markDelayedPageCheck(reader);
  }

}
