package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.ActionCallback2;

 /**
  * Runs after login for a failed submit and sends the submit again.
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
		 EvaluateHandler.getOwner(this.handler).activity.runInBackground(new EvaluateSubmitTask(EvaluateHandler.getOwner(this.handler)));
	 }
 }
