/*
 * Becomes the activity's pending action when a submission reports Result -1 and login is started;
 * running it calls the owner's load rather than submitting again.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.ActionCallback2;

final class SubmitRetryCallback implements ActionCallback2 {
  final RecommendHandler handler;

  SubmitRetryCallback(RecommendHandler paramRecommendHandler) {
    handler = paramRecommendHandler;
  }
  
  @Override
  public final void onAction() {
    RecommendHandler.getOwner(handler).load();
  }
}
