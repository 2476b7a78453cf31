/*
 * Runs off the UI thread to post the submission built from fields that setRecommendData stored. It
 * replaces the owner's recommendData with the server's reply and sends message 2 for
 * RecommendHandler.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.analytics.ApiClient;

final class SubmitRecommendTask implements Runnable {
  final LastPageRecommendView owner;

  SubmitRecommendTask(LastPageRecommendView paramLastPageRecommendView) {
    owner = paramLastPageRecommendView;
  }
  
  @Override
  public final void run() {
    ApiClient apiClient = new ApiClient(owner.activity);
    // The reply overwrites any loaded data, so showRecommend and getShareJson see this response
    // from then on.
    owner.recommendData = apiClient.postBookComment(owner.bookId, owner.bookName, owner.bookType, owner.authorName, owner.authorId, owner.totalCount, owner.pageSize, owner.bookTitle, owner.isLoading, owner.pageIndex);
    owner.handler.sendEmptyMessage(2);
  }
}
