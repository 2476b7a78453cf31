/*
 * Shows a comic recommendation page, and the constructor starts loadData at once after inflating
 * the layout and finding the loading panel, grid and waterfall views. loadData requests page
 * pageIndex with page size 50 through HttpHelper, whose reply goes to RecommendResponseHandler.
 * That handler calls parseData, which turns each JSON entry into a map for the waterfall view, and
 * then showWifiWarning. The static firstLoad flag is shared by every instance: loadData sets it,
 * and the handler parses only while it is set and clears it afterwards.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.comic.ui.view.dir.ComicChaptersGridView;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.ui.v3.BookStore_Comic_Activity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class ComicRecommendView extends LinearLayout {
	/**
	 * The page number sent as pageindex. It starts at 1 and is not changed anywhere else in this
	 * class.
	 */
	int pageIndex;
	/**
	 * RecommendResponseHandler reads this flag, and a reply that arrives while it is false is
	 * dropped without parsing.
	 */
	private static boolean firstLoad = true;
	LinearLayout loadingView;
	RelativeLayout rootView;
	public WaterFallView waterFallView;
	BookStore_Comic_Activity activity;
	LayoutInflater inflater;
	ComicChaptersGridView gridView;

	public ComicRecommendView(Context paramContext) {
		super(paramContext);
		pageIndex = 1;
		Logger.log("Comic_RecommendView");

		// The context must be a BookStore_Comic_Activity, or this cast throws ClassCastException.
		// The activity is later used for resources, strings, system services and finishing.
		activity = (BookStore_Comic_Activity) paramContext;
		inflater = LayoutInflater.from(activity);
		rootView = (RelativeLayout) inflater.inflate(R.layout.view_comic_recommend, null);
		loadingView = (LinearLayout) this.rootView.findViewById(R.id.bookstore_loading);
		gridView =  (ComicChaptersGridView)rootView.findViewById(R.id.gridview);
		waterFallView = (WaterFallView) this.rootView.findViewById(R.id.waterfallview);
		addView(this.rootView);
		loadData();
	}

	static void clearFirstLoad() {
		firstLoad = false;
	}

	static boolean isFirstLoad()
	{
		return firstLoad;
	}

	/**
	 * Returning false means this view never consumes a touch itself, so the event goes back to its
	 * parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		Logger.log("comic_ontouch");
		return false;
	}

	public void loadData() {
		firstLoad = true;
		// With pageIndex 1, the string appended to the recommend-list URL is
		// ?pageindex=1&rtype=0&pagesize=50.
		String str = ApiUrls.CARTOON_RECOMMEND_LIST_URL+"?pageindex=" + this.pageIndex + "&rtype=0&pagesize=50";
		com.jaltelio.QDReader.dao.HttpHelper.load(str, new RecommendResponseHandler(this),
				this.loadingView);
	}

	/**
	 * Each entry must have BookId, CartoonAlias, OperatingCover, ChapterCount and BookStatus. If
	 * one is missing, getInt or getString throws JSONException, and the exception leaves before
	 * the waterfall view is given any data.
	 */
	protected void parseData(JSONArray paramJSONArray) throws JSONException {
		ArrayList localArrayList = new ArrayList();
		int i = 0;
		while (true) {
			// The outer loop runs once, so every entry of the response is added once; 50
			// entries give 50 items.
			if (i < 1) {
				int j = 0;
				while (j < paramJSONArray.length()) {
					Map localObject1 = new HashMap();
					int bookId = paramJSONArray.getJSONObject(j).getInt("BookId");
					String bookName = paramJSONArray.getJSONObject(j).getString(
							"CartoonAlias");
					String coverPath = paramJSONArray.getJSONObject(j).getString(
							"OperatingCover");
					// The count is the number followed by the localized hua string, so 12 becomes
					// "12" plus that suffix.
					String chapterCount = paramJSONArray.getJSONObject(j).getInt(
							"ChapterCount")
							+ this.activity
									.getResources().getString(R.string.hua);
					int bookStatus = paramJSONArray.getJSONObject(j).getInt("BookStatus");
					if (coverPath.length() > 8) {
						// drop the first path separator after the scheme and host prefix
						int n = coverPath.indexOf("/", 8);
						if (n > 0) {
							String str1 = coverPath.substring(0, n);
							String str2 = coverPath.substring(n + 1,	coverPath.length());
							coverPath = str1 + str2;
							// replaceAll takes a regex, so this four-backslash Java literal
							// matches a single backslash character.
							coverPath = coverPath.replaceAll("\\\\", "/");
						}
					} else {
						coverPath="";
					}
					((Map) localObject1).put("BookId", bookId);
					((Map) localObject1).put("BookName", bookName);
					((Map) localObject1).put("CoverPath", coverPath);
					((Map) localObject1).put("ChapterCount", chapterCount);
					((Map) localObject1).put("BookStatus", bookStatus);
					localArrayList.add(localObject1);
					++j;
				}
			} else {
				break;
			}
			++i;
		}
		Logger.log(localArrayList.size() + "again?");
		this.waterFallView.setData(localArrayList);
		this.waterFallView.loadMore();
	}

	/**
	 * Lets the static showWifiWarning fetch strings through the owning activity.
	 */
	private String getString(int id) {
		return this.activity.getString(id);
	}

	/**
	 * This method is static and takes the view as an argument, which lets RecommendResponseHandler
	 * call it.
	 */
	static void showWifiWarning(ComicRecommendView comicRecommendView) {
		ConnectivityManager connectivityManager = (ConnectivityManager) comicRecommendView.activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The dialog appears only while Wi-Fi is not connected. If the device has no Wi-Fi network
		// info, getNetworkInfo can return null and this call throws.
		if (!connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).isConnected()) {
			CustomAlertDialog customAlertDialog = new CustomAlertDialog(
					comicRecommendView.activity);
			customAlertDialog
					.setDesc(comicRecommendView.getString(R.string.wifi_warning));
			customAlertDialog
					.setTitle(comicRecommendView.getString(R.string.tishi));
			// The positive button only dismisses the dialog, while the negative button finishes
			// the whole activity.
			customAlertDialog.setPositiveButton(comicRecommendView.getString(R.string.jixuliulan),
					new WifiWarningConfirmListener(comicRecommendView,customAlertDialog));
			customAlertDialog.setNegativeButton(comicRecommendView.getString(R.string.fanhui),
					new WifiWarningCancelListener(comicRecommendView));
			customAlertDialog.show();
		}
	}

}
