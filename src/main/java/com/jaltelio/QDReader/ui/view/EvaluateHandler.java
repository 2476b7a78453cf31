/*
 * Turns the results of the background load task (message 1) and submit task (message 2) into UI
 * changes, reading the response from the owner's evaluateResult. Once the activity is finishing,
 * it does nothing. Otherwise both branches hide the loading view and then pick an outcome. A null
 * result gives a network-failure toast. Result -1 stores a retry callback as the activity's
 * pending action and starts login. Any other negative Result shows the server's Message text.
 * Anything else shows the evaluation, or confirms the submit.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

 final class EvaluateHandler extends Handler {
	 final LastPageEvaluateView owner;

	 EvaluateHandler(LastPageEvaluateView owner) {
		 this.owner = owner;
	 }



	 /**
	  * Static accessor that the retry callbacks use to reach the view through the handler they
	  * hold.
	  */
	 static LastPageEvaluateView getOwner(EvaluateHandler handler)
	 {

		 return handler.owner;
	 }

	 @Override
	 public final void handleMessage(Message msg) {
		 // Checked first, so no toast or login is started for an activity that is closing.
		 if (!owner.activity.isFinishing()) {
			 if (msg.what == 1) {
				 // Hidden before the result is examined, so the spinner goes away on every
				 // outcome, including a thrown exception.
				 owner.loadingView.setVisibility(8);
				 try {
					 if ((owner.evaluateResult != null) && (owner.evaluateResult.getInt("Result") == -1)) {
						 // Once login completes, this callback calls loadEvaluate on the owner.
						 owner.activity.pendingAction = new EvaluateRetryCallback(this);

						 owner.activity.login();
					 }

					 else if (owner.evaluateResult == null) {
						 Toast.makeText(owner.activity, owner.activity.getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
					 }

					 else if (owner.evaluateResult.getInt("Result") < 0)
						 Toast.makeText(owner.activity, owner.evaluateResult.getString("Message"), 1).show();
					 else
						 owner.showEvaluate();
				 }
				 catch (Exception e)
				 {
					 // getInt and getString throw JSONException when Result or Message is missing
					 // or has the wrong type. That, like any other exception, ends in the same
					 // failure toast as a null result.
					 e.printStackTrace();
					 Toast.makeText(owner.activity, owner.activity.getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
				 }

			 }
			 else if (msg.what == 2) {
				 owner.loadingView.setVisibility(8);
				 try {
					 // Unlike message 1, the null test comes before the -1 test here; both orders
					 // keep getInt from being called on null.
					 if (owner.evaluateResult == null) {
						 Toast.makeText(owner.activity, owner.activity.getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
					 }

					 else if (owner.evaluateResult.getInt("Result") == -1) {
						 // This callback reschedules an EvaluateSubmitTask once login completes,
						 // reusing the book fields already stored on the owner.
						 owner.activity.pendingAction = new EvaluateSubmitRetryCallback(this);

						 owner.activity.login();
					 }

					 else if (owner.evaluateResult.getInt("Result") < 0)
						 Toast.makeText(owner.activity, owner.evaluateResult.getString("Message"), 1).show();
					 else {
						 owner.containerView.setVisibility(0);
						 owner.loadEvaluate();
						 owner.activity.showMztNotice(owner.evaluateResult, owner.activity);

						 Toast.makeText(owner.activity, owner.activity.getString(R.string.tijiao_success), 1).show();
					 }
				 }
				 catch (Exception e)
				 {
					 // Same fallback as in message 1: any parse or UI exception is logged and
					 // reported as a failed load.
					 e.printStackTrace();
					 Toast.makeText(owner.activity, owner.activity.getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
				 }
			 }
		 }
	 }
 }
