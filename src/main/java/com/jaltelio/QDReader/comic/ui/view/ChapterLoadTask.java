/*
 * Sends a chapter purchase request off the UI thread and reports the outcome to the BuyChapterView
 * handler. Login state and book ownership are checked first; a failed check sends message what 6
 * with an error text and stops. Otherwise it posts the batch and syncs the server auto-buy setting
 * with the check box. It then sends what 3, with the Result code in arg1, the request type in arg2
 * and a payload that depends on the type.
 */
package com.jaltelio.QDReader.comic.ui.view;
import com.jaltelio.QDReader.analytics.BookApi;

import android.os.Message;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONObject;

final class ChapterLoadTask implements Runnable {
	final BuyChapterView owner;

	private final String chapterIds;
	private final int requestType;
	private final int resultValue;

	ChapterLoadTask(BuyChapterView host, String ids, int reqType, int result) {
		this.owner = host;
		this.chapterIds = ids;
		this.requestType = reqType;
		this.resultValue = result;
	}

	@Override
	public final void run() {
		BookApi request = new BookApi(owner.activity.app, owner.activity.bookId);
        long userId = request.getUserId();
        // A user id of 0 means no login and a negative one means a network failure; both send a
        // type 6 message and post no request.
        if (userId == 0) {
            Message message = new Message();
            message.what = 6;
            message.obj = BuyChapterView.loadString(owner, R.string.weidenglu_chongxindenglu);
            BuyChapterView.getHandler(owner).sendMessage(message);
        } else if(userId < 0) {
        	Message message = new Message();
            message.what = 6;
            message.obj = BuyChapterView.loadString(owner, R.string.lianwangshibai_jianchawangluo);
            BuyChapterView.getHandler(owner).sendMessage(message);
        } else {
        	if(owner.activity.book != null && owner.activity.book.categoryId != -100) {
        		// A book with no recorded owner is claimed by the current user and saved first, so
        		// the check below fails only for a book saved under another account.
        		if(owner.activity.book.qdUserId <= 0) {
        			owner.activity.book.qdUserId = userId;
        			BookDao.updateBook(owner.activity.book);
        		}
        		if(owner.activity.book.qdUserId != userId) {
        			Message message = new Message();
                    message.what = 6;
                    message.obj = BuyChapterView.loadString(owner, R.string.bupipei_shanchuhou_xiazai);
                    BuyChapterView.getHandler(owner).sendMessage(message);
					return;
        		}
        	}
        	
        	// With no current chapter, the first listed id is used, so "12,15" gives 12; an empty
        	// list leaves it at 0.
        	if(owner.activity.chapterId == 0) {
        		String[] idArray = chapterIds.split(",");
        		if(idArray.length > 0 && idArray[0].length() > 0) {
        			owner.activity.chapterId = Integer.parseInt(idArray[0]);
        		}
        	}
            JSONObject resultJsonObject = request.postChapterBatch(owner.activity.chapterId, requestType, resultValue, chapterIds);
            owner.responseObject = resultJsonObject;
            // The server setting is changed only when the check box disagrees with the activity's
            // autoBuy value.
            if(owner.activity.autoBuy == 0 && owner.autoBuyCheckBox.isChecked()) {
                request.setAutoBuy(owner.activity.bookId, 1);
            } else if(owner.activity.autoBuy == 1 && !owner.autoBuyCheckBox.isChecked()) {
                request.setAutoBuy(owner.activity.bookId, 0);
            }
            
            Message message = new Message();
            message.what = 3;
            if(resultJsonObject == null) {
                message.arg1 = -1;
                message.obj = BuyChapterView.loadString(owner, R.string.lianwangshibai_jianchawangluo);
            } else {
                try {
                    message.arg1 = resultJsonObject.getInt("Result");
                    message.arg2 = requestType;
                    // For type 2 the payload is the passed result value. For type 3 it is the
                    // current chapter followed by each listed id not already present, so chapter
                    // 12 with "12,15" yields [12, 15]. Other types send no payload.
                    if(message.arg1 >= 0) {
                    	ArrayList<Integer> checkedChapterIds = new ArrayList<Integer>();
                    	checkedChapterIds.add(owner.activity.chapterId);
                    	if (requestType == 2) {
                    		message.obj = resultValue;
                    	} else if (requestType == 3) {
                    		for (String s : (chapterIds != null && chapterIds.length() > 0) ? 
                    				chapterIds.split(",") : new String[] {}) {
                                Integer integer = Integer.valueOf(s);
                                if (!checkedChapterIds.contains(integer)) {
                                	checkedChapterIds.add(integer);
                                }
                            }
                    		message.obj = checkedChapterIds;
                    	}
                    } else {
                    	message.obj = resultJsonObject.getString("Message");
                    }
                    
                } catch(Exception e) {
                    e.printStackTrace();
                    message.arg1 = -1;
                    message.obj = BuyChapterView.loadString(owner, R.string.lianwangshibai_jianchawangluo);
                }
            }
            BuyChapterView.getHandler(owner).sendMessage(message);
        }
	}
}
