/*
 * Builds an advertising or recommendation strip whose content depends on the position mark set by
 * the host screen. loadAds fetches one response from AdManager, may show a daily, search or review
 * recommendation line through showNoticePush, then keeps only the ads whose PositionMark matches.
 * The first matching ad decides the layout: a text/image/download card, a rotating image banner,
 * or a text notice. Clicks go to a shared listener, and handleAction turns an ad's JSON into
 * navigation or a background request. The static accessors let package-level helpers read this
 * view's private page info, handler and loading dialog.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.message.UrlRouter;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.ui.widget.QDScaleImageView;
import com.jaltelio.QDReader.util.AdManager;
import com.jaltelio.QDReader.util.DrawableLoader;
import com.jaltelio.QDReader.util.ImageLoadCallback;
import com.jaltelio.QDReader_C90.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdView extends RelativeLayout {
	/**
	 * Set by showNoticePush (0 for the daily recommendation, 1 for group recommendations) and
	 * passed on again when an ad text notice follows a recommendation.
	 */
	int pushType;
	private LoadingDialog loadingDialog;
	private DrawableLoader drawableLoader;
	ViewFlipper adFlipper;
	ImageView closeButton;
	String positionMark;
	private String pageName;
	private String pageType;
	AdManager adManager;
	JSONObject dayRecommend;
	JSONArray groupRecommend;
	JSONArray adList;
	ImageLoader imageLoader;
	BaseActivity activity;
	/**
	 * Index and text of the last matching ad in the text-notice branch, which the loop leaves as
	 * the values of the final list item.
	 */
	int adTextIndex;
	String adText;
	int bookId;

	/**
	 * Non-null only once a recommendation has been parsed; loadAds tests it to choose the type
	 * passed for a later text notice.
	 */
	String recommendText;

	public final void setPageInfo(String pageName, String pageType) {
		this.pageName = pageName;
		this.pageType = pageType;
	}

	public final void setPositionMark(String positionMark) {
		this.positionMark = positionMark;
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a BaseActivity, or this cast throws ClassCastException; the app
		// flags, startActivity and background runner used below all come from it.
		this.activity = (BaseActivity) context;
		adManager = new AdManager(this.activity);
		init();
	}

	public AdView(Context context, String positionMark) {
		super(context);
		this.activity = (BaseActivity) context;
		this.positionMark = positionMark;
		adManager = new AdManager(this.activity);
		init();
	}

	private void init() {
		setBackgroundColor(Color.WHITE);
		// Stays hidden until one of the display branches in loadAds or showNoticePush has content
		// to show.
		setVisibility(View.GONE);
		loadingDialog = new LoadingDialog(activity, (byte) 0);
	}
	@SuppressWarnings("deprecation")
	public final void loadAds() {
		// Nothing is requested unless ads are enabled app-wide and this position mark is non-empty
		// and allowed.
		if(activity.app.adEnabled){
			if (positionMark == null || positionMark.length() == 0
					|| !activity.app.isPositionAllowed(positionMark)) {
				return;
			}
			try {
				JSONObject data = adManager.requestAdData();
				if (data != null) {
					// Any Result other than 0 skips every display branch.
					int result = data.getInt("Result");
					if (result == 0) {
						// 显示每日推荐提示
						if (positionMark.equalsIgnoreCase("noticepush")) {
							dayRecommend = data.getJSONObject("DayRecommend");
							if (dayRecommend != null
									&& !dayRecommend.equals("null")) {
								recommendText = dayRecommend.optString("Text");
								showNoticePush(recommendText,
										R.id.noticepush_text, 0);
							}
						}
						// 显示搜索引导
						if (positionMark.equalsIgnoreCase("searchView")) {
							groupRecommend = data
									.optJSONArray("GroupRecommend_Search");
							if (groupRecommend != null
									&& groupRecommend.length() > 0) {
								// Only the first group entry is used, shown as
								// "GroupName:BookName"; its BookId is kept in bookId.
								recommendText = groupRecommend.optJSONObject(0)
										.optString("GroupName")
										+ ":"
										+ groupRecommend.optJSONObject(0)
												.optString("BookName");
								bookId = groupRecommend.optJSONObject(0)
										.optInt("BookId");
								showNoticePush(recommendText,
										R.id.noticepush_text, 1);
							}
						}
						//显示书评引导
						if (positionMark.equalsIgnoreCase("ShowBook_Forum")) {
							groupRecommend = data
									.optJSONArray("GroupRecommend_Review");
							if (groupRecommend != null
									&& groupRecommend.length() > 0) {
								recommendText = groupRecommend.optJSONObject(0)
										.optString("GroupName")
										+ ":"
										+ groupRecommend.optJSONObject(0)
												.optString("BookName");
								bookId = groupRecommend.optJSONObject(0)
										.optInt("BookId");
								showNoticePush(recommendText,
										R.id.noticepush_text, 1);
							}
						}
						// A missing AD array throws here, and the catch below ends the method,
						// even after a recommendation was already shown.
						JSONArray ads = data.getJSONArray("AD");
						adList = new JSONArray();
						for (int i = 0; i < ads.length(); i++) {
							JSONObject ad = ads.getJSONObject(i);
							if (positionMark.equalsIgnoreCase(ad
									.getString("PositionMark")))
								adList.put(ad);
						}
						// Only the first matching ad chooses the branch; later ads are used only
						// by the banner and text loops.
						if (adList != null && adList.length() != 0) {
							JSONObject ad = adList.getJSONObject(0);
							JSONObject extra = ad.optJSONObject("Extra");
							// Card branch: needs an Extra object with downloadUrl and description,
							// shows a single ad and returns without building a banner.
							if (extra != null && extra.has("downloadUrl")
									&& extra.has("description")
									&& extra.has("downloadUrl")) {
								LayoutInflater inflater = LayoutInflater
										.from(activity);
								View adView = inflater.inflate(
										R.layout.ad_text_img_down,
										null);
								TextView title = (TextView) adView
										.findViewById(R.id.title);
								TextView desc = (TextView) adView
										.findViewById(R.id.description);
								title.setText(ad.optString("ADText"));
								adView.findViewById(R.id.close)
										.setOnClickListener(clickListener);
								desc.setText(extra.optString("description"));
								View down_btn = adView
										.findViewById(R.id.download);
								// An empty downloadUrl hides both the download button and its
								// divider; otherwise the URL is stored as the button's tag for the
								// click listener.
								if (!"".equals(extra.optString("downloadUrl"))) {
									down_btn.setVisibility(View.VISIBLE);
									adView.findViewById(R.id.line)
											.setVisibility(View.VISIBLE);
									down_btn.setTag(extra
											.optString("downloadUrl"));
									down_btn.setOnClickListener(clickListener);
								} else {
									down_btn.setVisibility(View.GONE);
									adView.findViewById(R.id.line)
											.setVisibility(View.GONE);
								}
								adView.setOnClickListener(clickListener);
								String url = ad.getString("ADImage");
								ImageView img = (ImageView) adView
										.findViewById(R.id.img);
								if (imageLoader == null)
									imageLoader = new ImageLoader(activity);
								imageLoader.emptyImageResId = -1;
								imageLoader.loadImage(url, img);
								RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.FILL_PARENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								// The card's id is 0, the same as the first ad's index in adList.
								adView.setId(0);
								this.addView(adView, lp);
								this.setVisibility(View.VISIBLE);
								return;
							} else if (ad.optString("ADImage") != null
									&& !"".equals(ad.optString("ADImage"))) {
								// Banner branch: a flipper holding one image per matching ad, with
								// a close button overlaid on the right.
								adFlipper = new ViewFlipper(activity);
								RelativeLayout.LayoutParams flipperlp = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.FILL_PARENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								this.addView(adFlipper, flipperlp);
								closeButton = new ImageView(activity);
								closeButton.setId(999);
								closeButton
										.setImageResource(R.drawable.icon_ad_close);
								RelativeLayout.LayoutParams closelp = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								// -1 is RelativeLayout.TRUE, which turns on the vertical-centre
								// and align-right rules.
								closelp.addRule(RelativeLayout.CENTER_VERTICAL,
										-1);
								closelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
										-1);
								closeButton.setPadding(10, 10, 10, 10);
								closeButton.setBackgroundColor(0x11FFFFFF);
								this.addView(closeButton, closelp);
								closeButton.setOnClickListener(clickListener);
								ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								for (int i = 0, p = adList.length(); i < p; i++) {
									JSONObject adItem = adList.getJSONObject(i);
									QDScaleImageView bannerView = new QDScaleImageView(
											activity);
									adFlipper.addView(bannerView, lp);
									// Each banner's id is its index in adList, and its tag is its
									// image URL, so both the ad and the image can be found from
									// the view.
									bannerView.setId(i);
									bannerView.setOnClickListener(clickListener);
									String url = adItem.getString("ADImage");
									if (drawableLoader == null)
										drawableLoader = new DrawableLoader(
												activity);
									// The loader returns a drawable at once and takes
									// imageCallback for images that arrive later.
									Drawable d = drawableLoader.load(url,
											imageCallback);
									bannerView.setTag(url);
									bannerView.setImageDrawable(d);
								}
								this.setVisibility(View.VISIBLE);
								// With a single banner the flipper is not started; with two or
								// more it rotates every 5000 ms.
								if (adList.length() > 1) {
									adFlipper.setFlipInterval(5000);
									adFlipper.setInAnimation(activity,
											R.anim.push_next_in);
									adFlipper.setOutAnimation(activity,
											R.anim.push_next_out);
									adFlipper.startFlipping();
								}
							} else if (ad.optString("ADText") != null
									&& !"".equals(ad.optString("ADText"))) {
								// Text branch: the loop leaves adText and adTextIndex at the last
								// ad, e.g. three matching ads give index 2 and the third ad's
								// text.
								for (int i = 0, p = adList.length(); i < p; i++) {
									JSONObject adItem = adList.getJSONObject(i);
									adText = adItem.getString("ADText");
									adTextIndex = i;
								}
								// The ad index becomes the text view's id; the type is -1 when no
								// recommendation was shown in this call.
								showNoticePush(adText, adTextIndex,
										recommendText != null ? pushType : -1);
							}
						}
					}
				}
			} catch (Exception e) {
				// Every JSON or network error ends in this catch, leaving whatever views were
				// already added.
				e.printStackTrace();
			}
		}
	}

	ImageLoadCallback imageCallback = new AdImageCallback(this);

	private Handler handler = new AdMessageHandler(this);

	/**
	 * These static accessors take the view as an argument and expose its private fields to helper
	 * classes in this package.
	 */
	static String getPageName(AdView view) {
		return view.pageName;
	}

	static String getPageType(AdView view) {
		return view.pageType;
	}

	static Handler getHandler(AdView view) {
		return view.handler;
	}

	static LoadingDialog getLoadingDialog(AdView view) {
		return view.loadingDialog;
	}

	/**
	 * 处理广告动作
	 * 
	 * @param ad
	 */
	public final void handleAction(JSONObject ad) {
		// A non-empty Extra.actionUrl takes precedence over the Action field and is passed to
		// UrlRouter as a URI.
		JSONObject extra = ad.optJSONObject("Extra");
		String actionUrl = null;
		if (extra != null) {
			actionUrl = extra.optString("actionUrl");
		}
		if (actionUrl != null && actionUrl.length() > 0) {
			UrlRouter.handleUri(activity, Uri.parse(actionUrl));
		} else if (ad.has("Action")) {
			String actionType = ad.optString("Action");
			if (actionType.equalsIgnoreCase("GoTo")) {
				JSONObject data = ad.optJSONObject("Extra");
				String className = "";
				// GoTo builds an explicit intent for ClassName and copies every Extra key into it
				// as an extra.
				className = ad.optString("ClassName");
				Intent i = new Intent();
				i.setClassName(activity, className);
				try {
					// If Extra is absent, data is null and this throws; the catch lets the
					// activity start without extras.
					Iterator<String> it = data.keys();
					while (it.hasNext()) {
						String key = it.next();
						Object value = data.get(key);
						// Integer, Long and Double values keep their type; anything else, booleans
						// and nested JSON included, is passed as its toString text.
						if (value instanceof Integer) {
							i.putExtra(key, (Integer) value);
						} else if (value instanceof Long) {
							i.putExtra(key, (Long) value);
						} else if (value instanceof Double) {
							i.putExtra(key, (Double) value);
						} else {
							i.putExtra(key, value.toString());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.startActivity(i);
			}else if(actionType.equalsIgnoreCase("OpenUrl")){
				activity.openExternalUrl(ad.optJSONObject("Extra").optString("Url"));
			} else if (actionType.equalsIgnoreCase("HttpRequest")) {
				String url = null;
				url = ad.optJSONObject("Extra").optString("Url");
				// The loading dialog opens with an empty message before AdViewLoadTask runs in the
				// background with the ad's Extra.Url.
				if (loadingDialog != null) {
					loadingDialog.showMessage("");
				}
			activity.runInBackground(new AdViewLoadTask(this, url));
			} else if(actionType.equalsIgnoreCase("HttpRequestWithText")){
				
			}
		}
	}

	String getLoadFailedText() {
		return getStringById(R.string.jiazai_shibai_jianchawangluo);
	}

	void showAlert(String message) {
		// No dialog is shown once the activity is finishing.
		if (!activity.isFinishing()) {
			CustomAlertDialog dialog = new CustomAlertDialog(activity);
			dialog.setTitle(getStringById(R.string.tishi))
					.setDesc(message)
					.setPositiveButton(getStringById(R.string.queding), null);
			dialog.show();
		}
	}

	/**
	 * Inflates a new noticepush layout and adds it on each call. The text view takes the given id,
	 * and the view is shown only if the message is non-empty; otherwise the whole view is hidden.
	 */
	public final void showNoticePush(String message, int id, int type) {
		pushType = type;
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity)
				.inflate(R.layout.noticepush, null);
		this.addView(layout);
		ImageView closeButton = (ImageView) layout
				.findViewById(R.id.noticepush_close);
		TextView textView = (TextView) layout
				.findViewById(R.id.noticepush_text);
		if (message != null && message.length() > 0) {
			textView.setText(message);
			textView.setId(id);
			closeButton.setOnClickListener(clickListener);
			textView.setOnClickListener(clickListener);
			setVisibility(View.VISIBLE);
		} else
			setVisibility(View.GONE);
	}

	View.OnClickListener clickListener = new AdViewClickListener(this);

	private String getStringById(int id) {
		return activity.getString(id);
	}
}
