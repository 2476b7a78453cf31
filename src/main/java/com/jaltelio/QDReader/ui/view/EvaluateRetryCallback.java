package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.PendingAction;

 /**
  * After login, runs the load again through the handler's owner.
  */
 final class EvaluateRetryCallback implements PendingAction
 {
	 final EvaluateHandler handler;

	 EvaluateRetryCallback(EvaluateHandler handler)
	 {

		 this.handler = handler;
	 }

	 @Override
	 public final void onRetry()
	 {
		 EvaluateHandler.getOwner(this.handler).loadEvaluate();
	 }
 }
