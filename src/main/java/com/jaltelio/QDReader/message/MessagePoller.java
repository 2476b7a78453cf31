/*
 * Syncs messages with the server on a timer and forwards repository calls to MessageSyncManager.
 * The constructor loads the poll interval in seconds (default 300) and the last notify id from
 * stored settings. start() schedules MsgRefreshTimerTask, and stop() cancels it. doPool posts the
 * user's books, the last update timestamp and the stored message log id, then passes a successful
 * response to the manager. The MsgRepository methods delegate straight to the manager, and the
 * static accessors let other classes in the package reach private state.
 */
package com.jaltelio.QDReader.message;

import android.content.Context;
import android.os.Handler;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class MessagePoller implements MsgRepository {
	private boolean running;
	int lastNotifyId;
	private BaseApplication app;
	Context context;
	private MessageSyncManager msgManager;
	private MsgApi helper;
	/**
	 * Poll period in seconds. start multiplies it by 1000 for the Timer, so the default 300 gives
	 * 300000 ms.
	 */
	int pollInterval;
	MsgVoidCallback task;
	Timer timer;

	public MessagePoller(Context paramContext) {
		this.pollInterval = 300;
		this.lastNotifyId = 0;
		this.running = false;
		// ReconnectCheck is installed as the manager's callback on every call to start.
		this.task = new ReconnectCheck(this);
		this.context = paramContext;
		this.msgManager = MessageSyncManager.getInstance(paramContext);
		this.app = ((BaseApplication) paramContext.getApplicationContext());
		// Stored values are kept only when present; a non-numeric value makes Integer.valueOf
		// throw and fails the constructor.
		SettingItem localSettingItem1 = BookDao.getSetting("SettingNotifyDelay");
		if (localSettingItem1 != null)
			this.pollInterval = Integer.valueOf(localSettingItem1.value)
					.intValue();
		SettingItem localSettingItem2 = BookDao
				.getSetting("SettingLastNotifyId");
		if (localSettingItem2 != null)
			this.lastNotifyId = Integer.valueOf(localSettingItem2.value)
					.intValue();
		this.helper = new MsgApi(paramContext);
	}

	static MessageSyncManager getMsgManager(MessagePoller item) {
		return item.msgManager;
	}

	static BaseApplication getApp(MessagePoller item) {
		return item.app;
	}

	static void setRunning(MessagePoller item, boolean off) {
		item.running = off;
	}

	static boolean isRunning(MessagePoller item) {
		return item.running;
	}

	static MsgApi getHelper(MessagePoller item) {
		return item.helper;
	}

	// Posts the user's book list and last update time to the server; stops polling when offline or on error.
	static void doPool(MessagePoller item) {
		Logger.log("DoPool");

		if (HttpHelper.isNetworkAvailable(item.context)) {
			// Builds one comma-separated string from each book's positionThree for the current
			// user; values 12 and 34 give "12,34,".
			ArrayList localArrayList = BookDao.queryBooks(BaseApplication
					.getInstance().getQdUserId());
			StringBuffer localStringBuffer = new StringBuffer();
			Iterator localIterator = localArrayList.iterator();
			while (localIterator.hasNext()) {
				BookEntity localBookEntity = (BookEntity) localIterator.next();
				localStringBuffer.append(localBookEntity.positionThree + ",");
			}
			String str1 = localStringBuffer.toString();
			// Strips the trailing comma, so "12,34," becomes "12,34"; with no books the string
			// stays empty.
			if (str1.endsWith(",")) {
				str1 = str1.substring(0, -1 + str1.length());
			}
			// Without a stored SettingUpdateBookTimeStamp, the current time is sent as t.
			long l1 = System.currentTimeMillis();
			String str2 = ApiUrls.MCMS_MSG_LIST_URL;
			SettingItem localSettingItem = BookDao
					.getSetting("SettingUpdateBookTimeStamp");
			if (localSettingItem != null)
				l1 = Long.valueOf(localSettingItem.value).longValue();

			try {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("b", str1));
				pairs.add(new BasicNameValuePair("t", String.valueOf(l1)));

				// mId falls back to "0" when no log id is stored for this user.
				String msgSyncId = SettingsStore.getString("MsgLogId_" + item.app.getQdUserId(), "0");
				pairs.add(new BasicNameValuePair("mId", msgSyncId));

				String str3 = HttpHelper.post(item.context, str2, pairs);
				// A null or empty response is skipped without stopping the timer.
				if (str3 != null && str3.length() != 0) {
					JSONObject localJSONObject = new JSONObject(str3);

					// Only a Result of "0" is processed, and only then does the timestamp advance; a
					// failure sends the same "t" again on the next poll.
					if (localJSONObject.get("Result").toString().equalsIgnoreCase("0")) {
						item.msgManager.handleSyncResponse(localJSONObject,
								item.context);

						SettingsStore.putString("SettingUpdateBookTimeStamp",
								String.valueOf(System.currentTimeMillis()));
					}
				}
			} catch (Exception localException) {
				// Any failure here, including a JSON parse error or a missing Result key, cancels
				// the timer.
				localException.printStackTrace();
				item.stop();
			}
		}
		
		else{
			// Without a network the timer is cancelled too; polling resumes only when start is
			// called again.
			item.stop();
		}
		
	}

	/**
	 * This and the repository methods below add no logic of their own and pass their arguments
	 * straight to MessageSyncManager.
	 */
	@Override
	public final long insertMsg(MessageItem paramMessageItem) {
		return this.msgManager.saveMessage(paramMessageItem);
	}

	@Override
	public final void saveMsg(MessageItem paramMessageItem) {
		this.msgManager.confirmSent(paramMessageItem);
	}

	@Override
	public final void updateSender(MsgSender paramMsgSender) {
		this.msgManager.saveSender(paramMsgSender);
	}

	@Override
	public final ArrayList getMsgs(long paramLong1, long paramLong2,
			long paramLong3, int paramInt) {
		return this.msgManager.getMessages(paramLong1, paramLong2, paramLong3,
				paramInt);
	}

	@Override
	public final ArrayList getMsgsPaged(Long paramLong1, long paramLong2, long paramLong3) {
		return this.msgManager.getNewMessages(paramLong1, paramLong2, paramLong3);
	}

	@Override
	public final ArrayList getSenders(long paramLong) {
		return this.msgManager.getSenders(paramLong);
	}

	@Override
	public final void markRead(long paramLong1, long paramLong2) {
		this.msgManager.markRead(paramLong1, paramLong2);
	}

	@Override
	public final void removeSender(long paramLong) {
		this.msgManager.removeSender(paramLong);
	}

	@Override
	public final void requestSync(BaseActivity paramBaseActivity,
			Handler paramHandler, int paramInt,
			MessageItem paramMessageItem) {
		// The handler and int are passed through to MessageRequestTask, which runs on the
		// activity's background runner.
		paramBaseActivity.runInBackground(new MessageRequestTask(this, paramMessageItem, paramInt,
				paramHandler));
	}

	public final void start() {
		Logger.log("StartPool");
		// Cancels any earlier timer first, so repeated calls leave only one timer polling.
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		this.msgManager.setCallback(this.task);
		this.timer = new Timer();
		// The first run comes after 1000 ms and later runs every pollInterval seconds; the product
		// is int math, so intervals above about 2147483 seconds overflow.
		this.timer.schedule(new MsgRefreshTimerTask(this), 1000L,
				(1000 * this.pollInterval));
	}

	public final void stop() {
		Logger.log("StopPool");
		// Does nothing when no timer is set.
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}
}
