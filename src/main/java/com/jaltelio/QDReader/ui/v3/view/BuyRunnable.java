/*
 * Worker that buys chapters for the current book and reports to the owning BuyChapterView's UI
 * handler. A missing user, a network failure or a book bound to another account stops it early
 * with a what=6 message. Otherwise it posts the purchase, stores the JSON reply on the owner,
 * syncs the server auto-buy flag with the checkbox, and sends a what=3 message whose arg1 holds
 * the result code.
 */
package com.jaltelio.QDReader.ui.v3.view;
import com.jaltelio.QDReader.analytics.BookApi;

import android.os.Message;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONObject;

final class BuyRunnable implements Runnable {

	private final String chapterIds;
	private final int mode;
	private final int extraParam;
	final BuyChapterView owner;

	BuyRunnable(BuyChapterView paramBuyChapterView, String paramString, int paramInt1, int paramInt2) {
		this.owner = paramBuyChapterView;
		this.chapterIds = paramString;
		this.mode = paramInt1;
		this.extraParam = paramInt2;
	}

	@Override
	public final void run() {
		Message localMessage;
		BookApi localBookApi = new BookApi(this.owner.activity.app, this.owner.activity.bookId);
		long userId = localBookApi.getUserId();
		// Zero means no logged-in user, and a negative id is reported as a network failure below.
		if (userId == 0L) {
			localMessage = new Message();
			localMessage.what = 6;
			localMessage.obj = BuyChapterView.getString(this.owner, R.string.weidenglu_chongxindenglu);
			BuyChapterView.getUiHandler(this.owner).sendMessage(localMessage);
			return;
		}

		if (userId < 0L) {
			localMessage = new Message();
			localMessage.what = 6;
			localMessage.obj = BuyChapterView.getString(this.owner, R.string.lianwangshibai_jianchawangluo);
			BuyChapterView.getUiHandler(this.owner).sendMessage(localMessage);
			return;
		}

		// Books in category -100 skip the account check. For other books, one with an owner id of
		// 0 or below is claimed by this user and saved, while one owned by a different user stops
		// the purchase.
		if ((this.owner.activity.book != null) && (this.owner.activity.book.categoryId != -100))
			if (this.owner.activity.book.qdUserId <= 0L) {
				this.owner.activity.book.qdUserId = userId;
				BookDao.updateBook(this.owner.activity.book);
			} else if (this.owner.activity.book.qdUserId != userId) {
				// the book belongs to another account
				localMessage = new Message();
				localMessage.what = 6;
				localMessage.obj = BuyChapterView.getString(this.owner, R.string.bupipei_shanchuhou_xiazai);
				BuyChapterView.getUiHandler(this.owner).sendMessage(localMessage);
				return;
			}

		// With no current chapter, the first id in the comma list becomes the current chapter, so
		// "12,13" sets 12. An empty string splits into one empty element and is skipped.
		if (this.owner.activity.chapterId == 0) {
			String[] arrayOfString = this.chapterIds.split(",");
			if (arrayOfString.length > 0 && arrayOfString[0].length() > 0) {
				int firstChapterId = Integer.parseInt(arrayOfString[0]);
				this.owner.activity.chapterId = firstChapterId;
			}
		}

		JSONObject localJSONObject = localBookApi.postChapterBatch(this.owner.activity.chapterId, this.mode, this.extraParam, this.chapterIds);
		this.owner.buyInfo = localJSONObject;

		// The server auto-buy flag changes only when the cached activity value and the checkbox
		// disagree.
		if ((this.owner.activity.autoBuy == 0) && (this.owner.autoBuyCheck.isChecked()))
			localBookApi.setAutoBuy(this.owner.activity.bookId, 1);
		else if ((this.owner.activity.autoBuy == 1) && (!this.owner.autoBuyCheck.isChecked())) {
			localBookApi.setAutoBuy(this.owner.activity.bookId, 0);
		}
		localMessage = new Message();
		localMessage.what = 3;
		if (localJSONObject == null) {
			localMessage.arg1 = -1;
			localMessage.obj = BuyChapterView.getString(this.owner, R.string.lianwangshibai_jianchawangluo);
		} else {
			try {
				int result = localJSONObject.getInt("Result");
				localMessage.arg1 = result;
				localMessage.arg2 = this.mode;
				// A non-negative result carries a payload chosen by mode. Mode 2 passes
				// extraParam. Mode 3 passes the current chapter id, then each listed id not
				// already present, so current 5 with "5,6" gives [5, 6]. Other modes leave obj
				// null.
				if (localMessage.arg1 >= 0) {
					ArrayList chapterIdsList = new ArrayList();
					chapterIdsList.add(Integer.valueOf(this.owner.activity.chapterId));
					if (this.mode == 2) {
						localMessage.obj = this.extraParam;
					} else if (this.mode == 3) {
						if ((this.chapterIds != null) && (this.chapterIds.length() > 0))
							for (String str : this.chapterIds.split(","))
								if (!chapterIdsList.contains(Integer.valueOf(Integer.parseInt(str))))
									chapterIdsList.add(Integer.parseInt(str));
						localMessage.obj = chapterIdsList;
					}
				} else {
					localMessage.obj = localJSONObject.getString("Message");
				}
				// Once the reply parses, the reader opens at the first listed chapter, or at its
				// default position when no ids were given.
				if ((this.chapterIds == null) || (this.chapterIds.length() <= 0)) {
					this.owner.activity.openReader();
				} else {
					Integer localInteger = this.chapterIds.contains(",") ? Integer.valueOf(this.chapterIds.split(",")[0]) : Integer.valueOf(this.chapterIds);
					this.owner.activity.openReaderAt(localInteger.intValue());
				}
			} catch (Exception e) {
				// Any parse or JSON error, such as a missing Result field or a non-numeric id, is
				// sent as a network failure.
				e.printStackTrace();
				localMessage.arg1 = -1;
				localMessage.obj = BuyChapterView.getString(this.owner, R.string.lianwangshibai_jianchawangluo);
			}
		}
		BuyChapterView.getUiHandler(this.owner).sendMessage(localMessage);
	}
}
