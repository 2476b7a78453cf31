/*
 * Receives completion messages from the background tasks on the owning view's thread and turns the
 * stored recommendData into UI: message 1 follows a load and message 2 follows a submission. In
 * both cases Result -1 starts login with a retry callback, any other negative Result toasts the
 * server's Message, a null response toasts a network error, and success updates the panel.
 * Messages are ignored once the activity is finishing.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

final class RecommendHandler extends Handler {
  final LastPageRecommendView owner;

  RecommendHandler(LastPageRecommendView paramOwner) {
    owner = paramOwner;
  }

  static LastPageRecommendView getOwner(RecommendHandler paramHandler) {
    return paramHandler.owner;
  }
  
  @Override
  public final void handleMessage(Message paramMessage) {
    // Returning early keeps views and toasts from being touched on a screen that is closing.
    if (owner.activity.isFinishing())
      return; 
    if (paramMessage.what == 1) {
      Logger.log("33333333");
      owner.loadingView.setVisibility(8);
      try {
        // The -1 check needs the null guard because it runs before the null branch; a missing
        // Result key throws and is shown as a network failure.
        if (owner.recommendData != null && owner.recommendData.getInt("Result") == -1) {
          owner.activity.pendingAction = new LoadRetryCallback(this);
          owner.activity.login();
        } else if (owner.recommendData == null) {
          // Toast duration 1 is LENGTH_LONG.
          Toast.makeText(owner.activity, owner.activity.getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
        } else if (owner.recommendData.getInt("Result") < 0) {
          Toast.makeText(owner.activity, owner.recommendData.getString("Message"), 1).show();
        } else {
          owner.showRecommend();
        } 
      } catch (Exception exception) {
        exception.printStackTrace();
        Toast.makeText(owner.activity, owner.activity.getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
      } 
      return;
    } 
    if (paramMessage.what == 2) {
      owner.loadingView.setVisibility(8);
      try {
        if (owner.recommendData == null) {
          Toast.makeText(owner.activity, owner.activity.getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
        } else if (owner.recommendData.getInt("Result") == -1) {
          owner.activity.pendingAction = new SubmitRetryCallback(this);
          owner.activity.login();
        } else if (owner.recommendData.getInt("Result") < 0) {
          Toast.makeText(owner.activity, owner.recommendData.getString("Message"), 1).show();
        } else {
          // On success the container reappears, the activity gets the reply for its notice, a
          // success toast shows, and load is called.
          owner.containerView.setVisibility(0);
          owner.activity.showMztNotice(owner.recommendData, owner.activity);
          Toast.makeText(owner.activity, owner.activity.getString(R.string.tijiao_success), 1).show();
          owner.load();
        } 
      } catch (Exception exception) {
        exception.printStackTrace();
        Toast.makeText(owner.activity, owner.activity.getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
      } 
    } 
  }
}
