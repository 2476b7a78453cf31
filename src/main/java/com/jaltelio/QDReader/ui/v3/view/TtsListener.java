package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.paging.ChapterPage;
import com.jaltelio.QDReader.tts.TtsCallback;

/**
 * Speaks sentence after sentence, moving to the next page or chapter when the current one runs
 * out.
 */
final class TtsListener implements TtsCallback{
  
  final ReadingLayout reader;

  TtsListener(ReadingLayout readingLayout){
     this.reader = readingLayout;
  }
  
  @Override
  public final void onError(String error) {
     reader.showToastStatic(error);
  }

  @Override
  public final void onComplete() {
     String sentence = reader.pageContent.getNextSentence();
     if (sentence == null) {// 当前页已播完，则播放下页
        // A ChapterPage not on its first page returns here without loading, so playback stops at
        // this point.
        if (!reader.checkChapterEnd()){
           if (reader.pageContent instanceof ChapterPage && reader.pageContent.getPageIndex() != 0)
              return;
           reader.loadNextChapter();
           return;
        }
        sentence = reader.pageContent.getNextSentence();
        reader.postDelayedRefresh(1000);
     }else if (!(reader.pageContent instanceof ChapterPage)){
        reader.checkChapterEnd();
        sentence = reader.pageContent.getNextSentence();
     }
     // A null sentence even after turning the page means the chapter is done.
     if (sentence == null)
        reader.loadNextChapter();
     else {
        reader.getTtsPlayer().speak(sentence);
        reader.refreshPage();
     }
  }

  @Override
  public final void onStart() {
     String sentence = reader.pageContent.getNextSentence();
     reader.getTtsPlayer().speak(sentence);
     reader.refreshPage();
     reader.onTtsStarted();
  }

}
