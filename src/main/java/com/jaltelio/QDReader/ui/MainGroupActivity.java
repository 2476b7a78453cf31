/*
 * Runs the app's main screen: a bottom tab bar whose first four tabs each load a child activity
 * into one container frame through the local activity manager, plus an edit bar that replaces the
 * tab bar while the shelf is in edit mode. onCreate wires the views and one shared click listener,
 * sends a signed device report for one source, counts launches and posts a StartupRunnable to
 * uiHandler. Intents that arrive later are routed to file import, book opening, whole-book
 * download and tab selection. applyServerResponse reads the remote config JSON held by AdManager
 * and drives the message-service mode, one-time dialogs, tab notices and a shelf refresh. onResume
 * registers a new-message receiver that onPause unregisters, so the two calls must stay paired.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.ImageHelper;
import com.jaltelio.QDReader.analytics.AppUpdater;
import com.jaltelio.QDReader.cpa.DeviceInfo;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.dao.database.DatabaseManager;
import com.jaltelio.QDReader.message.MessageSyncManager;
import com.jaltelio.QDReader.message.MsgService;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ReaderOffsets;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.GroupActivity.FindActivity;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader.ui.Leidian360Dialog;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.DialogHelper;
import com.jaltelio.QDReader.ui.widget.CustomActiveCodeMgrDialog;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.AdManager;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.PartnerIdProvider;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Hosts child activities through getLocalActivityManager, which it gets through BaseActivity, and
 * exposes static helpers so helper classes built with this activity can reach its private fields
 * and methods.
 */
public class MainGroupActivity extends BaseActivity {
	LinearLayout bottomNavBar;
	LinearLayout bottomEditBar;
	FrameLayout mainContainer;
	Button editSelectAllButton;
	Button editDownloadButton;
	Button editUpdateNotifyButton;
	Button editMoveButton;
	Button editDeleteButton;
	TextView tabButton1;
	TextView tabButton2;
	TextView tabButton3;
	TextView tabButton4;
	TextView tabButton5;
	ImageView tab4NoticeImage;
	ImageView tab4NoticeMsgImage;
	ImageView tab5NoticeImage;
	RelativeLayout tab5Layout;
	/**
	 * Holds the ChangeSiteType value from the last config response that had a NoticeSiteType
	 * object; it is 0 until then.
	 */
	int siteType;
	/**
	 * Assigned to this in onCreate and read by helpers through getActivityContext, so it is null
	 * before onCreate runs.
	 */
	private Context activityContext;
	/**
	 * Created in onCreate and dismissed by openBook before it leaves for the book detail screen,
	 * and again in onDestroy.
	 */
	private LoadingDialog waitDialog;
	AppUpdater appUpdater;
	DeviceInfo deviceInfo;

	/**
	 * Static accessors for helper classes that get this activity as a constructor argument and
	 * cannot reach its private fields directly.
	 */
	static Context getActivityContext(MainGroupActivity activity) {
		return activity.activityContext;
	}

	static LoadingDialog getWaitDialog(MainGroupActivity activity) {
		return activity.waitDialog;
	}

	static Handler getHandler(MainGroupActivity activity) {
		return activity.uiHandler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// app must be assigned first, because logCmfuEvent and the partner report below read
		// app.imei, app.source and the other device fields.
		app = ((BaseApplication) this.getApplication());
		deviceInfo = new DeviceInfo(this);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws, so this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.main);
		activityContext = this;

		waitDialog = new LoadingDialog(this, (byte) 0);

		logCmfuEvent("OpenApp", "", "", "OpenApp", "", app.imei);

