/*
 * Processes operation results on the handler's thread. Message 1 with arg1 0 reloads the book for
 * the current user and opens the shelf dialog. Any other arg1 shows a failure toast. Other message
 * codes are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

/** 操作结果处理：成功时查询书籍并弹出书架对话框，失败时提示 */
class OperationResultHandler extends Handler {
	final ShowBookHeaderView owner;

	OperationResultHandler(ShowBookHeaderView showBookHeaderView) {
		this.owner = showBookHeaderView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (msg.arg1 == 0) {
				long userId = owner.activity.app.getQdUserId();
				owner.activity.bookEntity = BookDao.getBook(owner.activity.bookId,
						userId);
				// If the lookup finds no record, nothing is shown.
				if (owner.activity.bookEntity != null) {
					owner.showShelfDialog();
				}
			} else {
				owner.activity.toaster.show(owner.activity,
						owner.activity.getString(R.string.caozuo_shibai_jianchawangluo), 1);
			}
			break;
		default:
			break;
		}
	}
}
