/*
 * Handles PraiseManager's praise replies on the looper of the thread that built this handler, so
 * it can show toasts and write to BookDao. Message 1 carries a batch reply whose comma-separated
 * chapter-id lists update or delete stored praise records. Message 2 comes from AddPraiseTask,
 * with the chapter id in arg1, and inserts one praise record on success. A null reply shows a
 * network-failure toast, Result -1 asks the activity to log in, and JSON errors are printed and
 * otherwise ignored.
 */
package com.jaltelio.QDReader.analytics;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.ChapterPraise;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class ResultHandler extends Handler
{
	final PraiseManager listener;

	ResultHandler(PraiseManager paramPraiseManager)
	{
		this.listener = paramPraiseManager;
	}
	

    @Override
    public final void handleMessage(Message paramMessage)
    {
      switch (paramMessage.what)
      {
		case 1:
			JSONObject data1 = (JSONObject)paramMessage.obj;
			try {
				// A null obj means the fetch failed or there was no network.
				if (data1 == null) {
					Toast.makeText(this.listener.activity, PraiseManager.getStringFor(this.listener, R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_SHORT).show();
				}else if (data1.getInt("Result") == -1) {
					this.listener.activity.login();
				} else {
					JSONObject data2 = data1.getJSONObject("Data");
					Logger.log("data===" + data2);
					// All five lists must be present; if any key is absent, nothing is written at
					// all.
					if ((data2 != null) && (data2.has("SuccessCids")) && (data2.has("HadPraiseCids")) && (data2.has("NoBalaceCids")) && (data2.has("ErroCids")) && (data2.has("OtherErroCids"))) {
						String scids =data2.getString("SuccessCids");
						String hpcids = data2.getString("HadPraiseCids");
						String nbcids = data2.getString("NoBalaceCids");
						String ecids = data2.getString("ErroCids");
						String oecids =data2.getString("OtherErroCids");
						// Each list is split on commas, so "12,15" becomes ["12","15"]; an empty
						// string is skipped.
						if ((hpcids != null) && (hpcids.length() > 0)) {
							BookDao.updatePraiseStatus(this.listener.activity.book.positionThree, hpcids.split(","), this.listener.activity.app.getQdUserId());
						}
						if ((scids != null) && (scids.length() > 0)) {
							BookDao.updatePraiseStatus(this.listener.activity.book.positionThree, scids.split(","), this.listener.activity.app.getQdUserId());
						}
						if ((ecids != null) && (ecids.length() > 0)) {
							BookDao.updatePraiseStatus(this.listener.activity.book.positionThree, ecids.split(","), this.listener.activity.app.getQdUserId());
						}
						if ((oecids != null) && (oecids.length() > 0)) {
							BookDao.updatePraiseStatus(this.listener.activity.book.positionThree, oecids.split(","), this.listener.activity.app.getQdUserId());
						}
				        // Chapters refused for lack of balance have their local praise record
				        // deleted instead of updated.
				        if ((nbcids != null) && (nbcids.length() > 0))
				        {
				        	BookDao.deletePraise(this.listener.activity.book.positionThree,nbcids.split(","),this.listener.activity.app.getQdUserId());
				        }
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			break;
			
		case 2:
			JSONObject data3 = (JSONObject)paramMessage.obj;
			try {
				if (data3 == null) {
					Toast.makeText(this.listener.activity, PraiseManager.getStringFor(this.listener, R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_SHORT).show();
				}else if (data3.getInt("Result") == 0) {
					ChapterPraise cp = new ChapterPraise();
					cp.chapterId = Integer.valueOf(paramMessage.arg1);
					cp.bookId = this.listener.activity.book.positionThree;
					cp.status = 1;
					cp.createTime = System.currentTimeMillis();
					cp.userId = this.listener.activity.app.getQdUserId();
					BookDao.insertPraise(cp);
				}else if(data3.getInt("Result") == -2){
					this.listener.showRechargePrompt();
				}else if(data3.getInt("Result") == -1){
					this.listener.activity.login();
				}else{
					// Any other Result shows the server's Message text, and getString throws if
					// that key is missing.
					Toast.makeText(this.listener.activity, data3.getString("Message"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception localException1) {
				localException1.printStackTrace();
			}
			break;
      }
    }
  
}
