/*
 * Adapts LastPageEvaluateView to ShareDataProvider, so the review panel can read the view's latest
 * server response and pass book details back for a background submit.
 */
package com.jaltelio.QDReader.ui.view;

import org.json.JSONObject;

 final class EvaluateDataProvider
   implements ShareDataProvider
 {
   final LastPageEvaluateView owner;

   EvaluateDataProvider(LastPageEvaluateView owner)
   {
     this.owner = owner;
   }

   @Override
   public final JSONObject getShareJson()
   {
     // Returns the owner's live result object, which stays null until a load or submit task has
     // stored a response.
     return this.owner.evaluateResult;
   }

   // The last argument is not forwarded.
   @Override
   public final void shareContent(String bookName, int bookId, String author, int commentCount, int chapterCount, int wordCount, String cover, int enableShareInfo, int chapterId)
   {
     // setBookInfo hides the panel, shows the loading view and schedules an EvaluateSubmitTask.
     this.owner.setBookInfo(bookName, bookId, author, commentCount, chapterCount, wordCount, cover, enableShareInfo);
   }
 }