		// The report goes out only when the stored setting is "-1" (never stored) or "0", and only
		// for one specific app.source value compared without regard to case.
		String isShowSetting = SettingsStore.getString(
				ApiUrls.PartnerReportSettingKey, "-1");
		boolean is2345 = app.source
				.equalsIgnoreCase("wangpai2345");
		if (is2345
				&& (isShowSetting.equals("-1") || isShowSetting
						.equals("0"))) {

			String data = "";
			String sign = "";
			// Seconds since the epoch, cut to an int; for example 1,700,000,000,123 ms becomes
			// 1,700,000,000, which still fits in an int.
			int time = (int) (System.currentTimeMillis() / 1000);
			Logger.log("time=" + time);
			String result1[] = PartnerIdProvider
					.getChannelIds(this);
			// Without channel ids nothing is sent; index 0 is the appid and index 1 the cid.
			if (result1 == null) {
			} else {
				String cid = result1[1];
				Logger.log("cid=" + cid);
				String appid = result1[0];
				Logger.log("appid=" + appid);
				// Null identifiers are replaced with empty strings so that the signed data string
				// and the posted iccid and imsi pairs carry the same values.
				if (app.simSerial == null) {
					app.simSerial = "";
				}
				if (app.subscriberId == null) {
					app.subscriberId = "";
				}
				// The signature covers exactly this string, and the params list below is built
				// from the same values in the same order, so a change to one has to be copied to
				// the other for the sign to describe what is posted.
				data = "appid=" + appid + "&cid=" + cid + "&iccid="
						+ app.simSerial + "&imei=" + app.imei + "&imsi="
						+ app.subscriberId + "&mac=" + app.macAddress + "&model="
						+ app.deviceModel + "&time=" + time;
				Logger.log("data=" + data);
				// Sign the report parameters with HMAC-SHA1
				try {
					java.lang.String key = ApiUrls.PartnerSignKey;
					byte[] keyBytes = key.getBytes();
					final javax.crypto.spec.SecretKeySpec secretKey = new javax.crypto.spec.SecretKeySpec(
							keyBytes, "HmacSHA1");
					// HMAC-SHA1 over the data string's bytes in the platform default charset,
					// keyed with ApiUrls.PartnerSignKey.
					final Mac mac = Mac.getInstance("HmacSHA1");
					mac.init(secretKey);
					byte[] secret_byte;
					if (data == null || key == null)
						secret_byte = null;
					else {
						secret_byte = mac.doFinal(data.getBytes());
					}

					// Base64.DEFAULT ends its output with a line break, and the trim that follows
					// strips it so the sign value is one line.
					sign = Base64.encodeToString(secret_byte, Base64.DEFAULT);

					sign = sign.trim();
				} catch (InvalidKeyException e) {
					e.printStackTrace();
					sign = null;
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
					sign = null;
				}
				Logger.log("sign=" + sign);
				final List<NameValuePair> params = new ArrayList<NameValuePair>();
				BasicNameValuePair appid_basic = new BasicNameValuePair(
						"appid", appid);
				BasicNameValuePair cid_basic = new BasicNameValuePair("cid",
						cid);
				BasicNameValuePair simSerial_basic = new BasicNameValuePair(
						"iccid", app.simSerial);
				BasicNameValuePair imei_basic = new BasicNameValuePair("imei",
						app.imei);
				BasicNameValuePair subscriberId_basic = new BasicNameValuePair(
						"imsi", app.subscriberId);
				BasicNameValuePair mac_basic = new BasicNameValuePair("mac",
						app.macAddress);
				BasicNameValuePair model_basic = new BasicNameValuePair(
						"model", app.deviceModel);
				BasicNameValuePair time_basic = new BasicNameValuePair("time",
						String.valueOf(time));
				BasicNameValuePair sign_basic = new BasicNameValuePair("sign",
						sign);
				params.add(appid_basic);
				params.add(cid_basic);
				params.add(simSerial_basic);
				params.add(imei_basic);
				params.add(subscriberId_basic);
				params.add(mac_basic);
				params.add(model_basic);
				params.add(time_basic);
				params.add(sign_basic);

				// The post runs asynchronously, and AutoSwitchCallback handles whatever the server
				// returns.
				HttpHelper.post(ApiUrls.PartnerReportUrl,
						new AutoSwitchCallback(this), params);
			}
		}

		// Stores the screen height in extraFlag and the width in configFlag for code elsewhere
		// that reads them from app.
		app.extraFlag = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		app.configFlag = this.getWindowManager().getDefaultDisplay()
				.getWidth();

		bottomNavBar = ((LinearLayout) findViewById(R.id.main_bottom_nav));
		tabButton1 = ((TextView) findViewById(R.id.main_btn1));
		tabButton2 = ((TextView) findViewById(R.id.main_btn2));
		tabButton3 = ((TextView) findViewById(R.id.main_btn3));
		tabButton4 = ((TextView) findViewById(R.id.main_btn4));
		tabButton5 = ((TextView) findViewById(R.id.main_btn5));
		mainContainer = ((FrameLayout) findViewById(R.id.main_container));
		tab4NoticeImage = ((ImageView) findViewById(R.id.main_btn4_notice));
		tab4NoticeMsgImage = ((ImageView) findViewById(R.id.main_btn4_notice_msg));

