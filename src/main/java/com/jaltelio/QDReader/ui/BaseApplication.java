/*
 * Sets up process-wide state when the app starts: it collects device and build identifiers, and it
 * reads the bundled asset files for the debug flag, channel and ad switch. It then picks the API
 * hosts, seeds default settings and starts two background services. Other code reads the results
 * through public fields and the static getInstance. Several values are read lazily and cached,
 * with null or -1 meaning "not read yet": the tracker, DataHelper, package name, books-bundled
 * flag, and the gzip and new-shelf settings. It also keeps a case-insensitive list of seen strings
 * and a set of ad positions closed for the rest of the run.
 */
package com.jaltelio.QDReader.ui;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.jaltelio.QDReader.dao.AppDao;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.dao.database.DatabaseManager;
import com.jaltelio.QDReader.message.MsgService;
import com.jaltelio.QDReader.model.DownloadKey;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.DataHelper;
import com.jaltelio.QDReader.util.PrefsManager;
import com.jaltelio.QDReader.util.StorageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class BaseApplication extends Application {
	/**
	 * Assigned as the first step of onCreate, so getInstance returns null only before the
	 * application object is created.
	 */
	private static BaseApplication instance;
	public int versionCode = 0;
	public boolean adEnabled = true;
	public boolean debugMode = false;
	
	public int cacheState = -1;
	
	public boolean initialized = false;
	public boolean networkReady = false;
	
	public long timestamp = 0;
	public int siteTypeId = 0;
	public boolean ready = false;
	public int launchCount = 0;
	
	public boolean sessionValid = false;

	/**
	 * Parsed from the stored "SettingUserToken" by loadUserInfo and stays null while no token is
	 * stored.
	 */
	public DownloadKey userInfo;
    
	public int pendingCount;

	/** The promoted-app balance AdManager reported, -1 until it has been read. */
	public int cpaBalance = -1;
	// The balance the user center last showed, and whether a top-up was started since, so the
	// user center can tell the user the money has arrived.
	public int balance;
	public boolean awaitingRecharge;

	private com.jaltelio.QDReader.analytics.UserTracker tracker;

	/** The app's page-view tracker, made on first use. */
	public final com.jaltelio.QDReader.analytics.UserTracker getTracker() {
		if (tracker == null) {
			tracker = new com.jaltelio.QDReader.analytics.UserTracker(this);
		}
		return tracker;
	}
    	
	public static Object lock = new Object();
	   
    public String imei;
	public String subscriberId;
	public String simSerial;
			
    public String simSerialNumber;
    public String androidId;
    public String macAddress;
    public String systemInfo;
    public String cpuSerial;
        	
    public String source;
    public String channel;
    // how the user last signed in (11 alipay, 12 sina weibo, 13 qq, 17 baidu), set by the sign-in screen
    public int loginType;
    public String versionName = "";
    public String userAgent;
    public String osVersion;
    public String deviceModel;
      
    /**
     * Raw list created on first use and compared case-insensitively; clearUniqueStrings drops it
     * back to null.
     */
    private ArrayList uniqueStrings;
    /**
     * -1 means the stored setting has not been read yet; resetNewShelf puts it back to -1 so the
     * next isNewShelf call reads it again.
     */
    private int newShelfSetting = -1;
    /**
     * -1 until isGZipEnabled reads "SettingGZip", then 1 for on and any other number for off.
     */
    public int gzipSetting = -1;
    
    public boolean bundled = false;
    public int configFlag;
    public int extraFlag;
    // The "SettingHD" setting, read at the main screen's start: the richer (HD) screens are on.
    public boolean hdMode;
    // What the last buying screen found of the book: 507 once it had to put the book on the shelf first.
    public int appStatus;
    
    private String cachedPackageName;
    /**
     * Cache for isBooksBundled: -1 unknown, 0 not bundled, 1 bundled.
     */
    private int booksBundleState = -1;
    
    private DataHelper dataHelper;
    
    StorageManager storage;
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Set before anything else because later steps in this method, PrefsManager.init and the
        // update-package check, reach the application through getInstance.
        instance = this;
        
        storage = new StorageManager();
        storage.init(this);
        
		// CookieSyncManager.createInstance must run before any CookieSyncManager.getInstance call
		// elsewhere in the app.
		CookieSyncManager.createInstance(this);
	    
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
       
		// These telephony calls can throw, for example without the phone-state permission. The
		// catch leaves the fields null so the fallback below supplies an id.
		try {
			imei = tm.getDeviceId();
			subscriberId = tm.getSubscriberId();
			simSerial = tm.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Without a device id, fall back to a stored random identifier
		if (imei == null || imei.length() == 0) {
			SettingItem item = AppDao
					.getSetting("UUID");
			if (item == null) {
				// A random UUID gives 32 hex characters once its dashes are removed, and 15 of
				// them are kept, the length of an IMEI. Storing it under "UUID" makes later
				// launches reuse the same value.
				String uuid = UUID.randomUUID().toString().replaceAll("-", "")
						.substring(0, 15);
				SettingsStore.putString("UUID", uuid);
				imei = uuid;
			} else {
				imei = item.value;
			}
		}
        
        String tmpImei = imei;
        
		DatabaseManager dbManager = DatabaseManager.getDbHelper();
		ContentValues values = new ContentValues();
		values.put("Imei", tmpImei);
		// The id is inserted into "ImeiTable" on every launch.
		dbManager.insert("ImeiTable", values);

		// BuildConfig.txt is parsed as JSON. A missing "Debug" key gives false, while a parse
		// error is caught and leaves ApiUrls.DEBUG_MODE unchanged.
		byte[] bytes = AssetReader.readAsset(this, "BuildConfig.txt");
		String control = new String(bytes);
		try {
			JSONObject json = new JSONObject(control);
			ApiUrls.DEBUG_MODE = json.optBoolean("Debug", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		byte[] bytes1 = AssetReader.readAsset(this, "config.txt");
        String config = new String(bytes1);
        // String.split always returns at least one element, so channel is always set. An empty
        // file gives an empty channel.
        String[] configItems = config.split("\\|");
        int length = configItems.length;
        if (length > 0) {
        	channel = configItems[0];
        }

		// The source is fixed on first launch as a copy of the channel. Later launches keep the
		// stored value even if config.txt changes.
		SettingItem item = AppDao.getSetting("Source");
		
		if (item == null) {
			source = channel;		
			SettingsStore.putString("Source", source);
		} else {
			source = item.value;
		}
		
        osVersion = android.os.Build.VERSION.RELEASE;
        deviceModel = android.os.Build.MODEL;
		
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		bytes = AssetReader.readAsset(getApplicationContext(), "ad.txt");
		String ads = new String(bytes);
					
		if (ads.length() == 0) {
			adEnabled = true;
		}

		// Only the exact text "0", in any case, turns ads off. Any other content, empty included,
		// leaves the default of true.
		if (ads.equalsIgnoreCase("0")) {
			adEnabled = false;
		}
		
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		macAddress = info.getMacAddress();
		
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			simSerialNumber = tm.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		androidId = android.provider.Settings.Secure.getString(this.getContentResolver(), "android_id");
		cpuSerial = readCpuSerial();
		systemInfo = readSystemInfo();
			
		loadUserInfo();
		
		// A throwaway WebView supplies the platform's default user agent. The app then appends "
		// QDReaderAndroid/" followed by versionName, versionCode and source, joined by slashes.
		try {
			WebView work = new WebView(this);
			userAgent = work.getSettings().getUserAgentString();
			userAgent += " QDReaderAndroid/" + versionName + "/" + versionCode + "/" + source; 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (SettingsStore.getString("SettingNewShelf", "-1") == "-1") {
			SettingsStore.putString("SettingNewShelf", "1");
		}
			
		// A non-numeric stored value makes Integer.valueOf throw. The catch then leaves siteTypeId
		// at its previous value of 0.
		try {
			siteTypeId = Integer.valueOf(SettingsStore.getString("SettingSiteTypeId", "-1"));
			if (siteTypeId == -1) {
				if (source != null && source.startsWith("")) {
					siteTypeId = 1;
					SettingsStore.putString("SettingSiteTypeId", "1");
					SettingsStore.putString("SettingAutoSwitchToMyIsGirl", "1");
				} else {
					siteTypeId = 0;
					SettingsStore.putString("SettingSiteTypeId", "0");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    	PrefsManager.getInstance().init(BaseApplication.getInstance());
    	
    	// Remove a downloaded update package that matches the installed version
    	String fileName = getDataHelper().getDownloadDir() + "QDReader.apk";
    	File file = new File(fileName);
    	if (file.exists()) {
    		try {
		    	PackageManager packageManager = getInstance().getPackageManager();  
		    	PackageInfo packageInfo = packageManager.getPackageArchiveInfo(fileName,  
		                PackageManager.GET_ACTIVITIES);  
		    	if (packageInfo != null) {
		    		String packageName = packageInfo.applicationInfo.packageName;
		    		int packageCode = packageInfo.versionCode;
		    		if (getPackageName().equals(packageName) && packageCode == versionCode) {
		    			file.delete();
		    		}
		    	}
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
    	}
    	    	
    	// The host choice depends on DEBUG_MODE, read from BuildConfig.txt above, and on
    	// isBooksBundled, so it must stay after that read.
    	if (isBooksBundled()) {
    		ApiUrls.ifHost = "http://4.api.example/";
    	} else {
    		if (ApiUrls.DEBUG_MODE) {
    			ApiUrls.ifHost = "";
    		} else {
    			ApiUrls.ifHost = "http://3g.api.example/";
    		}
    	}
    	
    	if (ApiUrls.DEBUG_MODE) {
    		ApiUrls.ifHostAlt = "";
    	} else {
    		ApiUrls.ifHostAlt = "http://1.api.example/";
    	}
    	
    	// The services start last, once identifiers, user agent and API hosts are in place.
    	Intent intent = new Intent();
    	intent.setClass(this, DailyWorksService.class);
    	startService(intent);
		
    	Intent msgIntent = new Intent(this, MsgService.class);
		startService(msgIntent);
    }
    
    public final String getContentAuthority() {
    	if (cachedPackageName == null || cachedPackageName.length() == 0) {
    		cachedPackageName = getPackageName();
    	}
    	return "content://" + cachedPackageName + "/";
    }
    
    /**
     * True only when the "books" asset folder has at least one entry and the package name is not
     * "com.jaltelio.QDReader", compared case-insensitively. An IOException counts as not bundled,
     * and the answer is cached for the life of the process.
     */
    public final boolean isBooksBundled() {
    	if (booksBundleState == -1) {
    		try {
	    		String[] files = getResources().getAssets().list("books");
	    		if (files != null && files.length > 0) {
		    		if ("com.jaltelio.QDReader".equalsIgnoreCase(getPackageName())) {
		    			booksBundleState = 0;
		    		} else {
		    			booksBundleState = 1;
		    		}
	    		} else {
	    			booksBundleState = 0;
	    		}
			} catch (IOException e) {
				e.printStackTrace();
				booksBundleState = 0;
			}
    	}
    	return booksBundleState == 1;
    }

    public final DataHelper getDataHelper() {
		if (dataHelper == null) {
			dataHelper = new DataHelper(this);
		}
		return dataHelper;
	}
    
    /**
     * A linear scan skips strings already present regardless of case: after "Abc" is added, "ABC"
     * is ignored.
     */
    public final void addUniqueString(String str) {
		if (uniqueStrings == null) {
			uniqueStrings = new ArrayList();
		}
		
		for (int i = 0; i < uniqueStrings.size(); i++) {
			if (((String) uniqueStrings.get(i)).equalsIgnoreCase(str)) {
				return;
			}
		}
		
		uniqueStrings.add(str);
	}
    
    /**
     * Also clears TaskManager, so both are emptied together.
     */
    public final void clearUniqueStrings() {
		uniqueStrings = null;
		TaskManager.getInstance().clear();
	}

	/**
	 * Only checks membership with the same case-insensitive rule and never adds; addUniqueString
	 * does the adding.
	 */
	public final boolean isNewString(String str) {
		boolean result = true;

		if (uniqueStrings == null) {
			uniqueStrings = new ArrayList();
		}

		for (int i = 0; i < uniqueStrings.size(); i++) {
			if (((String) uniqueStrings.get(i)).equalsIgnoreCase(str)) {
				result = false;
				break;
			}
		}

		return result;
	}
    
	/**
	 * Reads config.txt again on every call instead of using the channel field. It returns false
	 * only when the first field matches one of the two compared values.
	 */
	public final boolean hasConfigChannel() {
		byte[] bytes = AssetReader.readAsset(this, "config.txt");
		String config = new String(bytes);
		String[] configItems = config.split("\\|");
		int length = configItems.length;
		if (length > 0) {
			String channel = configItems[0];
			if (channel.equalsIgnoreCase("") || channel.equalsIgnoreCase("")) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Case-sensitive match on the channel set in onCreate.
	 */
	public final boolean isMmMarketChannel() {
		return channel.equals("mmmarket");
	}
	
	/**
	 * Runs "cat /proc/cpuinfo" and scans up to 99 lines. It returns the trimmed text after the
	 * first colon of the first line containing "Serial": "Serial : 00001234" gives "00001234". It
	 * returns "" if no such line exists or any step throws.
	 */
	private static String readCpuSerial() {
		String rtn = "";
		try {
			Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			for (int i = 1; i < 100; i++) {
				String str = input.readLine();
				if (str != null) {
					if (str.indexOf("Serial") >= 0) {
						rtn = str
								.substring(str.indexOf(":") + 1, str.length());
						rtn = rtn.trim();
						return rtn;
					}
				} else {
					return rtn;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rtn;
	}

	
    /**
     * Joins the kernel field, OS release, model and display id with no separator. Each part starts
     * as the text "null", so an IOException reading /proc/version leaves "null" in front.
     */
    private static String readSystemInfo() {
    	String kernelVersion = "null";
		String sdkReleaseName = "null";
		String modelName = "null";
		String displayInfo = "null";

		String[] strs = { kernelVersion, sdkReleaseName, modelName, displayInfo };

		try {
			String procVersionStr;
			FileReader fr = new FileReader("/proc/version");
			BufferedReader br = new BufferedReader(fr, 8192);
			procVersionStr = br.readLine();
			String array[] = procVersionStr.split("");
			strs[0] = array[2];
			br.close();
		} catch (IOException e) {}

		strs[1] = android.os.Build.VERSION.RELEASE;
		strs[2] = android.os.Build.MODEL;
		strs[3] = android.os.Build.DISPLAY;
		
		String infomation = "";
		for (String str : strs) {
			infomation += str;
		}
		return infomation;
	}
    
    /** Messages written but not yet handed to the server. */
    public final int getPendingCount() {
        return pendingCount;
    }

    // Ad positions the user closed; their ads stay hidden while the app runs.
    private final java.util.HashSet<String> closedAdPositions = new java.util.HashSet<String>();

    /**
     * Records a closed position; isPositionAllowed reports false for it from then on.
     */
    public final void setPositionMark(String positionMark) {
        closedAdPositions.add(positionMark);
    }

    public final boolean isPositionAllowed(String positionMark) {
        return !closedAdPositions.contains(positionMark);
    }

    public static BaseApplication getInstance() {
		return instance;
	}

    /**
     * Tries loading the stored token once if no user is held, and returns 0 when there is still
     * none.
     */
    public final long getQdUserId() {
		if (userInfo == null) {
			loadUserInfo();
			if (userInfo == null) {
				return 0;
			}
		}
		return userInfo.chapterId;
	}
    
    /**
     * Leaves userInfo unchanged when the token is empty or parsing throws.
     */
    public final void loadUserInfo() {
		try {
			String userInfoString = SettingsStore.getString("SettingUserToken", "");
			if (userInfoString != null && userInfoString.length() > 0) {
				userInfo = DownloadKey.parseLine(userInfoString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
	 * context rather than from an Activity.
	 */
	public final void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * The first call stores "1" if "SettingGZip" is missing and falls back to 1 on a non-numeric
	 * value. Later calls use the cached number, so a stored "2" reads as disabled.
	 */
	public final boolean isGZipEnabled() {
		if (gzipSetting == -1) {
			SettingItem item = AppDao.getSetting("SettingGZip");
			if (item == null) {
				SettingsStore.putString("SettingGZip", "1");
				item = new SettingItem();
				item.key = "SettingGZip";
				item.value = "1";
			}
			try {
				gzipSetting = Integer.valueOf(item.value);
			} catch (Exception e) {
				e.printStackTrace();
				gzipSetting = 1;
			}
		}
		
		return gzipSetting == 1;
	}
	
	/** Opens the database, which creates the shelf's category table, before the groups are read. */
	public final void initCategories() {
		com.jaltelio.QDReader.AppDataCenter.getDb();
	}

	public final void resetNewShelf() {
		newShelfSetting = -1;
	}
	
	/**
	 * Reads "SettingNewShelf" only when the cache is -1. A missing setting defaults to 1, so the
	 * new shelf is on.
	 */
	public final boolean isNewShelf() {
		if (newShelfSetting ==  -1) {
			newShelfSetting = Integer.valueOf(SettingsStore.getString("SettingNewShelf", "1"));
		}
		
		return newShelfSetting == 1;
	}
}
