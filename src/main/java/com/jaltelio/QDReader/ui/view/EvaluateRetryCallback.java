/*
 * Pending action for a load that returned Result -1; it calls the owner's loadEvaluate, which
 * starts a fetch only while evaluateResult is null.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.ActionCallback2;

 final class EvaluateRetryCallback implements ActionCallback2
 {
	 final EvaluateHandler handler;

	 EvaluateRetryCallback(EvaluateHandler handler)
	 {

		 this.handler = handler;
	 }

	 @Override
	 public final void onAction()
	 {
		 EvaluateHandler.getOwner(this.handler).loadEvaluate();
	 }
 }
