/*
 * Runs off the UI thread to fetch the book's recommendation info. It stores the result, which may
 * be null, in the owner's recommendData and then sends message 1 so RecommendHandler handles it on
 * the handler's thread.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.analytics.ApiClient;

final class LoadRecommendTask implements Runnable {
  final LastPageRecommendView owner;

  LoadRecommendTask(LastPageRecommendView paramLastPageRecommendView) {
    owner = paramLastPageRecommendView;
  }
  
  @Override
  public final void run() {
    ApiClient apiClient = new ApiClient(owner.activity);
    owner.recommendData = apiClient.getBookInfo(owner.bookId);
    owner.handler.sendEmptyMessage(1);
  }
}
