/*
 * Hosts the game center screen: it sets up the window, tab labels and pager, takes a snapshot of
 * installed packages and requests the game list through a callback. parseGameListJson fills
 * vouchList and gameList from the response, then wires tab listeners and builds three page
 * managers in pager order. The collect methods sort gameList into shared lists by checking each
 * game against installed packages, APK files on disk and DownloadManager tasks. refreshGames
 * either reruns them or patches in one task, then pushes the results to the page managers.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.download.GameInfo;
import com.jaltelio.QDReader.Game.download.GameMsgInfo;
import com.jaltelio.QDReader.Game.service.DownloadManager;
import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.tool.LoadingStateController;
import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDGameActivity extends GameBaseActivity {
	private TextView myGameText;
	private TextView gameHallText;
	private TextView bambusaText;
	private TextView messageText;
	private QDViewPager gameViewPager;
	private LoadingStateController gameDownloader;
	private TabIndicatorView imageCursor;
	/**
	 * Holds PackageInfo entries from the package manager; replaced by loadInstalledPackages and
	 * read when matching package names and version codes.
	 */
	public List installedPackages;// 已安装应用列表

	/**
	 * Index of the selected page, written by setCurrentTab and used to place the indicator when it
	 * is rebuilt.
	 */
	private int currentTab;
	private TextView btnBack;
	private LinearLayout loadingBar;
	private ImageView readImg;
	private Context context2;
	private Handler handler2;
	private NetworkCallback gameStateManager;

	/**
	 * Page managers in pager order, shared with pagerAdapter; pages appear by adding to this list
	 * and then calling notifyDataSetChanged.
	 */
	private List viewManagers = new ArrayList();
	private GamePagerAdapter pagerAdapter;

	private List vouchList = new ArrayList();
	/**
	 * Every game parsed from GetGameList; each collect method filters this list into the lists
	 * below.
	 */
	private List gameList = new ArrayList();
	private List notDownloadedList = new ArrayList();// 未下载
	private List recentlyDoneList = new ArrayList();// 最近玩过
	private List visibleList = new ArrayList();// 已经下载安装或准备下载安装完的
	private List updateList = new ArrayList();// 已下载或下载中但未安装的游戏
	private List pageList = new ArrayList();
	private GameMsgInfo gameMsgInfo;
	private GameMessageViewManage gameMessageViewManage;
	private GameHallViewManage gameHallViewManage;
	private MyGameViewManage myGameViewManage;
	private ImageView imgCursor;

	/**
	 * These static accessors let the listener and handler classes built with this activity reach
	 * its private fields.
	 */
	static Context getActivityContext(QDGameActivity activity) {
		return activity.context2;
	}

	static QDViewPager getViewPager(QDGameActivity activity) {
		return activity.gameViewPager;
	}

	static GameMessageViewManage getGameMessageViewManage(QDGameActivity activity) {
		return activity.gameMessageViewManage;
	}

	static ImageView getImgCursor(QDGameActivity activity) {
		return activity.imgCursor;
	}

	static void setImageCursor(QDGameActivity activity,
			TabIndicatorView indicatorView) {
		activity.imageCursor = indicatorView;
	}

	static LoadingStateController getGameDownloader(QDGameActivity activity) {
		return activity.gameDownloader;
	}

	static void setCurrentTab(QDGameActivity activity, int tab) {
		activity.currentTab = tab;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, otherwise Android throws an exception.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.qidian_game_activity_layout);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		context2 = this;
		handler2 = new GameActivityHandler(this);

		loadingBar = (LinearLayout) findViewById(R.id.loadingBar);
		readImg = (ImageView) findViewById(R.id.readImg);
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setText("星河游戏");
		btnBack.setOnClickListener(new FinishClickListener(this));

		gameViewPager = (QDViewPager) findViewById(R.id.gameViewPager);
		pagerAdapter = new GamePagerAdapter(this, viewManagers);
		gameViewPager.setAdapter(pagerAdapter); // 初始化ViewPager
		gameHallText = (TextView) findViewById(R.id.gameHallText);
		myGameText = (TextView) findViewById(R.id.myGameText);
		bambusaText = (TextView) findViewById(R.id.bambusaText);
		messageText = (TextView) findViewById(R.id.messageText);
		// Tab 0, the hall, is highlighted before any data arrives.
		getStringRes(0);
		imgCursor = (ImageView) findViewById(R.id.imgCursor);
		imageCursor = new TabIndicatorView(this, imgCursor, 3, currentTab); // 初始化图片滚动条
		loadInstalledPackages();// 查询已经安装的应用
		// The loading bar stays visible while the list request runs; the same bar is handed to the
		// LoadingStateController.
		loadingBar.setVisibility(View.VISIBLE);

		// The callback built here is shared by the LoadingStateController and the HttpHelper
		// request below.
		if (gameStateManager == null) {
			gameStateManager = new GameActivityCallback(this);
		}
		if (gameDownloader == null) {
			String url = ApiUrls.GAME_LIST_URL;
			gameDownloader = new LoadingStateController(url, gameStateManager,
					loadingBar);
		}
		if (gameStateManager != null) {
			HttpHelper.load(ApiUrls.GAME_LIST_URL,
					gameStateManager, (View) null);
		}

	}

	/**
	 * viewPager滑动事件监听, 标签点击事件监听
	 */
	private void bindTabClicks() {
		gameViewPager.setOnPageChangeListener(new GameTabPageListener(this));
		gameHallText.setOnClickListener(new GameHallTabClickListener(this));
		myGameText.setOnClickListener(new MyGameTabClickListener(this));
		messageText.setOnClickListener(new QDGameClickListener(this));
	}

	public final void showMyGamePage() {
		// Index 1 is the my-games page because initViewManagers adds it second.
		gameViewPager.setCurrentItem(1, true);// 切换到我的游戏
	}

	/**
	 * 当加载到数据后开始解析json
	 */
	static void parseGameListJson(QDGameActivity activity, JSONObject json) {
		// Any missing key or wrong type ends parsing through JSONException, and entries already
		// added are kept.
		try {
			JSONObject data = json.getJSONObject("Data");
			JSONArray firstVouchArray = data.getJSONArray("GetFirstVouch");
			for (int i = 0; i < firstVouchArray.length(); i++) {
				JSONObject jsonObject = firstVouchArray.getJSONObject(i);
				GameInfo downloadTask = new GameInfo();
				downloadTask.setContent(jsonObject.getString("Content"));
				downloadTask.setName(jsonObject.getString("Name"));
				downloadTask.setImageUrl(jsonObject.getString("ImageUrl"));
				downloadTask.setType(jsonObject.getString("Type"));
				activity.vouchList.add(downloadTask);
			}
			JSONArray gameListArray = data.getJSONArray("GetGameList");
			for (int n = 0; n < gameListArray.length(); n++) {
				JSONObject jsonObject = gameListArray.getJSONObject(n);
				String rank = jsonObject.getString("Rank");
				GameInfo downloadTask = new GameInfo();
				downloadTask.setGameId(jsonObject.getString("GameId"));
				downloadTask.setName(jsonObject.getString("GameName"));
				downloadTask.setImageUrl(jsonObject.getString("ImageUrl"));
				downloadTask.setEndorseNum(jsonObject.getString("EndOrseNum"));
				downloadTask.setGameAppUrl(jsonObject.getString("GameAppUrl"));
				downloadTask.setVersion(jsonObject.getString("VerSion"));
				downloadTask.setRank(rank);
				downloadTask.setPackageName(jsonObject
						.getString("PackageName"));
				downloadTask.setGameType(jsonObject.getString("Gametype"));
				downloadTask.setGameSize(jsonObject.getString("GameSize"));
				downloadTask.setClassName(jsonObject.getString("ClassName"));
				downloadTask.setType(jsonObject.getString("Type"));
				activity.gameList.add(downloadTask);
			}

			// gameMsgInfo is created before the NewGameMsgInfo lookup, so if that lookup fails the
			// hall still receives an empty message object.
			activity.gameMsgInfo = new GameMsgInfo();
			JSONObject newGameMsgInfo = data.getJSONObject("NewGameMsgInfo");
			if (newGameMsgInfo != null
					&& !newGameMsgInfo.toString().equals("null")) {
				activity.gameMsgInfo.setMsgId(newGameMsgInfo
						.getString("MsgId"));
				activity.gameMsgInfo.setMsgTitle(newGameMsgInfo
						.getString("MsgTitle"));
				activity.gameMsgInfo.setRelNewsId(newGameMsgInfo
						.getString("RelNewsId"));
				activity.gameMsgInfo.setMsgType(newGameMsgInfo
						.getString("MsgType"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// This runs in finally, so tabs and pages are built even after a parse error, using
			// whatever lists were filled.
			activity.bindTabClicks();// viewPager滑动事件监听, 标签点击事件监听
			activity.initViewManagers();// 初始化Viewmanage画各个类型下的列表
		}

	}

	/**
	 * 把已经安装的游戏收集到visibleList, 并标记是否可更新
	 */
	private void collectUpdatableGames() {
		// The list is cleared first because refreshGames calls this method again; it rebuilds
		// visibleList from installed games only.
		visibleList.clear();
		for (int i = 0; i < gameList.size(); i++) {
			String packageName = ((GameInfo) gameList.get(i))
					.getPackageName();
			String version = ((GameInfo) gameList.get(i)).getVersion();
			// Dots are removed so the server version can be compared as text with the integer
			// versionCode. For example, "1.2.3" becomes "123": an installed versionCode of 123
			// marks the game not updatable, and 124 marks it updatable.
			String[] parts = version.split("\\.");
			version = "";
			for (int j = 0; j < parts.length; ++j)
				version = version + parts[j];

			for (int j = 0; j < installedPackages.size(); j++) {
				if (((PackageInfo) installedPackages.get(j)).packageName
						.equals(packageName)) {
					if (version
							.equals(String
									.valueOf(((PackageInfo) installedPackages
											.get(j)).versionCode)))// 比较版本号
					{
						((GameInfo) gameList.get(i)).setUpdatable(false);
					} else
						((GameInfo) gameList.get(i)).setUpdatable(true);
					// The game is added for each matching installed package, whether or not an
					// update exists.
					visibleList.add((GameInfo) gameList.get(i));
				}
			}
		}

	}

	private void collectPendingDownloads() {
		updateList.clear();
		for (int i = 0; i < gameList.size(); i++) {
			String fileUrl = ((GameInfo) gameList.get(i)).getUrl();
			String fileName = fileUrl.substring(1 + fileUrl.lastIndexOf('/'));
			String packageName = ((GameInfo) gameList.get(i))
					.getPackageName();

			// A finished APK, or a partial ".qdtmp" download, for a game that is not installed
			// counts as pending.
			if (hasApkFile(fileName) && !isPackageInstalled(packageName)) {
				updateList.add((GameInfo) gameList.get(i));
			}

			if (hasApkFile(fileName + ".qdtmp") && !isPackageInstalled(packageName)) {
				updateList.add((GameInfo) gameList.get(i));
			}
		}

	}

	private void loadLastPlayedGame() {
		String packageName;
		recentlyDoneList.clear();
		// An empty stored value means no game has been recorded, so the list stays empty.
		packageName = SettingsStore.getString("lastPlayGame", "");
		if(packageName.equals("")){
			return;
		}
		// This searches visibleList, so collectUpdatableGames must run first; only the first match
		// that is still installed is kept.
		for (int i = 0; i < visibleList.size(); i++) {
			GameInfo task = (GameInfo) visibleList.get(i);
			if (packageName.equals(task.getPackageName())
					&& isPackageInstalled(packageName)) {
				recentlyDoneList.add(task);
				break;
			}

		}

	}

	/**
	 * 收集未下载的游戏
	 */
	private void collectNotDownloadedGames() {
		String packageName;
		String gameFileUrl;
		String tempFileUrl;
		notDownloadedList.clear();
		for (int i = 0; i < gameList.size(); i++) {
			GameInfo task = (GameInfo) gameList.get(i);
			packageName = task.getPackageName();
			String url = task.getUrl();
			gameFileUrl = url.substring(1 + url.lastIndexOf('/'));
			tempFileUrl = gameFileUrl + ".qdtmp";
				// A game counts as not downloaded only when it has no APK, no partial file, no
				// installed package and no DownloadManager task keyed by its URL.
				if ((!hasApkFile(gameFileUrl)) && (!hasApkFile(tempFileUrl))
						&& (!isPackageInstalled(packageName))
						&& (!DownloadManager.getInstance().getTasks()
								.containsKey(url))) {
					notDownloadedList.add(task);
				}
		}
	}

	/**
	 * Tasks still in DownloadManager are appended to visibleList unless the game is already in
	 * it.
	 */
	private void collectCachedGames() {
		Map tasks = DownloadManager.getInstance().getTasks();
		for (int i = 0; i < gameList.size(); i++) {
			GameInfo task = (GameInfo) gameList.get(i);
			// Tasks are matched by URL; the contains check stops a game already listed as
			// installed or pending from appearing twice.
			if (tasks.containsKey(task.getUrl()) && !visibleList.contains(task))
				visibleList.add(task);
		}
	}

	/**
	 * 刷新游戏列表
	 */
	public final void refreshGames(GameInfo task) {
		// With a task, only that game moves from notDownloadedList to visibleList. With null,
		// every list is rebuilt from a fresh package snapshot, in the same order as
		// initViewManagers.
		if (task != null) {
			for (int i = 0; i < notDownloadedList.size(); i++) {
				if (((GameInfo) notDownloadedList.get(i)).getUrl().equals(task.getUrl()))
					notDownloadedList.remove(i);
			}
			visibleList.add(task);
		} else if (task == null) {
			loadInstalledPackages();
			collectUpdatableGames();
			collectPendingDownloads();
			loadLastPlayedGame();
			collectNotDownloadedGames();

			visibleList.addAll(updateList);
			collectCachedGames();
		}
		// This runs in both branches so the recently played list reflects the updated visibleList.
		loadLastPlayedGame();// 刷新最近运行的游戏
		if (myGameViewManage != null) {
			// -1 clears the my-games selection, because item positions may have shifted.
			myGameViewManage.selectedPosition = -1;
			myGameViewManage.adapter.setItems(visibleList);
		}
		if (gameHallViewManage != null) {
			gameHallViewManage.refresh();
			gameHallViewManage.hallAdapter.notifyDataSetChanged();
		}
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only when DownloadManager reports paused is the flag reset and the lists rebuilt; the
		// my-games page then re-registers its callback.
		if (DownloadManager.getInstance().paused) {
			DownloadManager.getInstance().paused = false;
			refreshGames(null);
			if (myGameViewManage != null) {
				myGameViewManage.registerCallback();
			}
		}
	}

	/**
	 * 初始化Viewmanage画各个类型下的列表
	 */
	private void initViewManagers() {
		// The order matters: collectUpdatableGames clears and seeds visibleList,
		// loadLastPlayedGame then reads it, pending downloads are appended, and cached tasks come
		// last so duplicates are skipped.
		collectUpdatableGames();
		collectPendingDownloads();
		loadLastPlayedGame();
		collectNotDownloadedGames();
		visibleList.addAll(updateList);
		collectCachedGames();
		// Managers are added in pager order: 0 is the hall, 1 is my games and 2 is messages, which
		// showMyGamePage and getStringRes rely on.
		gameHallViewManage = new GameHallViewManage(context2, layoutInflater, gameViewPager,
				vouchList, gameMsgInfo);
		viewManagers.add(gameHallViewManage);// 游戏大厅
		myGameViewManage = new MyGameViewManage(context2, layoutInflater,
				apiClient, visibleList);
		viewManagers.add(myGameViewManage);
		gameMessageViewManage = new GameMessageViewManage(context2, layoutInflater, apiClient, gameViewPager);
		viewManagers.add(gameMessageViewManage);
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Fills the caller's lists in parallel, with titles[i] naming tabData[i]. An empty list drops
	 * its tab, and recently played comes first when both lists have items. When both lists are
	 * empty, nothing is added.
	 */
	public final void buildTabData(List titles, List tabData) {
		titles.clear();
		tabData.clear();
		// 只有未下载标签时不显示最近玩过标签
		if (recentlyDoneList.size() == 0 && notDownloadedList.size() != 0) {
			titles.add(context2.getString(R.string.wei_xiazai));
			tabData.add(notDownloadedList);
		}
		// 只有最近玩过标签时不显示未下载标签
		else if (notDownloadedList.size() == 0 && recentlyDoneList.size() != 0) {
			titles.add(context2.getString(R.string.zuijin_wanguo));
			tabData.add(recentlyDoneList);
		} else if (!(recentlyDoneList.size() == 0)
				&& !(notDownloadedList.size() == 0)) {
			titles.add(context2.getString(R.string.zuijin_wanguo));
			titles.add(context2.getString(R.string.wei_xiazai));
			tabData.add(recentlyDoneList);
			tabData.add(notDownloadedList);
		}
	}

	/**
	 * 查询已经安装的应用
	 */
	private void loadInstalledPackages() {
		// Flag 0 requests basic PackageInfo, which still carries the packageName and versionCode
		// used in the comparisons.
		installedPackages = context2.getPackageManager().getInstalledPackages(0);
	}

	static void selectTab(QDGameActivity activity, int tab) {
		activity.getStringRes(tab);
	}

	/**
	 * 当前下标 改变String颜色
	 */
	private void getStringRes(int stringId) {
		// The selected index gets btn_black and the other two tabs get bst_top_text; values other
		// than 0, 1 or 2 leave the colors unchanged.
		if (stringId == 0) {
			gameHallText.setTextColor(getResources().getColor(
					R.color.btn_black));
			myGameText.setTextColor(getResources().getColor(
					R.color.bst_top_text));
			messageText.setTextColor(getResources().getColor(
					R.color.bst_top_text));
		}  else if (stringId == 1) {
			myGameText.setTextColor(getResources().getColor(R.color.btn_black));
			gameHallText.setTextColor(getResources().getColor(
					R.color.bst_top_text));
			messageText.setTextColor(getResources().getColor(
					R.color.bst_top_text));
		} else if (stringId == 2) {
			messageText.setTextColor(getResources()
					.getColor(R.color.btn_black));
			myGameText.setTextColor(getResources().getColor(
					R.color.bst_top_text));
			gameHallText.setTextColor(getResources().getColor(
					R.color.bst_top_text));
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The indicator is rebuilt for the new configuration, starting from currentTab so the
		// cursor stays on the selected page.
		imageCursor = new TabIndicatorView(this, imgCursor, 3, currentTab);
	}

	static QDViewPager getGameViewPager(QDGameActivity o) {
		return o.gameViewPager;
	}

	static GameMessageViewManage getMessageViewManage(QDGameActivity activity) {
		return activity.gameMessageViewManage;
	}
}
