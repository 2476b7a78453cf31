/*
 * Checks the signed-in user, binds the open book to that user, then requests unit purchase data
 * from requestUrl and reports the outcome to BuyUnitView's handler. Every outcome is sent with
 * what = 3. On failure arg1 is -1 and obj is a text; otherwise arg1 is the server's Result and obj
 * is either the flattened chapter ids or the server's Message.
 */
package com.jaltelio.QDReader.ui.v3.view;
import com.jaltelio.QDReader.analytics.BookApi;

import android.os.Message;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChapterListLoader implements Runnable {
	ChapterListLoader(BuyUnitView view, String requestUrl) {
		this.view = view;
		this.requestUrl = requestUrl;
	}

	@Override
	public final void run() {
		BookApi api = new BookApi(view.activity.app, view.activity.bookId);
		long uid = api.getUserId();
		// A user id of 0 means not signed in and a negative one means a network failure; both stop
		// here without a request.
		if (uid == 0) {
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = -1;
			msg.obj =
					BuyUnitView.getStringOf(view, R.string.weidenglu_chongxindenglu);
			BuyUnitView.getMessageHandler(view).sendMessage(msg);
		} else if (uid < 0) {
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = -1;
			msg.obj =
					BuyUnitView.getStringOf(view, R.string.lianwangshibai_jianchawangluo);
			BuyUnitView.getMessageHandler(view).sendMessage(msg);
		} else {
			// For books whose categoryId is not -100, a book with no owner yet (qdUserId <= 0) is
			// assigned to this user and saved. The mismatch check below therefore fails only for a
			// book owned by someone else.
			if (view.activity.book != null && view.activity.book.categoryId != -100) {
				if (view.activity.book.qdUserId <= 0) {
					view.activity.book.qdUserId = uid;
					BookDao.updateBook(view.activity.book);
				}
				if (view.activity.book.qdUserId != uid) {
					Message msg = new Message();
					msg.what = 3;
					msg.arg1 = -1;
					msg.obj =
							BuyUnitView.getStringOf(view, R.string.bupipei_shanchuhou_xiazai);
					BuyUnitView.getMessageHandler(view).sendMessage(msg);
					return;
				}
			}
			int tmpBookType = view.activity.bookId;
			JSONObject jsonObj = api.buyUnits(requestUrl, 2, 1);
			// The response is stored on the view even when it is null or an error.
			view.currentUnit = jsonObj;
			Message msg = new Message();
			msg.what = 3;
			if (jsonObj == null) {
				msg.arg1 = -1;
				msg.obj =
						BuyUnitView.getStringOf(view, R.string.fangwen_wangluo_shibai);
			} else {
				try {
					msg.arg1 = jsonObj.getInt("Result");
					if (msg.arg1 >= 0) {
						ArrayList<Integer> unitChapters = new ArrayList<Integer>();
						JSONArray jsonArray = jsonObj.getJSONArray("Data");
						// Chapter ids of all units are flattened in order, e.g. Data
						// [{ChapterIds:[5,6]},{ChapterIds:[7]}] gives [5,6,7].
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							JSONArray chaptIds = obj.getJSONArray("ChapterIds");
							for (int j = 0; j < chaptIds.length(); j++) {
								unitChapters.add(chaptIds.optInt(j, 0));
							}
						}
						msg.obj = unitChapters;
					} else {
						msg.obj =
								jsonObj.getString("Message");
					}
				} catch (Exception e) {
					// A missing field or wrong type in the response is reported like a network
					// failure.
					e.printStackTrace();
					msg.arg1 = -1;
					msg.obj = BuyUnitView.getStringOf(view, R.string.fangwen_wangluo_shibai);
				}
			}
			BuyUnitView.getMessageHandler(view).sendMessage(msg);
		}
	}

	final BuyUnitView view;
	private final String requestUrl;
}
