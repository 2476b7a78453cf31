/*
 * Shared base screen that every activity derived from it uses for theming, sign-in, adding and
 * opening books, analytics, background work, notifications and small drawing helpers. The theme is
 * read in onCreate and compared again in onResume, and a mismatch restarts the screen. Sign-in
 * runs either through the login popup screen, whose result comes back through onActivityResult and
 * releases pendingAction, or through the login SDK, which reports to loginCallback. Analytics
 * events from every path end in logCmfuEvent, which lazily picks a reporter. The tracker and the
 * thread pool are created on first use and shut down in onDestroy.
 */
package com.jaltelio.QDReader.ui;

import android.app.ActivityGroup;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jaltelio.QDReader.analytics.NetworkUtil;
import com.jaltelio.QDReader.analytics.UedasReporter;
import com.jaltelio.QDReader.analytics.UserTracker;
import com.jaltelio.QDReader.dao.BitmapCache;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.GroupActivity.FindActivity;
import com.jaltelio.QDReader.ui.UpdateNotifyHelper;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.DialogHelper;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader.util.AdManager;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.CookieHelper;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.util.NetworkPrompt;
import com.jaltelio.QDReader_C90.R;
import com.quararex.login.PhoneInfo;
import com.quararex.login.sdk.LoginHelper;
import com.quararex.login.sdk.callback.LoginListener;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class BaseActivity extends ActivityGroup {
	/**
	 * Runs once after the login popup returns success, then is cleared so it cannot fire again.
	 */
	public ActionCallback2 pendingAction;
	
	public PopupWindow popupWindow;
	public Toaster toaster;
	public BaseApplication app;
	public LoadingDialog helper;	
	
	private String[] quotes;
	
	public Bitmap highlightDot;
	public Bitmap normalDot;
	
	public ActionCallback bookshelfListener;
	
	private LoginResultCallback loginCallback;
	
	private ExecutorService threadPool;
	public NotificationManager notificationManager;
	
	/**
	 * Theme this instance was built with; onResume compares it with the saved theme to detect a
	 * skin change made on another screen.
	 */
	public int currentTheme = R.style.AppTheme_day;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be applied before super.onCreate so that views inflated later pick up its
		// styles.
		currentTheme = SkinManagerActivity.getSavedTheme(this);
		setTheme(currentTheme);
		
		super.onCreate(savedInstanceState);
		
		app = (BaseApplication) getApplication();
		
        toaster = new Toaster();		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (currentTheme != SkinManagerActivity.getSavedTheme(this)) {
			restartActivity();
		}
	}
	
	/**
	 * Relaunches with the same intent and no transition, so a changed theme shows without visible
	 * animation.
	 */
	protected final void restartActivity() {
		Intent intent = getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
		finish();
		startActivity(intent); 
	}
	
	@Override
	protected void onDestroy() {
		// ExecutorService.shutdown stops new submissions but lets already queued background tasks
		// finish.
		if(cmfuTracker != null){
			cmfuTracker.shutdown();
		}
		
		try {
			if (threadPool != null) {
				threadPool.shutdown();
			}		
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}
	
	/**
	 * Checks the shared cache first and decodes from disk only on a miss or a recycled bitmap,
	 * then stores the fresh decode under the same path.
	 */
	public static Bitmap loadBitmap(String path) {
		Bitmap bitmap = BitmapCache.getBitmap(path);
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapFactory.decodeFile(path);
			BitmapCache.addBitmap(path, bitmap);
		}
		return bitmap;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Static accessor that gives code in this package access to the private login callback.
	 */
	static LoginResultCallback getLoginCallback(BaseActivity activity) {
		return activity.loginCallback;
	}
	
	/**
	 * Offline, this shows a prompt instead of opening the popup; otherwise the popup's result
	 * arrives in onActivityResult under request code 100.
	 */
	public final void login() {
		if(!NetworkUtil.isNetworkAvailable(this)){
			NetworkPrompt.showNoNetwork(this);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, LoginPopupwindowActivity.class);
		startActivityForResult(intent, 100);	
	}

	/**
	 * Signed in here means only that the cookie string contains the token name; a null cookie
	 * counts as signed out.
	 */
	public static boolean isLoggedIn() {
		String cookies = CookieHelper.getCookie();
		if (cookies==null) return false;
		boolean loggedIn = cookies.indexOf("cmfuToken")>=0;
		return loggedIn;
	}
	
	/** Sets (or, with null, clears) what is told how the next automatic sign-in ends. */
	public final void setLoginCallback(LoginResultCallback callback) {
		loginCallback = callback;
	}

	/**
	 * Saves the callback, tags the SDK with the app source ("am_" alone for qidian, compared
	 * case-insensitively, otherwise "am_" plus the source), then chooses the SDK entry point from
	 * the saved login type. Offline, the callback gets false at once and the SDK is not called.
	 */
	public final void startLogin(LoginResultCallback callback) {
		loginCallback = callback;
		PhoneInfo.setTag(
				app.source.equalsIgnoreCase("qidian") ? 
			    	"am_" : 
			    	"am_" + app.source);
		LoginHelper.init(this);
		
		String oldLoginType = SettingsStore.getString("SettingLoginType", "-1");
    	if(NetworkUtil.isNetworkAvailable(this)){
    		// Start time of this attempt, kept on the instance alongside the handler and listener,
    		// which are both given this activity.
    		loginStartTime = System.currentTimeMillis();
    		if("fastlogin".equals(oldLoginType)){
    			LoginHelper.fastLogin(loginListener, this);
    		}else if("pwdlogin".equals(oldLoginType)){
    			LoginHelper.pwdLogin(loginListener, this);
    		}else {
    			LoginHelper.login(loginListener, this);  			
    		}
    	}else if (loginCallback!=null){
    		loginCallback.onLoginResult(false);
    	}
	}
	
	Handler handler = new LoginStateHandler(this);
	LoginListener loginListener = new SdkLoginListener(this);
	long loginStartTime = 0;
	
	public final void addBookToShelf(final int bookId, final String name,final String author, boolean downloadWholeBook, final String sourceTag, final String sourceName) {
		if(isFinishing()){
			return;
		}
		if (getParent()!=null){
			getParent();
		}
		
		String recommend_ids = SettingsStore.getString("SettingRecommend", "");
		String recommendRemove_ids = SettingsStore.getString("SettingRecommendRemoved", "");
		// Moves a recommended book onto the removed list by prepending its id, so removed "5,7"
		// with book 3 becomes "3,5,7".
		if(recommend_ids.contains(bookId + "") && !recommendRemove_ids.contains(bookId + "")){
			String[] ids = recommendRemove_ids.split(",");
			String delete_ids = bookId + "";
			if(ids != null&& ids.length>0){
				for(String id: ids){
					delete_ids += "," + id;
				}
			}
			SettingsStore.putString("SettingRecommendRemoved", delete_ids);
		}	
		
		// The history entry is deleted whether or not the book is already on the shelf.
		BookEntity book = BookDao.getBook(bookId, app.getQdUserId());
		BookDao.deleteHistoryBook(bookId);
		
		// Only a book not yet stored is inserted, as an unread "qd" entry in category 1 with
		// status -1 and a file path of the book dir plus "<id>.qd"; an existing one just notifies
		// the listener's onCancel.
		if(book == null){
			book = new BookEntity();
			book.positionThree = bookId;
			book.bookName = name;
			book.lastReadTime = System.currentTimeMillis();
			book.type = "qd";
			book.categoryId = 1;
			book.status = -1;
			book.shelfStatus = 1;
			book.filePath = app.getDataHelper().getBookDir() + bookId + ".qd";
			book.qdUserId = app.getQdUserId();

			if (author == null)
				book.author = "";
			else
				book.author = author;

			if (sourceName == null)
				book.fromSource = "";
			else
				book.fromSource = sourceName;
			
			book.lastChapterId = 0;
			book.extraTag = "";
			book.fromSource = sourceName;
			BookDao.insertBook(book);
		}else{
			if(bookshelfListener!=null){
				bookshelfListener.onCancel();
			}
		}
		
		try {
			int ids[] = new int[]{ bookId };
			// A failure to record the change is shown as a toast and does not stop the rest of the
			// method.
			BookDao.recordBookChanges(ids, app.getQdUserId());
		} catch (Exception e) {
			e.printStackTrace();
			toaster.show(this, R.string.caozuoshibai_qingjianchasdkahouchongshi);
		}		
		
		String msgTmp = SettingsStore.getString("SettingForNewMission", "");
		String msg = getStringRes(R.string.chenggong_jiaru_shujia);
		// Advances the new-user mission flag: "bookshelf" is replaced by "read" and then "refresh"
		// is appended for user id 0 or "check" otherwise, so "bookshelf" becomes "readrefresh" for
		// a guest.
		if(msgTmp.contains("bookshelf")){
			msgTmp = msgTmp.replace("bookshelf", "read");
			if(app.getQdUserId() == 0){
				msg = getStringRes(R.string.jiarushujia_success_kanqidianbi);
				SettingsStore.putString("SettingForNewMission", msgTmp+ "refresh");
			}else{
				SettingsStore.putString("SettingForNewMission", msgTmp+"check");
			}
		}
		toaster.show(this, msg , Toast.LENGTH_SHORT);
		
		if (downloadWholeBook) {
        	// Queues a whole-book download with DownloadService, passing the id and download type
        	// 0.
        	final Intent qService = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
        	qService.setClass(this, DownloadService.class);
        	qService.putExtra("QDBookId", bookId);
        	qService.putExtra("BookName", "");
        	qService.putExtra("DownloadType", 0);
        	startService(qService);
		}
		
		if(bookshelfListener!=null){
			bookshelfListener.onSet();
		}
		
		UpdateNotifyHelper.cancelUpdateNotify(this, book, "addbookcase" ,null ,false);
		HttpHelper.execute(new NewMissionTask(this, bookId, name));
		
		logCmfuEvent("AddBookFromList", "", "", sourceTag, "", app.imei);
	}
	
	final public String getRandomQuote() {
		// The quote asset is read and split on "|" only once per activity and then reused from
		// quotes.
		if(quotes == null){
			String sayings = new String(AssetReader.read(this, "mingju.txt"));
			quotes = sayings.split("\\|");
		}
	 
		Random randomGenerator = new Random();
		// Picks a random index from 0 up to length minus two.
		int index2 = randomGenerator.nextInt(quotes.length - 1);
		String str = quotes[index2];
		String msg =getStringRes( R.string.meiri_yiju_maohao) + str;
		return msg;
	}	
	
	/**
	 * A book that is missing locally or has a negative status gets a preview fetch and a logged
	 * event; otherwise the reader opens directly with its id.
	 */
	final public void openBook(int bookId, String sourceTag) {
		BookEntity book = BookDao.getBook(bookId, app.getQdUserId());
		if(book == null || book.status < 0){
			HttpHelper.execute(new BookPreviewTask(this, bookId));
			logCmfuEvent("OpenBookFromList", "", "", sourceTag, "", app.imei);				
		}else{
		   final Intent intent = new Intent();
           intent.putExtra("QDBookId", bookId);
           intent.setClass(this, TextReadActivity.class);
           startActivity(intent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);

		Logger.debug("Go into the method of onActivityResult of BaseActivity");
		// Request 100 with result -1 (RESULT_OK) is a successful popup login: a toast is shown and
		// the pending action runs once.
		if (requestCode == 100 && resultCode == -1) {
			toaster.show(
					this,
					getResources().getString(
							R.string.dengluchenggong), Toast.LENGTH_LONG);
			if (pendingAction != null) {
				pendingAction.onAction();
				pendingAction = null;
			}
		}
		
		if (requestCode == 124) {
			// Request 124 is handed to the embedded activity that is current at that moment, cast
			// to FindActivity.
			FindActivity activity = (FindActivity)this.getLocalActivityManager().getCurrentActivity();
			activity.onSearchResult(resultCode, result);
		}		
	}	
	
	public final void logEvent(String eventTag, String source, String from, String to, String count, String imei) {
		logCmfuEvent(eventTag, source, from, to, count, imei);
	}

	public final void logPageEvent(String eventTag, String source, String from, String to, String count, String imei) {
		logCmfuEvent(eventTag, source, from, to, count, imei);
	}

	/**
	 * Every event is also written to the system log. The config flag is fetched once and cached,
	 * but a null result is fetched again on the next call. "1" routes to UedasReporter; anything
	 * else goes to a UserTracker created on first use.
	 */
	public final void logCmfuEvent(String eventTag, String source, String from, String to, String count, String imei) {
		Log.w("CmfuTracker,", eventTag + "," + source + "," + from + "," + to + "," + count + "," + imei);
		if(uedasGZipFlag == null){
			AdManager adManager = new AdManager(this);
			uedasGZipFlag = adManager.getConfig("UedasGZip");
		}

		if("1".equalsIgnoreCase(uedasGZipFlag)){
			UedasReporter.recordPage(eventTag, source, from, to, count, imei);
		}else{
		 if(cmfuTracker == null) {
			cmfuTracker = new UserTracker(this);
		 }
	     cmfuTracker.track(eventTag, source, from, to, count, imei);
		}
	}
	UserTracker cmfuTracker;
	private String uedasGZipFlag = null;
	
	/**
	 * Rounds to the nearest pixel for positive values: at density 2.0, 10.3 dp gives 20.6 + 0.5 =
	 * 21.1, which becomes 21.
	 */
	public int dpToPx(float dp){
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);		
	} 
	
	public final int pxToDp(float px) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}
	
	/**
	 * When no installed app can handle the URL, the exception is only printed and nothing opens.
	 */
	public final void openExternalUrl(String url) {
		if (url == null) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the URL inside the app's own BrowserActivity, passed as the "Url" extra.
	 */
	public final void openInBrowser(String url) {		
		if (url == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, BrowserActivity.class);
		intent.putExtra("Url", url);
		startActivity(intent);		
	}
	

	public final void runInBackground(Runnable runnable){
		// The four-thread pool is built lazily and rebuilt if it was shut down, so calls after
		// onDestroy still run.
		if(threadPool == null || threadPool.isShutdown()){
			threadPool = Executors.newFixedThreadPool(4);
		}
		threadPool.submit(runnable);
	}
	
	public final void showNotification(String title,String content) {	
		Intent intent = new Intent();
		showNotificationWithIntent( title, content, intent) ;
	}
	
	public final void showNotificationWithIntent(String title,String content, Intent intent) {	
		if(notificationManager == null){
			notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Notification notification = new Notification(android.R.drawable.stat_sys_warning, title, System.currentTimeMillis());
		notification.icon = R.drawable.icon;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// FLAG_ONE_SHOT makes the pending intent usable once, and FLAG_AUTO_CANCEL removes the
		// notification when it is tapped.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		notification.setLatestEventInfo(this, title,content, pendingIntent);
		// notification id: last three digits of the current time
		String time = String.valueOf(System.currentTimeMillis());
		// Ids fall in 0 to 999, so a time ending in "…48567" posts id 567, and a later
		// notification whose time ends in the same three digits replaces it.
		int notifyId =  Integer.valueOf(time.substring(time.length()-3));
		notificationManager.notify(notifyId, notification);		
	}
	
	private String getStringRes(int id){
		return this.getResources().getString(id);
	}
	
	/**
	 * Static accessor that lets code in this package read the open-failure message through the
	 * private string helper.
	 */
	static String getOpenFailedMessage(BaseActivity activity) {
		return activity.getStringRes(R.string.dakai_yuedu_shibai_jiancha);
	}
	
	/**
	 * The intent is built against the given context, but it is always started from this activity.
	 */
	public final void startActivityWithSource(Context activity, Class cls,String src) {
		Intent i = new Intent(activity, cls);
		i.putExtra("Source", src);
		startActivity(i);
	}
	
	/**
	 * Each dot takes a 25-pixel slot, and the dot bitmaps are reloaded on every call. With 3 dots
	 * and currentDot 1 the image is 75 wide, dots are drawn at x = 0, 25 and 50, and the middle
	 * one is highlighted. A count of zero or less draws one dot, and a currentDot outside the
	 * range highlights none.
	 */
	public final Bitmap createDotsBitmap(int dotHeight, int dotNum, int currentDot)
	{
        highlightDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.dot_highlight)).getBitmap();
        normalDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.dot_normal)).getBitmap();
        
        if(dotNum <= 0)
        	dotNum = 1;
         
        Bitmap bitmap = Bitmap.createBitmap(25 * dotNum, dotHeight, Bitmap.Config.ARGB_4444);
        
        Bitmap dotBitmap;
        if(bitmap == null)
        	dotBitmap = null;
        else{
	        Canvas canvas = new Canvas(bitmap);
	        
	        int left = 0;
	        
	        for(int i = 0; i < dotNum; i++) {
	        	if(i == currentDot) {
					canvas.drawBitmap(highlightDot, left, 0, null);        		
	        	} else {
					canvas.drawBitmap(normalDot, left, 0, null);
	        	}
	        	left += 25;
	        }
	        
	        dotBitmap = bitmap;
        }
        
        return dotBitmap;
	}
	
	public final BookEntity getLastReadBook(){
		BookEntity book = null;
		// Returns the most recently read book that is either a "qd" book of the current user or
		// any non-qd book. Category -100, never-read books (LastReadTime 0) and status -1 are
		// excluded, and the result is null when nothing matches.
		ArrayList<BookEntity> books = BookDao.queryBooksByUser("((Type = 'qd' and QDUserId="+app.getQdUserId()+") or Type != 'qd') and CategoryId <> -100 and LastReadTime > 0 and Status <> -1 order by LastReadTime desc limit 0,1", -1L);
		if(books != null && books.size() > 0){
			book = books.get(0);						
		}
		return book;			
	}	
	
	public final void showToast(String msg) {
		toaster.show(this, msg, Toast.LENGTH_SHORT);
	}
	
	public final void showMztNotice(JSONObject json, Context c){
		DialogHelper dialog = new DialogHelper();
		try{
			if(json.has("MZTNotice")){
				// Shows one notify dialog per entry of the "MZTNotice" array. Any exception while
				// building them is swallowed.
				for(int i = 0;i<json.optJSONArray("MZTNotice").length();i++){
					dialog.showNotifyDialog(c,json.optJSONArray("MZTNotice").optJSONObject(i));
				}
			}
		}catch (Exception e) {
		}			
		// The event is logged even when the JSON has no notices, with the context's string form as
		// the target.
		logCmfuEvent("mztDialog", "", "", ""+ c, "", app.imei);
	}
}
