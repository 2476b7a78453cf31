/*
 * Runs on the looper of the thread that constructs it, since super() is given no Looper. It turns
 * codes posted by background work such as ChapterBuyTask into effects on the owning BitmapHelper's
 * activity: dismissing the loading dialog, toasts, login, opening BuyActivity or TextReadActivity,
 * and purchase-callback calls. what picks the kind of work and arg1 usually its outcome, while
 * arg2 and obj carry book ids, chapter lists, statuses or prompt text depending on the code. The
 * dialog and callback stay in BitmapHelper, and both are null-checked before use.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Dispatches result codes from background work to the UI thread and routes them through the owning
 * BitmapHelper. Unknown codes are ignored.
 */
final class ChapterTaskHandler extends Handler {
	final BitmapHelper owner;

	/**
	 * Keeps a strong reference to the owner, so the helper and its activity stay reachable while
	 * messages are queued.
	 */
	ChapterTaskHandler(BitmapHelper adimagecallback) {
		super();
		owner = adimagecallback;
	}

	@Override
	public final void handleMessage(Message message) {
		// Nearly every branch dismisses the owner's dialog first, so a loading indicator never
		// outlives the result it waited for.
		switch (message.what) {
		// Unlike -1000001, this starts a login instead of only toasting, and afterwards resets
		// app.debugMode to false.
		case -1000002:
			if (BitmapHelper.getLoadingDialog(owner) != null
					&& BitmapHelper.getLoadingDialog(owner).isShowing())
				BitmapHelper.getLoadingDialog(owner).dismiss();
			owner.activity.login();
			owner.activity.app.debugMode = false;
			break;
		// Only informs the user: after the dismissal a toast appears and nothing else changes.
		case -1000001:
			if (BitmapHelper.getLoadingDialog(owner) != null
					&& BitmapHelper.getLoadingDialog(owner).isShowing()) {
				BitmapHelper.getLoadingDialog(owner).dismiss();
			}
			owner.activity.toaster.show(owner.activity,
					BitmapHelper.getString(owner, R.string.xiazaiyonghu_bupipei), 1);
			break;
		// Leaves the loading dialog untouched, unlike most codes; only a non-null obj produces a
		// toast, using its toString().
		case 1:
			if (message != null && message.obj != null) {
				owner.activity.toaster
						.show(owner.activity, message.obj.toString(), 0);
			}
			break;
		case 1000005:
			if (BitmapHelper.getLoadingDialog(owner) != null
					&& BitmapHelper.getLoadingDialog(owner).isShowing()) {
				BitmapHelper.getLoadingDialog(owner).dismiss();
			}
			// arg1 == 0 means success, and arg2 is forwarded to the listener. Any other value
			// shows a network-failure toast.
			if (message.arg1 == 0) {
				if (owner.purchaseCallback != null) {
					// Runs after the dismissal above, so the callback never sees the loading
					// dialog still up.
					owner.purchaseCallback.onSuccess(message.arg2);
				}
			} else {
				owner.activity.toaster.show(owner.activity,
						BitmapHelper.getString(owner, R.string.xiazai_zhangjieshibai_jianchawangluo), 0);
			}
			break;
		case 1000008:
			// For 1000008, arg2 is the book id and obj, when present, is an Integer status. A null
			// obj counts as 0.
			if (message.arg1 == 0) {
				if (BitmapHelper.getLoadingDialog(owner) != null
						&& BitmapHelper.getLoadingDialog(owner).isShowing())
					BitmapHelper.getLoadingDialog(owner).dismiss();
				int i = message.arg2;
				int j = 0;
				if (message.obj != null)
					j = ((Integer) message.obj).intValue();
				// Looked up before the status is checked, so the query runs even when a
				// BuyActivity branch follows.
				BookEntity bookentity = BookDao.getBook(
						i, owner.activity.app.getQdUserId());
				// -100 and -101 both open BuyActivity with request code 1111 and differ only in
				// the starting screen index, 0 or 1.
				if (j == -100) {
					Intent buyIntent = new Intent();
					buyIntent.setClass(owner.activity,
							BuyActivity.class);
					buyIntent.putExtra("QDBookId", i);
					buyIntent.putExtra("Source", "ShowBook");
					buyIntent.putExtra("DefaultScreenIndex", 0);
					// Both buy arms use request code 1111, so the activity's result handling sees
					// the same code whichever screen index was chosen.
					owner.activity
							.startActivityForResult(buyIntent,
									1111);
				} else if (j == -101) {
					Intent buyIntent = new Intent();
					buyIntent.setClass(owner.activity,
							BuyActivity.class);
					buyIntent.putExtra("QDBookId", i);
					buyIntent.putExtra("Source", "ShowBook");
					buyIntent.putExtra("DefaultScreenIndex", 1);
					owner.activity
							.startActivityForResult(buyIntent,
									1111);
				} else {
					// Any other status opens the reader. A positive value is passed as the chapter
					// to open, while 0 or below lets the reader choose.
					Intent readIntent = new Intent();
					// bookentity comes from BookDao for the current user, and only this branch
					// uses it.
					readIntent.putExtra("BookId", bookentity.bookId);
					if (j > 0)
						readIntent.putExtra("ChapterIndex", j);
					readIntent.setClass(owner.activity,
							TextReadActivity.class);
					// Started without a request code, so no result comes back from the reader.
					owner.activity.startActivity(readIntent);
				}
			} else {
				// Failure codes: -1 asks for login, -2 means a network error, and -3 means the
				// book is already downloading. Other codes do nothing.
				if (message.arg1 == -1) {
					if (BitmapHelper.getLoadingDialog(owner) != null
							&& BitmapHelper.getLoadingDialog(owner).isShowing())
						BitmapHelper.getLoadingDialog(owner).dismiss();
					owner.activity.login();
				} else {
					if (message.arg1 == -2) {
						if (BitmapHelper.getLoadingDialog(owner) != null
								&& BitmapHelper.getLoadingDialog(owner)
										.isShowing())
							BitmapHelper.getLoadingDialog(owner).dismiss();
						owner.activity.toaster
								.show(owner.activity,
										BitmapHelper
												.getString(
														owner,
														R.string.dakai_shibai_jianchawangluo),
										1);
					} else if (message.arg1 == -3) {
						if (BitmapHelper.getLoadingDialog(owner) != null
								&& BitmapHelper.getLoadingDialog(owner)
										.isShowing())
							BitmapHelper.getLoadingDialog(owner).dismiss();
						owner.activity.toaster
								.show(owner.activity,
										BitmapHelper
												.getString(
														owner,
														R.string.benshu_zhengzai_xiazaizhong),
										1);
					}
				}
			}
			break;
		case 1000009:
			if (BitmapHelper.getLoadingDialog(owner) != null
					&& BitmapHelper.getLoadingDialog(owner).isShowing())
				BitmapHelper.getLoadingDialog(owner).dismiss();
			// -1 means a network error and -2 asks for login. Any other value counts as success
			// and reports arg2 as progress.
			if (message.arg1 == -1) {
				owner.activity.toaster
						.show(owner.activity,
								BitmapHelper.getString(owner,
										R.string.xiazai_zhangjieshibai_jianchawangluo), 0);
			} else if (message.arg1 == -2) {
				owner.activity.login();
			} else {
				if (owner.purchaseCallback != null) {
					owner.purchaseCallback.onProgress(message.arg2);
				}
				owner.activity.toaster.show(owner.activity,
						BitmapHelper.getString(owner, R.string.xiazai_zhangjie_chenggong), 0);
			}
			break;
		case 1000010:
			if (BitmapHelper.getLoadingDialog(owner) != null
					&& BitmapHelper.getLoadingDialog(owner).isShowing())
				BitmapHelper.getLoadingDialog(owner).dismiss();
			// Same download path as 1000013's success arms: arg2 and the obj list go to
			// downloadChapters. With arg1 0 but no list, nothing follows the dismissal.
			if (message.arg1 == 0) {
				if (message.obj != null) {
					owner.downloadChapters(message.arg2,
							(ArrayList) message.obj);
				}
			} else {
				// Any non-zero arg1 shows the retry toast and nothing is downloaded.
				owner.activity.toaster
						.show(owner.activity,
								BitmapHelper.getString(owner,
										R.string.shanchuzhangjie_chongshi), 0);
			}
			break;
		case 1000011:
			// Skips the work when the activity is closing, so no dialog or ad handling touches a
			// finishing window.
			if (owner.activity.isFinishing()) {
				break;
			}
			// Reached only for a live activity, so a finishing one keeps its dialog undismissed
			// here.
			if (BitmapHelper.getLoadingDialog(owner) != null
					&& BitmapHelper.getLoadingDialog(owner).isShowing()) {
				BitmapHelper.getLoadingDialog(owner).dismiss();
			}
			if (message.obj != null) {
				// obj carries a LoginRecord whose json and list fields are cast to JSONObject and
				// ArrayList for handleAds.
				BuyInfo loginrecord = (BuyInfo) message.obj;
				// arg1 travels alongside the two fields; when obj is null the code is dropped
				// after the dismissal.
				BitmapHelper.handleBuyInfo(owner, message.arg1,
						(JSONObject) loginrecord.json,
						(ArrayList) loginrecord.list);
			}
			break;
		case 1000012:
			if (BitmapHelper.getLoadingDialog(owner) != null
					&& BitmapHelper.getLoadingDialog(owner).isShowing()) {
				BitmapHelper.getLoadingDialog(owner).dismiss();
			}
			if (owner.purchaseCallback != null) {
				// onComplete receives arg1 as its value; with a null callback only the dismissal
				// happens.
				owner.purchaseCallback.onComplete(message.arg1);
			}
			break;
		// ChapterBuyTask posts this code with arg1 the server's Result or -1, arg2 the book id,
		// and obj either the chapter list or a message text.
		case 1000013:
			if (BitmapHelper.getLoadingDialog(owner) != null
					&& BitmapHelper.getLoadingDialog(owner).isShowing()) {
				BitmapHelper.getLoadingDialog(owner).dismiss();
			}
			// arg1 values 0 to 2 load ads from obj. Negative values -1 to -5 show obj as a prompt,
			// and only -4 also sets stopped.
			switch (message.arg1) {
			case 0: // '\0'
			case 1: // '\001'
			case 2: // '\002'
				if (message.obj != null) {
					// For a positive Result from ChapterBuyTask, obj is the chapter list the task
					// was built with and arg2 its book id.
					owner.downloadChapters(message.arg2,
							(ArrayList) message.obj);
				}
				break;
			// ChapterBuyTask's own failure path lands here with the network-failure text as obj;
			// -2, -3 and -5 behave the same way.
			case -1:
				if (message.obj != null)
					owner.showBuyDialog(
							BitmapHelper.getString(owner, R.string.tishi),
							message.obj.toString(), null);
				break;
			case -2:
				if (message.obj != null)
					owner.showBuyDialog(
							BitmapHelper.getString(owner, R.string.tishi),
							message.obj.toString(), null);
				break;
			case -3:
				if (message.obj != null)
					owner.showBuyDialog(
							BitmapHelper.getString(owner, R.string.tishi),
							message.obj.toString(), null);
				break;
			case -4:
				// Sets owner.started before the prompt; no other arm in this switch changes owner
				// state.
				owner.started = true;
				if (message.obj != null)
					owner.showBuyDialog(
							BitmapHelper.getString(owner, R.string.tishi),
							message.obj.toString(), null);
				break;
			case -5:
				if (message.obj != null)
					owner.showBuyDialog(
							BitmapHelper.getString(owner, R.string.tishi),
							message.obj.toString(), null);
				break;
			}
			break;
		case 1000014:
			// Only shows loading when a dialog exists and is hidden, so repeated 1000014 messages
			// do not restart it.
			if (BitmapHelper.getLoadingDialog(owner) != null
					&& !BitmapHelper.getLoadingDialog(owner)
							.isShowing()) {
				BitmapHelper.getLoadingDialog(owner).showMessage("");
			}
			break;
		}
	}
}
