package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.ActionCallback2;

 /**
  * Runs after login for a failed submit, but it calls the load, not the submit.
  */
 final class EvaluateSubmitRetryCallback implements ActionCallback2
 {
	 final EvaluateHandler handler;

	 EvaluateSubmitRetryCallback(EvaluateHandler handler)
	 {

		 this.handler = handler;
	 }

	 @Override
	 public final void onAction()
	 {
		 EvaluateHandler.getOwner(this.handler).loadEvaluate();
	 }
 }
