/*
 * Runs a long-lived background service that wakes itself with repeating alarms, refreshes a
 * downloaded configuration once per calendar day, and drives a staged series of reminder
 * notifications. onCreate registers a login-complete receiver and schedules four repeating alarms,
 * each of which restarts the service with its own action. Every start goes through handleIntent,
 * which records the install time on first run and passes the action to DailyWorksTask on a new
 * thread. The static helpers take the service instance and share state with it through
 * SettingsStore keys, chiefly the SettingOperationCheck marker string, and through the cached
 * Conf.json file.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.analytics.UserTracker;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public class DailyWorksService extends Service {
	/**
	 * Set in onCreate; every scheduling helper dereferences it, so none of them may run before
	 * onCreate.
	 */
	private AlarmManager alarmManager;
	public BaseApplication app;
	/**
	 * Built eagerly with a reference to this service so it can be registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver loginReceiver = new LoginCompleteReceiver(
			this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log("DailyWorksService onCreate()");
		app = (BaseApplication) this.getApplication();
		String path = getPackageCodePath();
		// A code path outside /data/app/ means the package is installed elsewhere, so a one-time
		// warning notification is shown; the ShowTipNodify flag stops it from repeating on later
		// creates.
		if (path.toLowerCase().indexOf("/data/app/") < 0) {
			String sd = SettingsStore.getString("ShowTipNodify", null);
			if (sd == null) {
				Notification notification = new Notification(
						android.R.drawable.stat_sys_warning, "省电提醒:建议将本程序从SD卡移至手机存储",
						System.currentTimeMillis());
				notification.icon = android.R.drawable.stat_sys_warning;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(
						this,
						"省电提醒",
						"建议将本程序从SD卡移至手机存储。",
						PendingIntent.getActivity(this, 0, new Intent(this,
								MainGroupActivity.class),
								PendingIntent.FLAG_UPDATE_CURRENT));
				NotificationManager notificationManager = (NotificationManager) this
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(9999, notification);
				SettingsStore
						.putString(
								"ShowTipNodify", "1");
			}
		}
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
		registerReceiver(loginReceiver, filter);
		// Four alarms fire every 10 minutes, 1 day, 1 minute and 1 hour; each first fires 10
		// seconds after scheduling and restarts this service with its action string.
		scheduleRepeating("com.jaltelio.QDReader.DailyWorksService.ACTION_DELAY", 600000);
		scheduleRepeating("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_DAY", 86400000);
		scheduleRepeating("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_MIN", 60000);
		scheduleRepeating("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_HOUR", 3600000);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		Logger.log("DailyWorksService onStart()");
		String installTimeString = SettingsStore.getString(
				"SettingInstallTime", null);
		long curTime = System.currentTimeMillis();
		// On first run with no install time stored, the state is marked "new", but the install
		// time is recorded only after cutoffDate; earlier installs get an empty state, so
		// checkOperationState later skips them.
		if (installTimeString == null) {
			String checkState = SettingsStore.getString(
					"SettingOperationCheck", null);
			if (checkState == null)
				SettingsStore.putString("SettingOperationCheck",
						"new");
			if (curTime > cutoffDate.getTime()) {
				SettingsStore.putString("SettingInstallTime",
						String.valueOf(curTime));
			} else {
				SettingsStore.putString("SettingOperationCheck",
						"");
			}
		} else {
			Long.parseLong(installTimeString);
		}
		if (intent != null) {
			String action = intent.getAction();
			Logger.log("DailyWorksService onStart:" + action);
			// Intents without an action, such as the restart from onDestroy, do only the
			// bookkeeping above and start no task.
			if (action != null)
				new Thread(new DailyWorksTask(this, action)).start();
		}
	}

	private void scheduleRepeating(String action, long delay) {
		if (this == null)
			return;
		String code = action;
		// Cancelling first drops any earlier alarm for this action, so repeated onCreate calls
		// don't stack duplicates.
		cancelAlarm(code);
		Intent intent = new Intent(this, DailyWorksService.class);
		intent.setAction(code);
		// The PendingIntent is matched by component and action, so cancelAlarm can rebuild an
		// equal one with request code 0 and find this alarm.
		PendingIntent operation = PendingIntent.getService(this, 0, intent, 0);
		alarmManager.setRepeating(AlarmManager.RTC,
				System.currentTimeMillis() + 10000, delay, operation);
	}

	private void cancelAlarm(String action) {
		String code = action;
		Intent intent = new Intent(this, DailyWorksService.class);
		intent.setAction(code);
		PendingIntent operation = PendingIntent.getService(this, 0, intent, 0);
		alarmManager.cancel(operation);
	}

	static void scheduleOneHourAlarm(DailyWorksService service) {
		if (service == null)
			return;
		service.cancelAlarm("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_HOUR");
		Intent intent = new Intent(service, DailyWorksService.class);
		intent.setAction("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_HOUR");
		PendingIntent operation = PendingIntent.getService(service, 0, intent,
				0);
		long baseTime = 3600000;
		// Adds up to 5 random minutes to the hour; for example, random 0.5 gives 3,600,000 +
		// 150,000 = 3,750,000 ms (62.5 minutes). The same value is used as both the first delay
		// and the repeat interval.
		long delay = (long) (baseTime + Math.random() * 5 * 60 * 1000);
		long firstTime = System.currentTimeMillis() + delay;
		Logger.info("DailyWorksService", "initOneHourAlarm:"
				+ new Date(firstTime).toLocaleString());
		service.alarmManager.setRepeating(AlarmManager.RTC, firstTime, delay,
				operation);
	}

	@Override
	public void onDestroy() {
		Logger.log("DailyWorksService onDestroy()");
		super.onDestroy();
		try {
			// Wrapped in try because unregistering a receiver that is not registered throws.
			unregisterReceiver(loginReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.setClass(this, DailyWorksService.class);
		// Restarts the service right after it is destroyed, so it keeps running.
		startService(intent);
		super.onDestroy();
	}

	static void updateDailyTask(DailyWorksService service) {
		String time = SettingsStore
				.getString("SettingCofUpdateTime", null);
		if (time == null) {
			service.downloadConf();
			service.sendDailyTask("DailyWorksService", "daytask",
					TimeFormatter.format(System.currentTimeMillis()),
					service.app.source, service.app.versionName,
					service.app.imei);
			SettingsStore.putString(
					"SettingCofUpdateTime",
					new StringBuilder(
							String.valueOf(System.currentTimeMillis()))
							.toString());
		} else {
			long timel = Long.parseLong(time);
			Date d1 = new Date(timel);
			Date d2 = new Date(System.currentTimeMillis());
			Logger.info("DailyWorksService", "update:" + d1.getDate() + "  "
					+ d1.getMonth() + "  " + d1.getYear());
			Logger.info("DailyWorksService", "now:" + d2.getDate() + "  "
					+ d2.getMonth() + "  " + d2.getYear());
			// Compares calendar day, month and year, not elapsed time: an update at 23:50 followed
			// by a check at 00:05 counts as a new day and triggers the download and report.
			if (d1.getDate() != d2.getDate() || d1.getMonth() != d2.getMonth()
					|| d1.getYear() != d2.getYear()) {
				Logger.info("DailyWorksService",
						"dayTask:save");
				service.downloadConf();
				service.sendDailyTask("DailyWorksService", "daytask",
						TimeFormatter.format(System.currentTimeMillis()),
						service.app.source, service.app.versionName,
						service.app.imei);
				SettingsStore.putString(
						"SettingCofUpdateTime",
						new StringBuilder(String.valueOf(System
								.currentTimeMillis())).toString());
			}
		}
	}

	static void checkOperationState(DailyWorksService service) {
		String installTimeString = SettingsStore.getString(
				"SettingInstallTime", null);
		if (installTimeString != null) {
			long installTime = Long.parseLong(installTimeString);
			String checkState = SettingsStore.getString(
					"SettingOperationCheck", "");
			// Proceeds only once the state has both "new" and "updated", the latter set by
			// downloadConf; an empty state returns here, which ends the sequence.
			if (!checkState.contains("new"))
				return;
			if (!checkState.contains("updated"))
				return;
			long curTime = System.currentTimeMillis();
			Logger.log("currentTime:" + curTime);
			Logger.log("installTime:" + installTime);
			if (checkState.contains("open")) {
				if (curTime - installTime > 1000 * 60 * 60 * 24 * 8) {
					if (checkState.contains("push")) {
						long pushTime = Long
								.parseLong(checkState.split(",")[0]);
						if (curTime - pushTime > 1000L * 60 * 60 * 24 * 30
								&& !checkState.contains("login_1")) {
							if (service.app.getQdUserId() == 0) {
								service.showCoinNotification();
								SettingsStore
										.putString(
												"SettingOperationCheck",
												new StringBuilder(checkState)
														.append("login_1")
														.toString());
							} else {
								SettingsStore
										.putString(
												"SettingOperationCheck",
												"");
							}
						} else if (curTime - pushTime > 1000L * 60 * 60 * 24 * 90) {

							if (service.app.getQdUserId() == 0) {
								service.showCoinNotification();
							}
							SettingsStore.putString(
									"SettingOperationCheck", "");
						}
					} else {
						boolean hasPush = false;
						// Pushes the RPNoticeBar book from the cached configuration; if there is
						// no cached file or no such object, the state is left unchanged and the
						// push is retried on the next call.
						JSONObject obj = service.readCachedConf();
						if (obj != null) {
							obj = obj.optJSONObject("RPNoticeBar");
							if (obj != null) {
								String title = obj.optString("BookTitle");
								String description = obj
										.optString("Description");
								Intent intent = new Intent();
								intent.setClass(service, ShowBookActivity.class);
								intent.putExtra("QDBookId",
										obj.optInt("BookId"));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								PendingIntent pendingIntent = PendingIntent
										.getActivity(
												service.getApplicationContext(),
												0, intent, 0);
								NotificationManager notificationManager = (NotificationManager) service
										.getSystemService(Context.NOTIFICATION_SERVICE);
								@SuppressWarnings("deprecation")
								Notification notification = new Notification(
										R.drawable.icon, title,
										System.currentTimeMillis());
								notification.flags = Notification.FLAG_AUTO_CANCEL;
								notification.setLatestEventInfo(
										service.app,
										title, description,
										pendingIntent);
								// Uses the same notification id as showCoinNotification, so either
								// one replaces the other.
								notificationManager.notify(
										R.string.app_name,
										notification);
								hasPush = true;
							}
						}
						if (hasPush) 
						SettingsStore
								.putString(
										"SettingOperationCheck",
										new StringBuilder(
												String.valueOf(curTime))
												.append(",newupdatedopenpush")
												.toString());
					}
				}
			} else {
				// The else-if chain adds at most one step per call. At day 20 with state
				// "newupdated", the first call appends step_1 and the next appends step_2. After
				// 120 days, step_5 clears the state.
				if (curTime - installTime > 1000 * 60 * 60 * 24 * 8
						&& !checkState.contains("step_1")) {
					service.showCoinNotification();
					SettingsStore
							.putString(
									"SettingOperationCheck",
									new StringBuilder(checkState)
											.append("step_1").toString());
				} else if (curTime - installTime > 1000 * 60 * 60 * 24 * 15
						&& !checkState.contains("step_2")) {
					service.showCoinNotification();
					SettingsStore
							.putString(
									"SettingOperationCheck",
									new StringBuilder(checkState)
											.append("step_2").toString());
				} else if (curTime - installTime > 1000L * 60 * 60 * 24 * 30
						&& !checkState.contains("step_3")) {
					service.showCoinNotification();
					SettingsStore
							.putString(
									"SettingOperationCheck",
									new StringBuilder(checkState)
											.append("step_3").toString());
				} else if (curTime - installTime > 1000L * 60 * 60 * 24 * 60
						&& !checkState.contains("step_4")) {
					service.showCoinNotification();
					SettingsStore
							.putString(
									"SettingOperationCheck",
									new StringBuilder(checkState)
											.append("step_4").toString());
				} else if (curTime - installTime > 1000L * 60 * 60 * 24 * 120
						&& !checkState.contains("step_5")) {
					service.showCoinNotification();
					SettingsStore.putString(
							"SettingOperationCheck", "");
				}
			}
		}
	}

	private void downloadConf() {
		if (HttpHelper.isNetworkAvailable(app)) {
			String url = ApiUrls.AD_CONF_URL;
			JSONObject obj = null;
			try {
				String response = HttpHelper.getString(app, url);
				// An empty response, a parse failure or a non-zero Result returns without touching
				// the cached file, so the old Conf.json stays in use.
				if (response == null || response.length() == 0)
					return;
				obj = new JSONObject(response);
				if (obj.getInt("Result") != 0)
					return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			AssetReader.writeText(
					new File(app.getDataHelper().getStoragePath()
							+ "Conf.json"), obj.toString());
			String checkState = SettingsStore.getString(
					"SettingOperationCheck", "");
			// Appending "updated" is what lets checkOperationState move past its second early
			// return.
			if (obj.optInt("BeginnersGuide_Enable") == 1
					&& checkState.contains("new")
					&& !checkState.contains("updated"))
				SettingsStore.putString(
						"SettingOperationCheck",
						new StringBuilder(checkState).append("updated")
								.toString());
		}
	}

	/**
	 * Returns null when Conf.json is missing or does not parse; callers must check for null.
	 */
	private JSONObject readCachedConf() {
		File file = new File(app.getDataHelper().getStoragePath()
				+ "Conf.json");
		if (file.exists()) {
			String data = AssetReader.readText(file, "UTF-8");
			try {
				JSONObject obj = new JSONObject(data);
				return obj;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private UserTracker taskReporter;

	private void sendDailyTask(String category, String action, String label,
			String source, String appver, String imei) {
		// Created lazily on first report and reused for the life of the service.
		if (taskReporter == null) {
			taskReporter = new UserTracker(this);
		}
		taskReporter.track(category, action, label, source, appver, imei);
	}

	// Installs before this date are not tracked by the operation check
	Date cutoffDate = new Date(2014 - 1900, 1 - 1, 27);

	private void showCoinNotification() {
		// Sets the SettingForNewMission marker each time the reward notification is shown.
		SettingsStore.putString("SettingForNewMission",
				"newupdatedloginbookshelf");
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		@SuppressWarnings("deprecation")
		Notification notification = new Notification(R.drawable.icon,
				"立即领取300起点币", System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(app, SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(app,
				R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(app, "立即领取300起点币",
				"起点币将在登录后发放到您的账户", pendingIntent);
		notificationManager.notify(R.string.app_name, notification);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log("DailyWorksService onStartCommand()");
		handleIntent(intent);
		// START_STICKY asks the system to recreate the service after it is killed; the redelivered
		// intent may be null, which handleIntent allows.
		return START_STICKY;
	}

}
