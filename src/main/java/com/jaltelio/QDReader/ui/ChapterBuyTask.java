/*
 * Does a chapter request away from the handler and reports back only by message. run parses the
 * first id and calls BookApi once with the full id list. It then turns the JSON reply, or its
 * absence, into a 1000013 message whose arg1, arg2 and obj ChapterTaskHandler reads.
 */
package com.jaltelio.QDReader.ui;
import com.jaltelio.QDReader.analytics.BookApi;

import android.os.Message;

import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Asks BookApi to fetch the chapters in chapterIds for bookId and posts the outcome as message
 * 1000013 to the BitmapHelper handler.
 */
final class ChapterBuyTask implements Runnable
{

	  /**
	   * s is the comma-separated id list and i the book id; arraylist is handed back untouched as
	   * obj when the server's Result is positive.
	   */
	  ChapterBuyTask(BitmapHelper helper, String s, int i, ArrayList arraylist)
	  {
	    this.helper = helper;
	    chapterIds = s;
	    bookId = i;
	    chapters = arraylist;
	  }

	  @Override
	  public final void run()
	  {
		  // the first id of the comma-separated list
		  int chapterId = 0;
		    // With "12,13,14" the first id is 12; a single "12" is parsed as a whole. A
		    // non-numeric or empty string throws out of run.
		    if (chapterIds.indexOf(",") >= 0)
		      chapterId = Integer.valueOf(chapterIds.substring(0, chapterIds.indexOf(","))).intValue();
		    else
		      chapterId = Integer.valueOf(chapterIds).intValue();

		    // Only the first id goes as its own argument; the whole list is also passed along as
		    // chapterIds.
		    JSONObject localJSONObject = (new BookApi(helper.activity.app, bookId)).postChapterBatch(chapterId, 3, 0, chapterIds);
		    Message localMessage = new Message();
		    localMessage.what = 1000013;
		    // arg1 = -1 marks a failed request; obj then holds the network-failure text instead of
		    // the chapter list.
		    if (localJSONObject == null)
		    {
		      localMessage.arg1 = -1;
		      localMessage.obj = BitmapHelper.getString(helper, R.string.fangwen_wangluo_shibai);
		    }
		    else
		    {
		      try
		      {
		        localMessage.arg1 = localJSONObject.getInt("Result");
		        // arg2 is set only once a reply arrives, so the message built for a null reply
		        // carries arg2 0.
		        localMessage.arg2 = bookId;
		        // Only a positive Result carries the chapter list; otherwise obj is the server's
		        // Message text.
		        if (localMessage.arg1 > 0)
		          localMessage.obj = chapters;
		        else
		          localMessage.obj = localJSONObject.getString("Message");
		      }
		      catch (Exception localException)
		      {
		        localException.printStackTrace();
		        // A missing Result or Message key throws here and is reported the same way as a
		        // null reply.
		        localMessage.arg1 = -1;
		        localMessage.obj = BitmapHelper.getString(helper, R.string.fangwen_wangluo_shibai);
		      }
		    }
		    BitmapHelper.getHandler(helper).sendMessage(localMessage);
	  }

	  private final String chapterIds;
	  private final int bookId;
	  private final ArrayList chapters;

      final BitmapHelper helper; 
}
