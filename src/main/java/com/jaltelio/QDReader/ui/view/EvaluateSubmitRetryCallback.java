package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.PendingAction;

 /**
  * Runs after login for a failed submit, but it calls the load, not the submit.
  */
 final class EvaluateSubmitRetryCallback implements PendingAction
 {
	 final EvaluateHandler handler;

	 EvaluateSubmitRetryCallback(EvaluateHandler handler)
	 {

		 this.handler = handler;
	 }

	 @Override
	 public final void onRetry()
	 {
		 EvaluateHandler.getOwner(this.handler).loadEvaluate();
	 }
 }
