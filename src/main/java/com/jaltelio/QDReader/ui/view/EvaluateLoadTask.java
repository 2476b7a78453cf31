/*
 * Background job that fetches evaluation data for the owner's tagColor, stores it in
 * evaluateResult and posts message 1, so EvaluateHandler handles it on the handler's thread.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.analytics.ApiClient;

 final class EvaluateLoadTask
   implements Runnable
 {
   final LastPageEvaluateView owner;

   EvaluateLoadTask(LastPageEvaluateView owner)
   {
     this.owner = owner;
   }

   @Override
   public final void run()
   {
     ApiClient client = new ApiClient(this.owner.activity);
     // A null return reaches the handler as a load failure.
     this.owner.evaluateResult = client.getBookInfo(this.owner.tagColor);

     this.owner.uiHandler.sendEmptyMessage(1);
   }
 }