		tab5Layout = ((RelativeLayout) findViewById(R.id.main_layout5));
		tab5NoticeImage = ((ImageView) findViewById(R.id.main_btn5_notice));

		// The fifth tab stays hidden unless the cached config's ShowGame value is "1" in any case;
		// applyServerResponse checks this again after a fresh config arrives.
		tab5Layout.setVisibility(View.GONE);
		AdManager pa = new AdManager(this);
		String isShowGame = pa
				.getConfigValue("ShowGame");
		if (isShowGame != null && isShowGame.equalsIgnoreCase("1")) {
			tab5Layout.setVisibility(View.VISIBLE);
		}

		// One listener instance serves all ten buttons: the five tabs here and the five edit-bar
		// buttons below.
		tabButton1.setOnClickListener(tabClickListener);
		tabButton2.setOnClickListener(tabClickListener);
		tabButton3.setOnClickListener(tabClickListener);
		tabButton4.setOnClickListener(tabClickListener);
		tabButton5.setOnClickListener(tabClickListener);

		bottomEditBar = ((LinearLayout) findViewById(R.id.main_bottom_edit));
		editSelectAllButton = ((Button) findViewById(R.id.main_edit_selectall));
		editDownloadButton = ((Button) findViewById(R.id.main_edit_download));
		editUpdateNotifyButton = ((Button) findViewById(R.id.main_edit_updatenotify));
		editMoveButton = ((Button) findViewById(R.id.main_edit_move));
		editDeleteButton = ((Button) findViewById(R.id.main_edit_delete));
		editSelectAllButton.setOnClickListener(tabClickListener);
		editDownloadButton.setOnClickListener(tabClickListener);
		editUpdateNotifyButton.setOnClickListener(tabClickListener);
		editMoveButton.setOnClickListener(tabClickListener);
		editDeleteButton.setOnClickListener(tabClickListener);
		bottomEditBar.setVisibility(View.GONE);
		// Posting to uiHandler makes the startup work run on the main thread after onCreate has
		// returned and the layout is in place.
		uiHandler.post(new StartupRunnable(this));

		// Launch counter; if the stored value is not a number, parseInt throws and the count is
		// left as it was.
		try {
			int times = Integer.parseInt(SettingsStore
					.getString(
							"SettingOpenAppTimes", "0"));
			SettingsStore.putString(
					"SettingOpenAppTimes",
					String.valueOf(times + 1));
		} catch (Exception e) {

		}

