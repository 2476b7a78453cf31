/*
 * Builds and drives a game detail screen as a LinearLayout. The constructor inflates a comment
 * list whose header shows the game's info and whose footer asks for more comments, then requests
 * the game record. When the record arrives, parseGameDetail fills the header, the download task
 * and the first comments, and only then binds the click listeners, builds the screenshot gallery
 * and shows the list. Later comment pages are requested by pageIndex and appended to commentItems
 * by parseCommentList, which drops the footer once a page comes back short. Many static methods
 * take an instance and read or set its private fields, several of them aliases of the same field.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.download.GameInfo;
import com.jaltelio.QDReader.Game.download.GameComment;
import com.jaltelio.QDReader.Game.service.DownloadManager;
import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDetailViewManage extends LinearLayout {
	private Context context;

	String gameId;

	private ApiClient apiClient;

	public LayoutInflater inflater;

	private ViewPager viewPager;

	private ImageLoader imageLoader;

	/**
	 * All loaded comments in display order: the first batch comes from the detail record, and each
	 * later page is appended by parseCommentList.
	 */
	private List commentItems = new ArrayList();

	/**
	 * Holds only the most recent page, so its size tells parseCommentList whether the page was
	 * full.
	 */
	private List newComments = new ArrayList();

	RelativeLayout detailView;

	private LinearLayout footerView;

	private TextView footerText; 

	private ListView commentListView;

	private GameDetailCommentAdapter commentAdapter;

	private LinearLayout headerView;

	private MyRelativeLayout galleryLayout;

	private GameHorScrollView imgScrollView;

	private Vector tempList = new Vector();

	/**
	 * Screenshot URLs, appended in the order ImageUrl1 to ImageUrl4; loadGallery makes one image
	 * view per entry.
	 */
	private List imageUrls = new ArrayList();

	private LinearLayout imgLayout;

	private ImageView gameImg;

	private TextView gameNameText;
	
	private TextView gameTypeText;

	private String description;

	private TextView gameSizeText;

	private TextView commentText;

	private TextView pointNumText;

	private ProgressBar commentProgressBar;

	private TextView gameInfoText;

	private String downloadUrl;

	private String packageName = "";

	private String className;

	private Button downloadButton;

	private ImageView downloadIcon;

	private Handler handler;

	private boolean loadingComments = false;

	/**
	 * Starts at 1 and is sent as the pageIndex query value by buildCommentListUrl; loadData and
	 * the setters change it.
	 */
	private int pageIndex = 1;

	private int pageSize = 20;

	private ImageView moreDescribeImg;

	private TextView gameVersionText;

	private LinearLayout loadingLayout;

	public String imageUrl;

	/**
	 * Created on the first showCommentPopup call and reused after that, so its size is fixed by
	 * the first tapped view.
	 */
	public PopupWindow commentPopup;

	private RelativeLayout commentLayout;

	private TextView titleView;

	private DetailGalleryAdapter galleryAdapter;

	/**
	 * Collects the name, download URL, package name and class name from parseGameDetail for the
	 * download side.
	 */
	private GameInfo downloadTask;

	// Accessors used by the listener, callback and task classes of this screen.
	static Context accessContext(GameDetailViewManage viewManage) {
		return viewManage.context;
	}

	static Handler accessHandler(GameDetailViewManage viewManage) {
		return viewManage.handler;
	}

	static String accessGameId(GameDetailViewManage viewManage) {
		return viewManage.gameId;
	}

	static TextView accessGameInfoText(GameDetailViewManage viewManage) {
		return viewManage.gameInfoText;
	}

	static List accessCommentItems(GameDetailViewManage viewManage) {
		return viewManage.commentItems;
	}

	/**
	 * Only creates the download task, so context, the handler and every view field stay null; only
	 * the ten-argument constructor sets up the screen.
	 */
	public GameDetailViewManage(Context context, AttributeSet attrs) {
		super(context, attrs);
		downloadTask = new GameInfo();
	}

	/**
	 * The header and footer must be attached before the adapter, and the list stays hidden until
	 * the record is parsed. Building an instance also registers it for download events and sends
	 * the detail request, so construction alone starts network work.
	 */
	public GameDetailViewManage(Context context, LayoutInflater inflater,
			ViewPager viewPager, ImageLoader imageLoader, final String gameId,
			ApiClient apiClient, TextView titleView,
			LinearLayout loadingLayout, Button downloadButton,
			ImageView downloadIcon) {
		super(context);
		downloadTask = new GameInfo();
		this.context = context;
		this.inflater = inflater;
		this.viewPager = viewPager;
		this.imageLoader = imageLoader;
		this.gameId = gameId;
		this.apiClient = apiClient;
		this.titleView = titleView;
		this.downloadButton = downloadButton;
		this.downloadIcon = downloadIcon;
		this.loadingLayout = loadingLayout;
		detailView = (RelativeLayout) inflater.inflate(
				R.layout.gameinfo_detail_layout, null);
		footerView = (LinearLayout) inflater.inflate(
				R.layout.bookstore_booklist_footer, null);
		footerText = (TextView) footerView
				.findViewById(R.id.bookstore_booklist_footer_name);
		commentListView = (ListView) detailView
				.findViewById(R.id.gameCommentListView);
		commentAdapter = new GameDetailCommentAdapter(this, (byte) 0);
		headerView = (LinearLayout) inflater.inflate(
				R.layout.gameinfo_detail_headlayout, null);
		galleryLayout = (MyRelativeLayout) headerView
				.findViewById(R.id.galleryLayout);
		this.imgScrollView = (GameHorScrollView) headerView
				.findViewById(R.id.imgScrollView);
		this.imgScrollView.setViewPager(this.viewPager);
		imgLayout = (LinearLayout) headerView.findViewById(R.id.imgLayout);
		gameImg = (ImageView) headerView.findViewById(R.id.gameImg);
		gameNameText = (TextView) headerView.findViewById(R.id.gameName);
		gameTypeText = (TextView) headerView.findViewById(R.id.gameTypeText);
		gameSizeText = (TextView) headerView.findViewById(R.id.gameSize);
		gameVersionText = (TextView) headerView.findViewById(R.id.gameVerson);
		pointNumText = (TextView) headerView.findViewById(R.id.pointNum);
		commentProgressBar = (ProgressBar) headerView
				.findViewById(R.id.commentProgressBar);
		gameInfoText = (TextView) headerView.findViewById(R.id.gameInfoText);
		moreDescribeImg = (ImageView) headerView
				.findViewById(R.id.moreDescribleImg);
		commentText = (TextView) headerView.findViewById(R.id.commentText);
		// Both extra views are added before setAdapter, since older ListView versions reject
		// addHeaderView once an adapter is set.
		commentListView.addHeaderView(headerView);
		commentListView.addFooterView(footerView);
		commentListView.setAdapter(commentAdapter);
		// Kept hidden until the finally block of parseGameDetail shows it, so a half-filled header
		// is never displayed.
		commentListView.setVisibility(View.GONE);
		galleryAdapter = new DetailGalleryAdapter(this, (byte) 0);
		// Assigning the singleton's listener replaces any previous one, so only the most recently
		// built detail screen gets the download callbacks.
		DownloadManager.getInstance().listener = new GameDownloadCallback(this);
		handler = new GameDetailHandler(this);

		this.addView(detailView);
		// 加载游戏信息
		String url = ApiUrls.GAME_INFO_URL + "?gid=" + gameId;
		// The response is handled by GameDetailCallback, and loadingLayout is passed along with
		// the request.
		HttpHelper.load(url, new GameDetailCallback(this), loadingLayout);
	}

	static List accessImageUrls(GameDetailViewManage viewManage) {
		return viewManage.imageUrls;
	}

	static String accessDescription(GameDetailViewManage viewManage) {
		return viewManage.description;
	}

	static void accessSetLoadingComments(GameDetailViewManage viewManage, boolean loading) {
		viewManage.loadingComments = loading;
	}

	static boolean accessLoadingComments(GameDetailViewManage viewManage) {
		return viewManage.loadingComments;
	}

	static TextView accessPointNumText(GameDetailViewManage viewManage) {
		return viewManage.pointNumText;
	}

	static ProgressBar accessCommentProgressBar(GameDetailViewManage viewManage) {
		return viewManage.commentProgressBar;
	}

	static TextView accessFooterText(GameDetailViewManage viewManage) {
		return viewManage.footerText;
	}

	static int accessPageIndex(GameDetailViewManage viewManage) {
		return viewManage.pageIndex;
	}

	static void accessSetPageIndex(GameDetailViewManage viewManage, int index) {
		viewManage.pageIndex = index;
	}

	static GameInfo accessDownloadTask(GameDetailViewManage viewManage) {
		return viewManage.downloadTask;
	}

	static ImageLoader accessImageLoader(GameDetailViewManage viewManage) {
		return viewManage.imageLoader;
	}

	static ApiClient accessApiClient(GameDetailViewManage viewManage) {
		return viewManage.apiClient;
	}

	static Button accessDownloadButton(GameDetailViewManage viewManage) {
		return viewManage.downloadButton;
	}

	/**
	 * Inflates one gallery item per URL. The first item has no padding and the others get 5 on the
	 * left, so the images are spaced apart but start flush with the left edge. Calling it again
	 * would add a second set of views.
	 */
	private void loadGallery() {
		for (int i = 0; i < imageUrls.size(); i++) {
			View view = inflater.inflate(R.layout.game_detail_gallery_img, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.galleryImg);
			if (i == 0) {
				view.setPadding(0, 0, 0, 0);
			} else {
				view.setPadding(5, 0, 0, 0);
			}
			imgLayout.addView(view);
			imageLoader.load((String) imageUrls.get(i), imageView);
		}
	}

	public final String getPackageName() {
		return packageName;
	}

	public final String getClassName() {
		return className;
	}

	/**
	 * Called only from the finally block of parseGameDetail, so the clicks are wired after the
	 * detail response has been processed, even when parsing stopped part-way.
	 */
	private void bindListeners() {
		downloadButton.setOnClickListener(new DetailDownloadClickListener(this));
		moreDescribeImg.setOnClickListener(new ToggleTextClickListener(this));
		gameInfoText.setOnClickListener(new GameDetailToggleListener(this));
		commentText.setOnClickListener(new DetailClickListener(this));
		pointNumText.setOnClickListener(new DetailRefreshClickListener(this));
		footerView.setOnClickListener(new DetailRefreshListener(this));
	}

	/**
	 * The context must be a BaseActivity, or the cast throws ClassCastException. The raw response
	 * is parsed by GameDetailParseRunnable through runInBackground.
	 */
	static void parseGameJson(GameDetailViewManage viewManage, String result) {
		((BaseActivity) viewManage.context).runInBackground(new GameDetailParseRunnable(viewManage, result));
	}

	public final void refreshComments() {
		commentAdapter.refresh();
	}

	/**
	 * The comment progress bar is shown on the calling thread before the background job is queued;
	 * countValue is passed unchanged to JsonParseRunnable.
	 */
	static void loadCommentsInBackground(GameDetailViewManage viewManage,
			final String countValue) {
		viewManage.commentProgressBar.setVisibility(0);
		((BaseActivity) viewManage.context).runInBackground(new JsonParseRunnable(viewManage, countValue));
	}

	static void loadCommentCount(GameDetailViewManage viewManage, String gameId) {
		((BaseActivity) viewManage.context).runInBackground(new JsonParseTask(viewManage, gameId));
	}

	/**
	 * Example: gameId 7 and comment "a b" give ADD_COMMENTS_URL followed by
	 * "?gid=7&content=a%20b".
	 */
	static String buildCommentPostUrl(String gameId, String comment) {
		StringBuilder builder = new StringBuilder(String.valueOf(ApiUrls.ADD_COMMENTS_URL));
		builder.append("?gid=").append(gameId);
		builder.append("&content=").append(Uri.encode(comment));
		// The comment is percent-encoded as UTF-8. Any remaining spaces in the URL become %20.
		return builder.toString().replaceAll(" ", "%20");
	}

	/**
	 * Uses the same endpoint as buildCommentListUrl but sends only gid, with no paging parameters.
	 */
	static String buildCommentCountUrl(String gameId) {
		StringBuilder builder = new StringBuilder(String.valueOf(ApiUrls.GAME_COMMENT_LIST_URL));
		builder.append("?gid=").append(gameId);
		return builder.toString();
	}

	/**
	 * Example: pageIndex 3 and gameId 7 give GAME_COMMENT_LIST_URL followed by
	 * "?gid=7&pageIndex=3&pageSize=20". The literal 20 matches the full-page test in
	 * parseCommentList.
	 */
	static String buildCommentListUrl(GameDetailViewManage viewManage, String gameId) {
		StringBuilder builder = new StringBuilder(String.valueOf(ApiUrls.GAME_COMMENT_LIST_URL));
		builder.append("?gid=").append(gameId);
		builder.append("&pageIndex=").append(viewManage.pageIndex);
		builder.append("&pageSize=").append(20);
		return builder.toString();
	}

	/**
	 * Parses the items of Data into newComments, then decides in finally whether to keep the
	 * footer, and appends the page. A JSONException mid-array still appends the comments parsed
	 * before it. Example: a page of 20 keeps the footer visible, while a page of 7 removes it.
	 * This class never adds the footer back, so no further page can be requested from it.
	 */
	static void parseCommentList(GameDetailViewManage viewManage, JSONObject jsonObject) {
		try {
			JSONArray dataArray = jsonObject.getJSONArray("Data");
			// Cleared before the loop so that the size test in finally counts only this page.
			viewManage.newComments.clear();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject obj = dataArray.getJSONObject(i);
				GameComment comment = new GameComment();
				comment.setId(obj.getString("Id"));
				comment.setGameId(obj.getString("GameId"));
				comment.setUserId(obj.getString("UserId"));
				comment.setNickName(obj.getString("NickName"));
				comment.setComments(obj.getString("Comments"));
				comment.setCreateTime(obj.getString("CeateTime"));
				viewManage.newComments.add(comment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (viewManage.newComments.size() < 20) {
				viewManage.commentListView.removeFooterView(viewManage.footerView);
			} else {
				viewManage.footerView.setVisibility(View.VISIBLE);
			}
			viewManage.commentItems.addAll(viewManage.newComments);
		}
	}

	/**
	 * Fills the header and download task field by field. Each getString throws JSONException on a
	 * missing key, which skips every later step except the finally block. Example: if ImageUrl3 is
	 * missing, imageUrls keeps only the first two URLs, the download fields stay unset, and
	 * updateDownloadButton does not run, yet the listeners, gallery and list are still set up.
	 */
	static void parseGameDetail(GameDetailViewManage viewManage, JSONObject jsonObject) {
		try {
			JSONObject dataObj = jsonObject.getJSONObject("Data");
			JSONObject gameInfoObj = dataObj.getJSONObject("GameInfo");
			viewManage.gameNameText.setText(gameInfoObj.getString("GameName"));
			viewManage.downloadTask.setGameName(gameInfoObj.getString("GameName"));
			viewManage.titleView.setText(gameInfoObj.getString("GameName"));
			viewManage.gameVersionText.setText(gameInfoObj.getString("VerSion"));
			String dateString = gameInfoObj.getString("UpDateTime");
			dateString = dateString.substring(6, dateString.length() - 2);
			viewManage.gameSizeText.setText(gameInfoObj.getString("GameSize"));
			viewManage.description = gameInfoObj
					.getString("Description");
			// The <br> and &nbsp; replacements run before trimming, so the 60-character cut counts
			// the converted text.
			viewManage.description = viewManage.description.replaceAll(
					"<br>", "\r\n");
			viewManage.description = viewManage.description.replaceAll("&nbsp;",
					" ");
			// Besides cutting the text, trimDescription shows or hides the more-description icon.
			String desString = viewManage.trimDescription(viewManage.description);
			viewManage.gameInfoText.setText(desString);
			viewManage.gameTypeText.setText(gameInfoObj.getString("Gametype"));
			viewManage.imageUrl = gameInfoObj.getString("ImageUrl");

			viewManage.pointNumText.setText(gameInfoObj.getString("EndOrseNum"));

			viewManage.imageLoader.load(viewManage.imageUrl, viewManage.gameImg);
			String imageUrl1 = gameInfoObj.getString("ImageUrl1");
			viewManage.imageUrls.add(imageUrl1);
			String imageUrl2 = gameInfoObj.getString("ImageUrl2");
			viewManage.imageUrls.add(imageUrl2);
			String imageUrl3 = gameInfoObj.getString("ImageUrl3");
			viewManage.imageUrls.add(imageUrl3);
			String imageUrl4 = gameInfoObj.getString("ImageUrl4");
			viewManage.imageUrls.add(imageUrl4);

			viewManage.downloadUrl = gameInfoObj.getString("GameAppUrl");
			viewManage.downloadTask.setDownloadUrl(viewManage.downloadUrl);
			viewManage.packageName = gameInfoObj.getString("PackageName");
			viewManage.downloadTask.setPackageName(viewManage.packageName);
			viewManage.className = gameInfoObj.getString("ClassName");
			viewManage.downloadTask.setClassName(viewManage.className);

			// Must run after downloadUrl and packageName are assigned, because its checks read
			// both.
			viewManage.updateDownloadButton();
			// The comments bundled with the record become the first entries of commentItems, ahead
			// of any page loaded later.
			JSONArray commentJsonList = dataObj
					.getJSONArray("GetGameCommentList");
			for (int i = 0; i < commentJsonList.length(); i++) {
				GameComment comment = new GameComment();
				JSONObject commentObject = commentJsonList.getJSONObject(i);
				comment.setId(commentObject.getString("Id"));
				comment.setGameId(commentObject.getString("GameId"));
				comment.setUserId(commentObject.getString("UserId"));
				comment.setNickName(commentObject.getString("NickName"));
				comment.setComments(commentObject.getString("Comments"));
				comment.setCreateTime(commentObject.getString("CeateTime"));
				viewManage.commentItems.add(comment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on a parse error alike, so the screen becomes usable even with
			// partial data.
			viewManage.bindListeners();
			// The context is cast to GameDetailActivity, so this path needs that activity type.
			if (viewManage.context != null) {
				((GameDetailActivity) viewManage.context).bindTabListeners();
			}
			viewManage.imageUrls.size();
			viewManage.loadGallery();
			// Reveals the list that the constructor hid, now that its header has been filled.
			viewManage.commentListView.setVisibility(0);
		}
	}

	static String accessTrimDescription(GameDetailViewManage viewManage, String text) {
		return viewManage.trimDescription(text);
	}

	/**
	 * Example: a 75-character text becomes its first 60 characters plus "...", 63 in all, and the
	 * more icon is shown. A text of exactly 60 is returned unchanged, and the icon is hidden.
	 */
	private String trimDescription(String text) {
		int length = text.length();
		int trimLength = 60;
		if (length > 60) {
			moreDescribeImg.setVisibility(View.VISIBLE);
			text = text.substring(0, trimLength);
			text = new StringBuilder(String.valueOf(text)).append("...")
					.toString();
		} else {
			moreDescribeImg.setVisibility(View.GONE);
		}
		return text;
	}

	/**
	 * Shows the button and icon, then picks the label from the first check that matches: a task
	 * for this URL in getTasks gives R.string.tingzhi. Next come the package already installed
	 * (jinru_youxi), then an apk file named after the last URL segment (anzhuang). A ".qdtmp" file
	 * for another URL than the current one gives jixu, the current URL gives tingzhi, and anything
	 * else gives xiazai. Example: ".../abc.apk" checks "abc.apk" and then "abc.apk.qdtmp". When
	 * downloadUrl is null the label is left as it was.
	 */
	public final void updateDownloadButton() {
		downloadButton.setVisibility(0);
		downloadIcon.setVisibility(0);
		if (downloadUrl != null) {
			int index = downloadUrl.lastIndexOf('/');
			String fileName = downloadUrl.substring(index + 1);
			if (DownloadManager.getInstance().getTasks()
					.containsKey(downloadUrl)) {
				downloadButton.setText(context.getString(R.string.tingzhi));
			} else if (((GameBaseActivity) context)
					.isPackageInstalled(packageName)) {
				downloadButton.setText(context
						.getString(R.string.jinru_youxi));
			} else if (((GameBaseActivity) context).hasApkFile(fileName)) {
				downloadButton
						.setText(context.getString(R.string.anzhuang));
			} else if (((GameBaseActivity) context)
					.hasApkFile(new StringBuilder(String.valueOf(
							fileName)).append(".qdtmp").toString())
					&& !DownloadManager.getInstance().getCurrentUrl()
							.equals(downloadUrl)) {
				downloadButton.setText(context
						.getString(R.string.jixu));
			} else if (DownloadManager.getInstance().getCurrentUrl()
					.equals(downloadUrl)) {
				downloadButton.setText(context
						.getString(R.string.tingzhi));
			} else {
				downloadButton
						.setText(context.getString(R.string.xiazai));
			}
		}
	}

	/**
	 * The popup is built on the first call with the screen width and three times the height of the
	 * tapped view. Each call after that toggles it: it is dismissed if showing, otherwise updated
	 * and shown at the bottom of the tapped view's window. Focus is enabled so the EditText can
	 * take typing. A background drawable lets outside touches dismiss the popup on older platform
	 * versions.
	 */
	static void showCommentPopup(final GameDetailViewManage viewManage, final View view) {
		if (viewManage.commentPopup == null) {
			int height = view.getHeight() * 3;
			viewManage.commentLayout = (RelativeLayout) viewManage.inflater
					.inflate(R.layout.game_comment_populayout, null);
			EditText commentEdit = (EditText) viewManage.commentLayout
					.findViewById(R.id.commentEdit);
			((Button) viewManage.commentLayout.findViewById(R.id.sendCommentBtn))
					.setOnClickListener(new CommentSubmitListener(viewManage, commentEdit));
			viewManage.commentPopup = new PopupWindow(
					viewManage.commentLayout,
					((GameBaseActivity) viewManage.context).screenWidth,
					height);
			viewManage.commentPopup
					.setAnimationStyle(R.style.game_comment_popu);
			viewManage.commentPopup.setFocusable(true);
			viewManage.commentPopup.setBackgroundDrawable(
					new BitmapDrawable());
			viewManage.commentPopup
					.setSoftInputMode(16);
		}
		if (viewManage.commentPopup
				.isShowing()) {
			viewManage.commentPopup.dismiss();
		} else {
			viewManage.commentPopup.update();
			viewManage.commentPopup
					.showAtLocation(
							view, 80, 0, 0);
		}
	}

	/**
	 * Does nothing if the popup was never created or is already hidden, so it can be called at any
	 * time.
	 */
	public final void dismissCommentPopup() {
		if (commentPopup != null && commentPopup.isShowing()) {
			commentPopup.dismiss();
		}
	}

	static Button getDownloadButton(GameDetailViewManage o) {
		return o.downloadButton;
	}
	static LinearLayout getFooterView(GameDetailViewManage o) {
		return o.footerView;
	}
	static String getGameId(GameDetailViewManage o) {
		return o.gameId;
	}
	static ImageLoader getImageLoader(GameDetailViewManage o) {
		return o.imageLoader;
	}
	static int getPageIndex(GameDetailViewManage o) {
		return o.pageIndex;
	}

	static void setPageIndex(GameDetailViewManage o, int v) {
		o.pageIndex = v;
	}

	static Context getContext(GameDetailViewManage o) {
		return o.context;
	}

	/** Whether the description shows in full (true) or trimmed. */
	private boolean expanded;
	/** Whether the user follows (has rated) the game, as the server last answered. */
	private boolean followState;

	static Context getActivity(GameDetailViewManage o) {
		return o.context;
	}

	static List getCommentList(GameDetailViewManage o) {
		return o.commentItems;
	}

	static List getImageList(GameDetailViewManage o) {
		return o.imageUrls;
	}

	static ApiClient getRequester(GameDetailViewManage o) {
		return o.apiClient;
	}

	static ApiClient getHttpClient(GameDetailViewManage o) {
		return o.apiClient;
	}

	static Handler getHandler(GameDetailViewManage o) {
		return o.handler;
	}

	static boolean isExpanded(GameDetailViewManage o) {
		return o.expanded;
	}

	static void setExpanded(GameDetailViewManage o, boolean expanded) {
		o.expanded = expanded;
	}

	static TextView getToggleView(GameDetailViewManage o) {
		return o.gameInfoText;
	}

	static TextView getContentView(GameDetailViewManage o) {
		return o.gameInfoText;
	}

	static String getFullText(GameDetailViewManage o) {
		return o.description;
	}

	static String getExpandText(GameDetailViewManage o) {
		return o.description;
	}

	static String buildToggleText(GameDetailViewManage o, String text) {
		return accessTrimDescription(o, text);
	}

	static LinearLayout getLoadingBar(GameDetailViewManage o) {
		return o.loadingLayout;
	}

	static TextView getLoadMoreText(GameDetailViewManage o) {
		return o.footerText;
	}

	static TextView getRatingText(GameDetailViewManage o) {
		return o.pointNumText;
	}

	static boolean getFollowState(GameDetailViewManage o) {
		return o.followState;
	}

	static void setFollowState(GameDetailViewManage o, boolean state) {
		o.followState = state;
	}

	static GameInfo getGameItem(GameDetailViewManage o) {
		return o.downloadTask;
	}

	static void setDetailData(GameDetailViewManage o, JSONObject json) {
		parseGameDetail(o, json);
	}

	static void appendData(GameDetailViewManage o, JSONObject json) {
		parseCommentList(o, json);
	}

	static void handleClick(GameDetailViewManage o, View view) {
		showCommentPopup(o, view);
	}

	/** Reloads the comment page at the index. */
	static void loadData(GameDetailViewManage o, int pageIndex) {
		// Example: loadData(o, 2) stores 2, so the next buildCommentListUrl asks for page 2; the
		// same number is also passed on as countValue.
		o.pageIndex = pageIndex;
		loadCommentsInBackground(o, String.valueOf(pageIndex));
	}

	/** Posts the user's comment, then reloads the comment count. */
	static void submitComment(final GameDetailViewManage o, final String text) {
		((BaseActivity) o.context).runInBackground(new Runnable() {
			public void run() {
				// Runs on the background thread, and the count reload is queued only after
				// postJson returns, so the count request follows the post.
				o.apiClient.postJson(buildCommentPostUrl(o.gameId, text), "UTF-8");
				loadCommentCount(o, o.gameId);
			}
		});
	}

	final void notifyDataChanged() {
		refreshComments();
	}

	final void refreshState() {
		updateDownloadButton();
	}

	public final String getGameId() {
		return gameId;
	}

	/**
	 * Before parseGameDetail sets it, this returns whatever text the layout holds; with the
	 * inflation constructor the view is null and the result is "".
	 */
	public final String getGameName() {
		return gameNameText == null ? "" : gameNameText.getText().toString();
	}

	static String buildSummary(GameDetailViewManage o, String text) {
		return accessTrimDescription(o, text);
	}

	static ApiClient getClient(GameDetailViewManage o) {
		return o.apiClient;
	}

	/** The comment page request of the game. */
	static String buildUrl(GameDetailViewManage o, String data) {
		return buildCommentListUrl(o, o.gameId);
	}

	/**
	 * The game id comes first and the base URL second; for example, ("7", base) gives base +
	 * "?gid=7".
	 */
	static String buildUrl(String gameId, String url) {
		return url + "?gid=" + gameId;
	}

	/** The comment count request of the game. */
	static String buildRequestUrl(String gameId) {
		return buildCommentCountUrl(gameId);
	}

	/**
	 * Builds the same request URL that the constructor loads.
	 */
	static String getDetailUrl(GameDetailViewManage o) {
		return ApiUrls.GAME_INFO_URL + "?gid=" + o.gameId;
	}

	/**
	 * Repeats the constructor's detail request for the given URL, with GameDetailCallback handling
	 * the response.
	 */
	static void loadDetail(GameDetailViewManage o, String url) {
		HttpHelper.load(url, new GameDetailCallback(o), o.loadingLayout);
	}
}
