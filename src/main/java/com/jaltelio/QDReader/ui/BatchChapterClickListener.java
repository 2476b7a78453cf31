/*
 * When a dialog button is clicked, joins the ChapterId of every JSON chapter into one
 * comma-separated string and passes it, with the book id and item list, to
 * BitmapHelper.buyChapters. For example, ids 12 and 15 build "12,15," and then "12,15".
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class BatchChapterClickListener implements DialogInterface.OnClickListener
{
	 private final JSONArray chapters;
	 private final int bookId;
	 private final ArrayList items;

	 BatchChapterClickListener(BitmapHelper helper, JSONArray array, int i, ArrayList list)
	 {
		 this.helper = helper;
		 chapters = array;
		 bookId = i;
		 items = list;
	 }

	 @Override
	 public final void onClick(DialogInterface dialoginterface, int i)
	 {
		 StringBuffer stringbuffer = new StringBuffer();
		 try
		 {
			 // The dialog's button index i is reused as the loop counter, so which button was
			 // pressed has no effect.
			 for(i = 0; i < chapters.length(); i++)
			 {
				 JSONObject jsonobject = chapters.getJSONObject(i);
				 stringbuffer.append((new StringBuilder(String.valueOf(jsonobject.getInt("ChapterId")))).append(",").toString());
			 }

		 }
		 catch(Exception exception)
		 {
			 // If a chapter has no ChapterId, the loop stops there, and the ids gathered so far
			 // are still sent.
			 exception.printStackTrace();
		 }
		 // comma-separated chapter ids without the trailing comma
		 String chapterIds = stringbuffer.toString().substring(0, stringbuffer.length() - 1);
		 BitmapHelper.buyChapters(helper, bookId, chapterIds, items);
	 }

     final BitmapHelper helper;
}
