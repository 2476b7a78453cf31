/*
 * Background job that posts the owner's stored book fields, together with tagColor, through
 * ApiClient. It writes the response to evaluateResult and then sends message 2, so EvaluateHandler
 * reports success or failure.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.analytics.ApiClient;

 final class EvaluateSubmitTask
   implements Runnable
 {
   final LastPageEvaluateView owner;

   EvaluateSubmitTask(LastPageEvaluateView owner)
   {
     this.owner = owner;
   }

   @Override
   public final void run()
   {
     ApiClient client = new ApiClient(this.owner.activity);
     // Runs off the UI thread and reads the owner's fields directly, so they must be set before
     // the task is scheduled; setBookInfo assigns them first and schedules the task last.
     this.owner.evaluateResult = client.postBookComment(this.owner.tagColor, this.owner.bookName, this.owner.bookId, this.owner.author, this.owner.commentCount, this.owner.chapterCount, this.owner.wordCount, this.owner.cover, this.owner.status, this.owner.extraParam);

     this.owner.uiHandler.sendEmptyMessage(2);
   }
 }
