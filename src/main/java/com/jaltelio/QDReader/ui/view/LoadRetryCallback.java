/*
 * Becomes the activity's pending action when a load reports Result -1 and login is started;
 * running it repeats the owner's load.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.ActionCallback2;

final class LoadRetryCallback implements ActionCallback2 {
  final RecommendHandler handler;

  LoadRetryCallback(RecommendHandler paramRecommendHandler) {
    handler = paramRecommendHandler;
  }
  
  @Override
  public final void onAction() {
    RecommendHandler.getOwner(handler).load();
  }
}
