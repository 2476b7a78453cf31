/*
 * Sends a praise request for one chapter and passes the reply to the owning PraiseManager. run
 * raises the manager's loading flag, fetches JSON for the current book and this chapter, and posts
 * it to the manager's handler as a what-2 message carrying the chapter id, then clears the flag.
 */
package com.jaltelio.QDReader.analytics;

import android.os.Message;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;

import org.json.JSONObject;

final class AddPraiseTask implements Runnable
{
	final PraiseManager listener;
	private final ChapterItem chapter;

	AddPraiseTask(PraiseManager paramPraiseManager, ChapterItem paramChapterItem) {
		this.listener = paramPraiseManager;
		this.chapter = paramChapterItem;
	}


	@Override
	public final void run()
	{
		this.listener.loading = true;
		
		int id = this.chapter.chapterId;
		// The query is appended straight onto praiseUrl, so praiseUrl must already end in ? or &.
		JSONObject jsonobject =this.listener.parseJson(new StringBuilder(String.valueOf(ApiUrls.praiseUrl)).append("bookId=").append(this.listener.activity.book.positionThree).append("&chapterId=").append(id).toString());
		Logger.log("AddPraise信息==="+ jsonobject);
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 =Integer.valueOf(this.chapter.chapterId);
		// A null reply is still posted, so the receiver can report the failure.
		msg.obj = jsonobject;
		listener.handler.sendMessage(msg);
		this.listener.loading = false;
	}

}