		String checks = SettingsStore
				.getString(
						"SettingOperationCheck", "");
		// "open" is appended only once: a stored "new" becomes "newopen", and later launches see
		// "open" and skip this.
		if (checks.contains("new") && !checks.contains("open")) {
			SettingsStore.putString(
					"SettingOperationCheck",
					checks + "open");
		}
	}

	/**
	 * Configures the shared AppUpdater for an automatic check with a DownloadResultListener
	 * callback, then runs the check off the UI thread through runInBackground.
	 */
	public final void startUpdateCheck() {
		appUpdater = AppUpdater.getInstance(this,
				true);
		appUpdater.isAutoCheck = true;
		appUpdater
				.setCallback(new DownloadResultListener(this));
		this.runInBackground(new UpdateCheckRunnable(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered on every resume and removed in onPause; registering it again
		// without that unregister would leave two registrations active.
		IntentFilter messageIntentFilter = new IntentFilter();
		messageIntentFilter
				.addAction(MessageSyncManager.NEW_MESSAGE_ACTION);
		registerReceiver(messageReceiver, messageIntentFilter);
		// Starts an UnreadCountTask with argument 0 on each resume, so the count it works on is
		// refreshed whenever the screen comes back.
		UnreadCountTask task = new UnreadCountTask(this);
		task.execute(new Integer[] { 0 });
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(messageReceiver);
	}

	/**
	 * Field initializers run when the activity object is built, before onCreate, so the handler,
	 * listener and receiver already exist when onCreate uses them.
	 */
	private Handler uiHandler = new MainGroupHandler(this);
	View.OnClickListener tabClickListener = new MainButtonClickListener(
			this);

	private BroadcastReceiver messageReceiver = new MessageSyncReceiver(this);

	/**
	 * Runs CheckPackageRunnable on a new plain thread, not through uiHandler.
	 */
	static void startBackgroundSync(MainGroupActivity activity) {
		new Thread(new CheckPackageRunnable(activity)).start();
	}

	/**
	 * Fetches the app-status URL; UploadAppStatusCallback handles the response.
	 */
	static void fetchStartupConfig(MainGroupActivity activity) {
		HttpHelper.fetch(ApiUrls.AppStatusUrl,
				new UploadAppStatusCallback(activity));
	}

	/**
	 * The first call only records the install time and uploads nothing; later calls upload when no
	 * upload time is stored or when at least 30 days have passed since the stored one.
	 */
	static void checkUserSettingUpload(MainGroupActivity activity) {
		String tmp = SettingsStore
				.getString(
						"SettingInstallTime",
						null);
		if (tmp == null) {
			SettingsStore.putString(
					"SettingInstallTime",
					String.valueOf(System.currentTimeMillis()));
		} else {
			tmp = SettingsStore
					.getString(
							"SettingLastUploadUserSettingTimeNew",
							null);
			if (tmp == null) {
				activity.uploadUserSettings();
			} else {
				// Long.valueOf throws NumberFormatException on a stored value that is not a
				// number, and nothing here catches it.
				long l = System.currentTimeMillis() - Long.valueOf(tmp);
				// The long literals keep the math out of int range: 30 days is 2,592,000,000 ms,
				// which is more than the int maximum of 2,147,483,647.
				long mouth = 30L * (24L * (60L * (60L * 1000L)));
				if (l >= mouth) {
					activity.uploadUserSettings();
				}
			}
		}
	}

	/**
	 * This method only starts the fetch; it does not write the upload time that
	 * checkUserSettingUpload reads.
	 */
	private void uploadUserSettings() {
		HttpHelper.fetch(ApiUrls.UserSettingUploadUrl,
				new UserSettingsUploader(this));
	}

	static void dispatchLaunchIntent(MainGroupActivity activity, Intent intent) {
		activity.handleLaunchIntent(intent);
	}

	/**
	 * Three separate checks run in turn, so one intent that carries both a file URI and book-id
	 * extras can open more than one book.
	 */
	private void handleLaunchIntent(Intent paramIntent) {
		if (paramIntent.getData() != null) {
			String path = paramIntent.getData().getPath();
			// The extension check works on a lowercased copy, so "Book.TXT" matches, while the
			// original path is what gets imported.
			String nameLower = path.toLowerCase();
			if (nameLower.endsWith(".umd") || nameLower.endsWith(".txt")
					|| nameLower.endsWith(".epub")
					|| nameLower.endsWith(".chm")) {
				BookEntity userBook = BookManager.importBook(
						path, 0);
				if (userBook != null) {
					openBook(userBook.bookId, 0);
				}
			}
		}
		// ShortCutBookId is a local book id; the default of -1 and any value of zero or less open
		// nothing.
		if (paramIntent.hasExtra("ShortCutBookId")) {
			int bookId = paramIntent.getIntExtra(
					"ShortCutBookId", -1);
			if (bookId > 0) {
				openBook(bookId, 0);
			}
		}
		// Opens only when the book exists for the current user id; with no chapter extra,
		// chapterId stays 0 and openBook adds no ChapterIndex.
		if (paramIntent.hasExtra("OpenQDBookId")) {

			int bookId = paramIntent.getIntExtra(
					"OpenQDBookId", -1);

			if (bookId > 0) {
				BookEntity book = BookDao.getBook(
						bookId, this.app.getQdUserId());
				if (book != null) {
					int chapterId = 0;
					if (paramIntent.hasExtra("OpenQDBookChapterId")) {
						chapterId = paramIntent.getIntExtra(
								"OpenQDBookChapterId", 0);
					}
					openBook(book.bookId, chapterId);
				}
			}
		}
	}

	static void dispatchDownloadIntent(MainGroupActivity activity, Intent intent) {
		activity.handleDownloadIntent(intent);
	}

	/**
	 * Acts only when IsDownloadAll is present and QDBookId is positive: it starts DownloadService
	 * with the download action and DownloadType 1, then shows tab 0.
	 */
	private void handleDownloadIntent(Intent paramIntent) {
		if (paramIntent != null)
			if (paramIntent.hasExtra("IsDownloadAll")) {
				int bookId = paramIntent.getIntExtra(
						"QDBookId", -1);

				if (bookId > 0) {
					Intent intent = new Intent(
							"com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
					intent.setClass(this, DownloadService.class);
					intent.putExtra("QDBookId", bookId);
					intent.putExtra("BookName", "");
					intent.putExtra("DownloadType", 1);
					startService(intent);
					switchTab(0);
				}
			}
	}

	/**
	 * An unknown bookId does nothing. Status -1 opens the detail screen using positionThree as the
	 * QD id; any other status opens a reader, HtmlReadActivity for "chm" books and
	 * TextReadActivity for all other types.
	 */
	private void openBook(int bookId, int chapterId) {
		BookEntity userBook = BookDao
				.queryBook(bookId);
		if (userBook != null)
			if (userBook.status == -1) {
				int qdBookId = userBook.positionThree;
				if ((waitDialog != null) && (waitDialog.isShowing()))
					waitDialog.dismiss();

				Intent intent = new Intent();
				intent.putExtra("QDBookId", qdBookId);
				intent.setClass(this, ShowBookActivity.class);
				logCmfuEvent("OpenBook", "", "", "GetBook",
						String.valueOf(qdBookId), app.imei);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("BookId", bookId);
				if (chapterId > 0) {
					intent.putExtra("ChapterIndex", chapterId);
				}

				if (userBook.type
						.equalsIgnoreCase("chm")) {
					intent.setClass(this, HtmlReadActivity.class);
				} else {
					intent.setClass(this, TextReadActivity.class);
				}

				startActivity(intent);
			}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Order of handling: file or book intents, then download, then MainScreen, which binds the
		// tab with this same intent so its extras reach the child, and last "screen", which
		// switches with an empty intent. When both keys are present, "screen" decides the final
		// tab.
		handleLaunchIntent(intent);
		handleDownloadIntent(intent);
		Logger.log("onNewIntent:IsDownloadAll:"
				+ intent.hasExtra("IsDownloadAll"));
		if (intent != null) {
			if (intent.hasExtra("MainScreen")) {
				int mainScreen = intent.getIntExtra(
						"MainScreen", 0);
				bindTabContent(mainScreen, intent);
			}
		}

		int i = intent.getIntExtra("screen", -1);
		if (i != -1)
			switchTab(i);
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog here keeps it from outliving the window it is attached to.
		if ((waitDialog != null) && (waitDialog.isShowing()))
			waitDialog.dismiss();
		// Deletes only the direct entries of the temp directory; File.delete fails on a non-empty
		// subdirectory, so nested files stay.
		try {
			File[] arrayOfFile = new File(
					this.app.getDataHelper()
							.getTempDirPath()).listFiles();
			if (arrayOfFile == null) {
			} else
				for (int i = 0; i < arrayOfFile.length; ++i) {
					if (arrayOfFile[i] == null)
						continue;
					arrayOfFile[i].delete();
				}
		} catch (Exception localException2) {
			localException2.printStackTrace();
		}
		try {
			this.app.clearUniqueStrings();
		} catch (Exception localException3) {
			localException3.printStackTrace();
		}

		// Each cleanup step has its own try, so one failure does not skip the steps after it; the
		// closedb delete tells the content provider to close its database.
		super.onDestroy();
		try {
			ImageHelper.recycle(this.app);
			Uri a = Uri.parse(this.app.getContentAuthority()
					+ "closedb");
			getContentResolver().delete(a, null, null);
		} catch (Exception localException4) {
			localException4.printStackTrace();
		}
	}

	/**
	 * Indexes 0 to 3 pick booksview, bookstore, find and usercenter. Any other index loads nothing
	 * but is still saved as SettingMainScreen and leaves the button states as they are.
	 */
	private void bindTabContent(int index, Intent intent) {
		Logger.log("开始MainGroupActivity DataBind");

		if (index == 0) {
			intent.setClass(this, BooksViewActivity.class);
			showTabActivity("booksview", intent);
		} else if (index == 1) {
			intent.setClass(this, BookStoreActivity.class);
			showTabActivity("bookstore", intent);
		} else if (index == 2) {
			intent.setClass(this, FindActivity.class);
			showTabActivity("find", intent);
		} else if (index == 3) {
			intent.setClass(this, UserCenterActivity.class);
			showTabActivity("usercenter", intent);
		}

		SettingsStore.putString(
				"SettingMainScreen",
				String.valueOf(index));
		// The selected tab's button is disabled so pressing it again does nothing; tabButton5 is
		// never changed here.
		switch (index) {
		case 0:
			tabButton1.setEnabled(false);
			tabButton2.setEnabled(true);
			tabButton3.setEnabled(true);
			tabButton4.setEnabled(true);
			break;
		case 1:
			tabButton1.setEnabled(true);
			tabButton2.setEnabled(false);
			tabButton3.setEnabled(true);
			tabButton4.setEnabled(true);
			break;
		case 2:
			tabButton1.setEnabled(true);
			tabButton2.setEnabled(true);
			tabButton3.setEnabled(false);
			tabButton4.setEnabled(true);
			break;
		case 3:
			tabButton1.setEnabled(true);
			tabButton2.setEnabled(true);
			tabButton3.setEnabled(true);
			tabButton4.setEnabled(false);
			break;
		}

		Logger.log("结束MainGroupActivity DataBind");
	}

	private void showTabActivity(String id, Intent intent) {
		// Each time the books view is shown, app.timestamp goes up by one.
		if (id.equals("booksview"))
			app.timestamp += 1L;

		// The manager returns the child's window, and its decor view replaces whatever the
		// container held; when null is returned, the old content stays.
		Window window = getLocalActivityManager().startActivity(id, intent);
		if (window != null) {
			mainContainer.removeAllViews();
			mainContainer.addView(window.getDecorView());
		}
	}

	/**
	 * Uses a fresh intent, so the child gets no extras.
	 */
	public final void switchTab(int index) {
		Intent intent = new Intent();
		bindTabContent(index, intent);
	}

	public final void showExitConfirmDialog() {

		String str1 = resolveString(R.string.tuichu_tishi);
		String str2 = resolveString(R.string.queding_tuichu_qidian);
		String str3 = resolveString(R.string.queren);
		String str4 = resolveString(R.string.quxiao);
		DialogInterface.OnClickListener listener4 = new ExitAppDialogListener(
				this);
		// The dialog is not shown while the activity is finishing; ExitAppDialogListener handles
		// the confirm button, and the cancel button has no listener.
		if (!isFinishing()) {
			new CustomAlertDialog(this).setTitle(str1).setDesc(str2)
					.setPositiveButton(str3, listener4).setNegativeButton(str4, null)
					.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			String localObject = getLocalActivityManager()
					.getCurrentId();
			Activity localActivity = getLocalActivityManager().getActivity(
					localObject);

			if (localActivity != null) {
				boolean result = localActivity.onKeyDown(keyCode, event);
				return result;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return false;
	}

	/**
	 * updateEditMode puts the select-all label back, so the two calls toggle this button's text.
	 */
	public final void showCancelEditLabel() {
		editSelectAllButton.setText(resolveString(R.string.quxiao));
	}

	/**
	 * paramBoolean2 picks between the download and notify pair and the move button. paramBoolean1
	 * hides the tab bar and shows the edit bar only for index 0. Index 1 hides the edit bar, and
	 * other indexes leave it as it is. record must be non-null.
	 */
	public final void updateEditMode(boolean paramBoolean1, boolean paramBoolean2,
			VolumeRecord record, int index) {
		editSelectAllButton.setText(resolveString(R.string.quanxuan));

		if (paramBoolean2) {
			editDownloadButton.setVisibility(View.VISIBLE);
			editUpdateNotifyButton.setVisibility(View.VISIBLE);
			editMoveButton.setVisibility(View.GONE);
		} else {
			editDownloadButton.setVisibility(View.GONE);
			editUpdateNotifyButton.setVisibility(View.GONE);
			editMoveButton.setVisibility(View.VISIBLE);
		}

		if (paramBoolean1) {
			bottomNavBar.setVisibility(View.GONE);
			if (index == 0) {
				bottomEditBar.setVisibility(View.VISIBLE);
			} else if (index == 1) {
				bottomEditBar.setVisibility(View.GONE);
			}
		} else {
			bottomNavBar.setVisibility(View.VISIBLE);
			bottomEditBar.setVisibility(View.GONE);
		}

		// A record id of -100 hides download and notify whatever paramBoolean2 chose above.
		if (record.id == -100) {
			editDownloadButton.setVisibility(View.GONE);
			editUpdateNotifyButton.setVisibility(View.GONE);
		}
	}

	static BooksViewActivity getBooksViewActivity(MainGroupActivity activity) {
		return activity.currentBooksViewActivity();
	}

	/**
	 * Returns null unless the current child id is "booksview" in any case, so callers must check
	 * for null.
	 */
	private BooksViewActivity currentBooksViewActivity() {
		String str = getLocalActivityManager().getCurrentId();
		BooksViewActivity localObject = null;
		if (str.equalsIgnoreCase("booksview")) {
			localObject = (BooksViewActivity) getLocalActivityManager().getActivity(
					str);
		}
		return localObject;
	}

	/**
	 * Static route to resolveString for helper classes.
	 */
	static String getStringFromActivity(MainGroupActivity activity, int id) {
		return activity.resolveString(id);
	}

	private String resolveString(int id) {
		return getResources().getString(id);
	}

	/**
	 * The AdManager instance created here is passed to MainGroupRequestCallback along with this
	 * activity.
	 */
	static void requestServerConfig(MainGroupActivity activity) {
		AdManager pa = new AdManager(activity);
		HttpHelper.load(ApiUrls.AD_CONF_URL,
				new MainGroupRequestCallback(activity, pa));
	}

	public final void applyServerResponse() {
		AdManager pa = new AdManager(this);
		JSONObject jsonObject = pa.getConfigJson();
		if (jsonObject != null) {
			try {
				String socketSwitch = pa
						.getConfigValue("EnableSocket");

				// A missing EnableSocket value or "1" selects socket mode; any other value, such
				// as "0", switches MsgService to loop mode.
				if (socketSwitch != null && !"1".equals(socketSwitch)) {
					Intent intent2 = new Intent(this, MsgService.class);
					intent2.setAction("com.jaltelio.QDReader.message.ACTION_CHANGE_MODE_LOOP");
					startService(intent2);
				} else {
					Intent intent = new Intent(this, MsgService.class);
					intent.setAction("com.jaltelio.QDReader.message.ACTION_CHANGE_MODE_SOCKET");
					startService(intent);
				}

				// getString throws when the key is missing, which jumps to the catch and skips
				// every later step in this block. Ids are compared as numbers: a server "12"
				// against a stored "9" flags new feedback and stores 12, while "8" changes
				// nothing.
				String postId = jsonObject.getString("FeedBackLastPostId");
				String lastId = SettingsStore
						.getString(
								"FeedBackLastPostId", "0");

				if (Integer.parseInt(postId) > Integer.parseInt(lastId)) {
					SettingsStore.putString(
							"SettingFeedBackNew",
							"1");
					SettingsStore.putString(
							"FeedBackLastPostId",
							postId);
				}

				if (jsonObject.has("Balance")) {
					app.cacheState = jsonObject.getInt("Balance");
				}

				// The cooperate dialog is shown only when no offsets row exists for the book or
				// its startOffset is 0. After showing it, a row with Status 1 and the book id is
				// inserted; Id is removed before the insert, so only Status and QDBookId are
				// written. A missing object leaves the book id at 0.
				if (jsonObject.has("CooperateMi_Position")) {
					JSONObject miJSON = jsonObject
							.optJSONObject("CooperateMi_Position");
					Logger.log("小米合作的信息:"
							+ miJSON);
					int qdBookId = 0;
					int qdChapterId = 0;
					String msg = null;
					if (miJSON != null) {
						qdBookId = miJSON.optInt("BookId");
						qdChapterId = miJSON.optInt("ChapterId");
						msg = miJSON.optString("Msg");
					}

					ReaderOffsets rop = null;
					rop = BookDao.getCooperateOffsets(qdBookId);
					if (rop == null
							|| (rop != null && rop.startOffset == 0)) {
						DialogHelper.showCooperateDialog(this,
								qdBookId, qdChapterId, msg);

						ReaderOffsets cv = new ReaderOffsets();
						cv.endOffset = qdBookId;
						cv.startOffset = 1;

						ContentValues values = new ContentValues();
						values.put("Id", cv.anchorOffset);
						values.put("Status", cv.startOffset);
						values.put("QDBookId", cv.endOffset);
						values.remove("Id");
						DatabaseManager
								.getInstance()
								.insert(
										"cooperate_mi",
										values);
					}
				}

				// The dialog is shown on every response that has this object while the stored
				// setting is still "0"; this method never changes that setting.
				if (jsonObject.has("X360Leidian")) {
					JSONObject leidian = jsonObject
							.optJSONObject("X360Leidian");
					if (leidian != null) {
						String leidianSettingKey = "SettingShow360LeidianDialog";
						String leidianSettingValue = SettingsStore
								.getString(leidianSettingKey,
										"0");

						if ("0".equals(leidianSettingValue)) {
							Leidian360Dialog leidian360Dlg = new Leidian360Dialog(this, leidian);
							leidian360Dlg.show();
						}
					}
				}

				String hasActiveCode = SettingsStore
						.getString(
								"SettingHasActiveCode",
								"-1");
				// The active-code dialog can appear only while the setting is still "-1". Type 1
				// opens it with status 0 and type 2 with status 1, and both store "0" first so it
				// does not appear again. Other types leave "-1", so a later response can still
				// trigger it.
				if (hasActiveCode.equals("-1")
						&& jsonObject.has("MActiveCode20131223")) {
					JSONObject activeJSON = jsonObject
							.optJSONObject("MActiveCode20131223");
					if (activeJSON != null) {
						int type = activeJSON.optInt("Type");

						Logger.log("type-->>"
								+ type);

						if (type == 1) {
							SettingsStore
									.putString(
											"SettingHasActiveCode",
											"0");

							Intent intent = new Intent(this,
									CustomActiveCodeMgrDialog.class);
							intent.putExtra("DIALOG_STATUS", 0);
							startActivity(intent);
						} else if (type == 2) {
							SettingsStore
									.putString(
											"SettingHasActiveCode",
											"0");

							Intent intent = new Intent(this,
									CustomActiveCodeMgrDialog.class);
							intent.putExtra("DIALOG_STATUS", 1);
							startActivity(intent);
						}
					}

				}

				String tmpStr = SettingsStore
						.getString(
								"SettingAutoSwitchToMyIsGirl",
								"-1");
				// Runs only while the auto-switch setting is "0" or "-1". A ChangeSiteType of 1
				// sets the site type to 1 and stores "1" for auto-switch, so this block is skipped
				// on later responses.
				if (tmpStr.equals("0") || tmpStr.equals("-1")) {

					if (jsonObject.has("NoticeSiteType")) {

						final JSONObject jsonNoticeSiteType = jsonObject
								.optJSONObject("NoticeSiteType");
						int isShowWindow = jsonNoticeSiteType
								.optInt("ChangeSiteTypePopWindowInBookShelf");

						siteType = jsonNoticeSiteType
								.optInt("ChangeSiteType");
						if (siteType == 1) {
							app.siteTypeId = 1;
							SettingsStore.putString(
									"SettingSiteTypeId",
									"1");
							SettingsStore
									.putString(
											"SettingAutoSwitchToMyIsGirl",
											"1");
						}

						// When the popup is shown, SettingSiteTypeId is stored as "1" even if
						// ChangeSiteType was not 1.
						if (isShowWindow == 1) {
							String title = jsonNoticeSiteType.optString(
									"Title", "-----");
							String msg = jsonNoticeSiteType
									.optString("Msg", "");

							new CustomAlertDialog(this)
									.setTitle(title)
									.setDesc(msg)
									.setPositiveButton(
											R.string.like_shezhi,
											new SiteTypeDialogListener(this))
									.setNegativeButton(
											R.string.wozhidaole,
											new SwitchPromptListener(this))
									.show();

							SettingsStore.putString(
									"SettingSiteTypeId",
									"1");

							SettingsStore
									.putString(
											"SettingShowMyIsGirlDialog",
											"1");
						}
					}
				}

				// When AdManager has a success mark, it is submitted back.
				String successStr = pa
						.getSuccessMark();
				if (successStr != null)
					pa.submitSuccessMark(successStr);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// These later steps sit outside the config try, so they still run after a parsing failure;
		// the shelf is refreshed only when it is the current tab.
		try {
			BooksViewActivity activity = MainGroupActivity
					.getBooksViewActivity(this);
			if (activity != null)
				activity.refreshViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String isShowGame = pa
					.getConfigValue("ShowGame");
			// This can only make the game tab visible; a config without ShowGame "1" does not hide
			// it again.
			if (isShowGame != null && isShowGame.equalsIgnoreCase("1")) {
				tab5Layout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String gameInfo = pa
					.getConfigValue("ShowGameNew");
			if (gameInfo != null) {
				String isShowGamePoint = SettingsStore
						.getString(
								"SettingShowGameNew", "0");
				// The notice dot shows when ShowGameNew differs from the stored value, which
				// defaults to "0"; this method does not update the stored value.
				if (!gameInfo.equalsIgnoreCase(isShowGamePoint)) {
					tab5NoticeImage.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
