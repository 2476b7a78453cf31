/*
 * Shows the user's game list as a LinearLayout: it inflates mygame_view_layout, feeds the given
 * GameInfo list to a MyGameListAdapter, and shows either an update bar with the count of items
 * whose hasUpdate() is true or, for an empty list, the no-game layout. Package-private static
 * accessors let the adapter and listener classes read and change this view's private state, mainly
 * positionMap, updateList and the context. For each row, getActionLabel picks the action button's
 * label from DownloadManager's tasks, the installed package and the APK files on disk.
 * updateItemView then reads that label back from the button's tag to decide which extra controls
 * to show. The context is cast to BaseActivity and GameBaseActivity, so it must be both.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.download.GameInfo;
import com.jaltelio.QDReader.Game.service.DownloadManager;
import com.jaltelio.QDReader.Game.service.GameDownLoadService;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.SlideAnimationHelper;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyGameViewManage extends LinearLayout {
	public MyGameListAdapter adapter;
	/**
	 * -1 means no row is selected; animateHolders skips the holder whose mapped position equals
	 * this value.
	 */
	public int selectedPosition = -1;

	private com.jaltelio.QDReader.analytics.ApiClient dataProvider;
	private Context gameContext;
	private LayoutInflater inflater;
	private com.jaltelio.QDReader.analytics.ImageLoader gameManager;
	private Intent downloadIntent;
	private RelativeLayout noGameLayout;
	private RelativeLayout updateLayout;
	private TextView updateCountText;
	private RelativeLayout rootView;
	private ListView gameListView;
	private List gameList;
	/**
	 * Maps each GameItemViewHolder to its list position; animateHolders reads it and unboxes every
	 * value as an Integer.
	 */
	private HashMap positionMap = new HashMap();
	/**
	 * Holds only the items whose hasUpdate() is true; collectUpdatable rebuilds it, and its size
	 * becomes the "(n)" text on the update bar.
	 */
	private List updateList = new ArrayList();

	// Accessors used by the adapter and listeners of this view
	static Context getGameContext(MyGameViewManage manage) {
		return manage.gameContext;
	}

	static LayoutInflater getInflater(MyGameViewManage manage) {
		return manage.inflater;
	}

	static com.jaltelio.QDReader.analytics.ImageLoader getGameManager(MyGameViewManage manage) {
		return manage.gameManager;
	}

	static Intent getDownloadIntent(MyGameViewManage manage) {
		return manage.downloadIntent;
	}

	static void setGameList(MyGameViewManage manage, List list) {
		manage.gameList = list;
	}

	static RelativeLayout getNoGameLayout(MyGameViewManage manage) {
		return manage.noGameLayout;
	}

	/**
	 * Only calls super and leaves every field null, so only the four-argument constructor builds a
	 * working view.
	 */
	public MyGameViewManage(Context context, AttributeSet set) {
		super(context, set);
	}

	public MyGameViewManage(Context context,
			LayoutInflater layoutInflater, com.jaltelio.QDReader.analytics.ApiClient provider,
			List gameList) {
		super(context);
		gameContext = context;
		inflater = layoutInflater;
		dataProvider = provider;
		this.gameList = gameList;
		// Runs before inflation so the update count is ready when the bar is set up below.
		collectUpdatable(gameList);
		if (gameManager == null)
			gameManager = new com.jaltelio.QDReader.analytics.ImageLoader(
					(BaseActivity) gameContext);
		if (downloadIntent == null)
			downloadIntent = new Intent(gameContext,
					GameDownLoadService.class);
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.mygame_view_layout, null);
		noGameLayout = (RelativeLayout) rootView
				.findViewById(R.id.noGameLayout);
		updateLayout = (RelativeLayout) rootView
				.findViewById(R.id.updateLayout);
		updateCountText = (TextView) rootView.findViewById(R.id.updateNumber);
		// For example, two updatable games make the bar visible with the text "(2)"; with none,
		// the bar keeps its visibility from the layout.
		if (updateList.size() != 0) {
			updateLayout.setVisibility(View.VISIBLE);
			updateCountText.setText("(" + updateList.size() + ")");
		}
		gameListView = (ListView) rootView.findViewById(R.id.myGameListView);
		gameListView.setDividerHeight(0);
		adapter = new MyGameListAdapter(this);
		gameListView.setAdapter(adapter);
		adapter.setItems(gameList);
		// Only shows the empty-state layout; nothing in this constructor hides it again.
		if (gameList.size() == 0)
			noGameLayout.setVisibility(View.VISIBLE);
		registerCallback();
		updateLayout.setOnClickListener(new MyGameSyncClickListener(this));
		addView(rootView);
	}

	static HashMap getPositionMap(MyGameViewManage manage) {
		return manage.positionMap;
	}

	static List getUpdateList(MyGameViewManage manage) {
		return manage.updateList;
	}

	static RelativeLayout getUpdateLayout(MyGameViewManage manage) {
		return manage.updateLayout;
	}

	static TextView getUpdateCountText(MyGameViewManage manage) {
		return manage.updateCountText;
	}

	/**
	 * Rebuilds updateList only; it does not change the update bar or its count text.
	 */
	static void refreshUpdatable(MyGameViewManage manage, List list) {
		manage.collectUpdatable(list);
	}

	/**
	 * Clearing first keeps repeated calls from adding duplicates; every element must be a
	 * GameInfo, or the cast throws.
	 */
	private void collectUpdatable(List list) {
		updateList.clear();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			GameInfo item = (GameInfo) iterator
					.next();
			if (!item.hasUpdate())
				continue;
			updateList.add(item);
		}
	}

	/**
	 * DownloadManager holds a single listener field, so each call replaces the previous callback,
	 * and the most recently registered view receives download events.
	 */
	public final void registerCallback() {
		(DownloadManager.getInstance()).listener = new DownloadCallback(this);
	}

	/**
	 * Each call attaches a new listener that captures this row's holder, position and item.
	 */
	static void bindItemClick(MyGameViewManage manage, GameItemViewHolder gameItemViewHolder,
			View view, int position, GameInfo item) {
		view.setOnClickListener(new MyGameRowClickListener(manage,
				gameItemViewHolder, position, item));
	}

	static void bindActionListeners(MyGameViewManage manage, GameItemViewHolder gameItemViewHolder,
			int position, GameInfo item) {
		gameItemViewHolder.gameNameView
				.setOnClickListener(new MyGameNameClickListener(manage,
						gameItemViewHolder, position, item));
		gameItemViewHolder.gameImageView
				.setOnClickListener(new MyGameItemClickListener(manage,
						gameItemViewHolder, position, item));
	}

	/**
	 * The action button must already carry a non-null tag, because getTag().toString() is called
	 * on it; the uninstall control is shown only when that tag equals R.string.jinru.
	 */
	static void updateItemView(MyGameViewManage manage, GameItemViewHolder gameItemViewHolder,
			GameInfo profile) {
		String apkUrl = profile.getDownloadUrl();
		// The file name is the URL's last path segment; for ".../g/abc.apk" it is "abc.apk", and a
		// partial download is "abc.apk.qdtmp".
		String apkFileName = apkUrl.substring(apkUrl.lastIndexOf('/') + 1);
		if (gameItemViewHolder.actionButton
				.getTag()
				.toString()
				.equals(manage.gameContext.getString(R.string.jinru)))
			gameItemViewHolder.uninstallView.setVisibility(View.VISIBLE);
		else
			gameItemViewHolder.uninstallView.setVisibility(View.GONE);
		// The delete control appears when either the complete APK or its partial ".qdtmp" file
		// exists.
		if ((((GameBaseActivity) manage.gameContext).hasApkFile(apkFileName))
				|| (((GameBaseActivity) manage.gameContext)
						.hasApkFile(apkFileName + ".qdtmp")))
			gameItemViewHolder.deleteFileView.setVisibility(View.VISIBLE);
		else
			gameItemViewHolder.deleteFileView.setVisibility(View.GONE);

		// Checks run in order: an active task gives tingzhi, a complete APK gives anzhuang, a
		// partial file that is not the current download gives jixu, the current URL gives tingzhi,
		// and anything else gives pilianggengxin.
		if (profile.hasUpdate()) {
			gameItemViewHolder.updateView.setVisibility(View.VISIBLE);
					String url = profile.getDownloadUrl();
					String fileName = url.substring(url.lastIndexOf('/') + 1);
					if (DownloadManager.getInstance().getTasks().containsKey(url)) {
						gameItemViewHolder.updateView.setText(manage.gameContext
								.getString(R.string.tingzhi));
					} else if (((GameBaseActivity) manage.gameContext)
							.hasApkFile(fileName)) {
						gameItemViewHolder.updateView.setText(manage.gameContext
								.getString(R.string.anzhuang));
					} else if ((((GameBaseActivity) manage.gameContext)
							.hasApkFile(fileName + ".qdtmp"))
							&& (!DownloadManager.getInstance()
									.getCurrentUrl().equals(url))) {
						gameItemViewHolder.updateView.setText(manage.gameContext
								.getString(R.string.jixu));
					} else if (DownloadManager.getInstance().getCurrentUrl()
							.equals(url)) {
						gameItemViewHolder.updateView.setText(manage.gameContext
								.getString(R.string.tingzhi));
					} else {
						gameItemViewHolder.updateView.setText(manage.gameContext
								.getString(R.string.pilianggengxin));
					}
		} else
			gameItemViewHolder.updateView.setVisibility(View.GONE);
	}

	/**
	 * The intent is built with the context argument but started through gameContext; note that the
	 * value parameter comes before the key.
	 */
	public final void startActivityWithExtra(Context context,
			Class activityClass, String value, String key) {
		Intent intent = new Intent(context, activityClass);
		intent.putExtra(key, value);
		gameContext.startActivity(intent);
	}

	/**
	 * Confirming passes the URL and parent view to DeleteLocalFileListener; cancelling goes to
	 * MyGameDismissListener.
	 */
	static void showDeleteConfirm(MyGameViewManage manage, String apkUrl,
			View parentView) {
		CustomAlertDialog dialog = new CustomAlertDialog(
				manage.gameContext);
		dialog.setDesc(manage.gameContext
				.getString(R.string.shifou_shanchu_bendiwenjian));
		dialog
				.setTitle(manage.gameContext.getString(R.string.wenxin_tishi));
		dialog.setPositiveButton(
				manage.gameContext.getString(R.string.queren),
				new DeleteLocalFileListener(manage, apkUrl,
						parentView));
		dialog.setNegativeButton(
				manage.gameContext.getString(R.string.quxiao),
				new MyGameDismissListener(manage));
		dialog.show();
	}

	// Updates the item's state and returns the label for its action button
	static String getActionLabel(MyGameViewManage manage, GameInfo item) {
		String apkUrl = item.getDownloadUrl();
		String apkFileName = apkUrl.substring(apkUrl.lastIndexOf('/') + 1);
		if (!DownloadManager
				.getInstance().getTasks().containsKey(apkUrl))
			if (((GameBaseActivity) manage.gameContext)
					.isPackageInstalled(item.getPackageName())) {
				item.markInstalled();
				if (((GameBaseActivity) manage.gameContext).hasApkFile(apkFileName))
					item.markDownloaded();
				if (item.hasUpdate())
					item.markUpdatable();
				return manage.gameContext.getString(R.string.jinru);
			} else if (((GameBaseActivity) manage.gameContext).hasApkFile(apkFileName)) {
				if (((GameBaseActivity) manage.gameContext).hasApkFile(apkFileName))
					item.markDownloaded();
				if (item.hasUpdate())
					item.markUpdatable();
				return manage.gameContext.getString(R.string.anzhuang);
			} else if ((((GameBaseActivity) manage.gameContext)
					.hasApkFile(apkFileName + ".qdtmp"))
					&& (!DownloadManager.getInstance()
							.getCurrentUrl().equals(apkUrl))) {
				item.markDownloaded();
				return manage.gameContext.getString(R.string.jixu);
			} else if (DownloadManager.getInstance().getCurrentUrl()
					.equals(apkUrl)) {
				return manage.gameContext.getString(R.string.tingzhi);
			}
		return manage.gameContext.getString(R.string.tingzhi);
	}

	static void uninstallGame(MyGameViewManage manage, GameInfo item) {
		// Sets the singleton's paused flag before starting the system DELETE intent for a URI such
		// as "package:com.example.game".
		DownloadManager.getInstance().paused = true;
		Uri uri = Uri.parse("package:" + item.getPackageName());
		Intent intent = new Intent("android.intent.action.DELETE", uri);
		manage.gameContext.startActivity(intent);
	}

	// Animates every shown item except the selected one
	static void animateHolders(MyGameViewManage manage) {
		Iterator iterator = manage.positionMap.keySet().iterator();
		while (iterator.hasNext()) {
			GameItemViewHolder holder = (GameItemViewHolder) iterator
					.next();
			int position = (Integer) manage.positionMap
					.get(holder);
			// Only rows still on screen are animated, and the selected row keeps its current
			// state.
			if (manage.selectedPosition != position && holder.itemView.isShown()) {
				SlideAnimationHelper.animateLayout(holder.moreLayout, true);
			}
		}
	}

	/**
	 * Returns the same field as getGameContext.
	 */
	static Context getContext(MyGameViewManage o) {
		return o.gameContext;
	}
}
