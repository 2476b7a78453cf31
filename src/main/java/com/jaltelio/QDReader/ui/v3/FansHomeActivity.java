/*
 * Shows one user's profile page, whose header sits above a pull-to-refresh list of that user's
 * posts. onCreate reads weiboUserId from the intent, builds the header and footer, wires the
 * listeners, and requests the user's base info. populateUserInfo fills the header from userInfo,
 * adds the author-only parts when MFUserType is 1, and then calls requestWorks. Post pages are
 * fetched with pageIndex and pageSize, and appendWorks adds newWorks to loadedWorks, so newWorks
 * must be set before it runs. The listener and callback objects all receive this activity and
 * share its package-visible fields.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.ListViewWithBg;
import com.jaltelio.QDReader.ui.widget.WeiboListAdapter;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansHomeActivity extends BaseActivity {
	LayoutInflater inflater;
	ListViewWithBg listView;
	WeiboListAdapter adapter;
	View headerView;
	LinearLayout loadingLayout;
	private ImageLoader imageLoader;
	TextView worksCount;
	TextView fansCount;
	TextView introduction;
	ImageView headShow;
	TextView fansName;
	ImageView userBg;
	ImageView refreshLoading;
	TextView backButton;
	String requestUrl;
	JSONArray newWorks;
	JSONArray loadedWorks;
	TextView addAction;

	LinearLayout footerLayout;
	TextView footerName;
	RelativeLayout authorWorksLayout;
	LinearLayout worksLayout;
	TextView bookCount;
	JSONObject userInfo;
	String nickName;
	/**
	 * Defaults to 2, and populateUserInfo overwrites it from MFUserType; only the value 1 switches
	 * the header into author mode.
	 */
	public int mfUserType = 2;
	String authorDesc;
	LinearLayout editLayout;
	String authorId;
	public String weiboUserId;
	/**
	 * Starts at 1 and is sent as PageIndex; populateUserInfo uses its current value for the first
	 * post request.
	 */
	public int pageIndex = 1;
	/**
	 * Used both as the PageSize query value and as the full-page threshold in appendWorks.
	 */
	public final int pageSize = 20;
	View.OnClickListener clickListener = new FansHomeClickListener(this);

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		setContentView(R.layout.fans_home_layout);
		imageLoader = new ImageLoader(this);

		inflater = LayoutInflater.from(FansHomeActivity.this);

		Intent intent = getIntent();

		// Set only when the extra is present, and every later request URL embeds this id.
		if (intent.hasExtra("weiboUserId")) {
			weiboUserId = intent.getStringExtra("weiboUserId");
		}

		listView = (ListViewWithBg) findViewById(R.id.weibo_list);
		loadingLayout = (LinearLayout) findViewById(R.id.body_loading);

		// Inflated with no parent because it is handed to addBackgroundHeader rather than attached
		// to a view group here.
		headerView = (LinearLayout) inflater.inflate(
				R.layout.fans_home_header_layout, null);

		worksCount = (TextView) headerView.findViewById(R.id.works_count);
		fansCount = (TextView) headerView.findViewById(R.id.fans_count);
		introduction = (TextView) headerView
				.findViewById(R.id.his_introduction);
		headShow = (ImageView) headerView.findViewById(R.id.head_show);
		fansName = (TextView) headerView.findViewById(R.id.fans_name);
		authorWorksLayout = (RelativeLayout) headerView
				.findViewById(R.id.author_works_show);
		worksLayout = (LinearLayout) headerView.findViewById(R.id.works_layout);
		bookCount = (TextView) headerView.findViewById(R.id.book_count);
		userBg = (ImageView) headerView.findViewById(R.id.user_bg);
		editLayout = (LinearLayout) headerView
				.findViewById(R.id.weibo_edit_layout);

		refreshLoading = (ImageView) headerView
				.findViewById(R.id.refresh_loading);

		backButton = (TextView) findViewById(R.id.back_btn);
		addAction = (TextView) findViewById(R.id.add_action);

		// The distances are given in dp and converted so the pull ranges scale with screen
		// density.
		listView.setPullRange(dpToPx(250.0F), dpToPx(350.0F), dpToPx(350.0F));
		listView.addBackgroundHeader(headerView);

		footerLayout = (LinearLayout) inflater.inflate(
				R.layout.weibo_list_footer, null);
		footerName = (TextView) footerLayout
				.findViewById(R.id.weibo_footer_name);
		listView.addFooterView(footerLayout);

		TextView refreshText = (TextView) findViewById(R.id.refresh_text);
		ImageView refreshIcon = (ImageView) findViewById(R.id.refresh_icon);
		ImageView refreshImg = (ImageView) findViewById(R.id.refresh_loading);

		// The refresh indicators in the activity layout start hidden.
		refreshText.setVisibility(View.INVISIBLE);
		refreshIcon.setVisibility(View.INVISIBLE);
		refreshImg.setVisibility(View.INVISIBLE);

		listView.setCallback(new FansTwitterLoader(this));

		listView.setPullListener(new PullRefreshCallback(this));

		// Only the presence of the "visitor" extra is tested, not its value: it shows the edit
		// layout in place of the add button.
		if (intent.hasExtra("visitor")) {
			addAction.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
		} else {
			addAction.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
		}

		// The adapter is created once here; appendWorks later replaces its data list instead of
		// creating a new adapter.
		if (adapter == null) {
			adapter = new WeiboListAdapter(this);
			listView.setAdapter(adapter);
		}

		worksCount.setOnClickListener(clickListener);
		fansCount.setOnClickListener(clickListener);
		addAction.setOnClickListener(clickListener);
		authorWorksLayout.setOnClickListener(clickListener);

		// This local shadows the requestUrl field, so the field only ever holds the post-page URL
		// built in requestWorks.
		String requestUrl = ApiUrls.USER_BASE_INFO_URL + "?userid=" + weiboUserId;

		HttpHelper.load(requestUrl, new FansHomeInfoCallback(this));

		introduction.setOnClickListener(new AuthorIntroClickListener(this));

		backButton.setOnClickListener(new FansHomeBackListener(this));

		footerLayout.setOnClickListener(new PageNextClickListener(this));

		editLayout.setOnClickListener(new SendWeiboClickListener(this));

	}

	/**
	 * Requires activity.userInfo to be set beforehand. It fills the name, fan count, background
	 * and avatar, and then branches on MFUserType. Authors (1) get the introduction, a works count
	 * from BookCount and up to three book rows; every other type gets the fixed label and the
	 * author parts hidden. It ends by requesting post page pageIndex, so the post list loads only
	 * after the user info has been applied.
	 */
	static void populateUserInfo(FansHomeActivity activity) {
		activity.nickName = activity.userInfo.optString("NickName");
		activity.authorDesc = activity.userInfo.optString("AuthorDesc");

		activity.imageLoader.loadImage(
				activity.userInfo.optString("UserGround"), activity.userBg);

		activity.fansName.setText(activity.userInfo.optString("NickName"));
		activity.fansCount.setText("粉丝  "
				+ activity.userInfo.optJSONObject("FansCountInfo").optString(
						"BefollowCnt"));

		activity.imageLoader.loadImage(
				activity.userInfo.optString("RealImageUrl"), activity.headShow);

		// optInt returns 0 when the key is missing, which sends the header down the non-author
		// branch.
		activity.mfUserType = activity.userInfo.optInt("MFUserType");
		
		activity.authorId = activity.userInfo.optString("AuthorId");

		if (activity.mfUserType == 1) {
			activity.introduction.setVisibility(View.VISIBLE);
			activity.authorWorksLayout.setVisibility(View.VISIBLE);
			activity.worksCount.setText("TA的作品  "
					+ activity.userInfo.optString("BookCount"));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			if (activity.userInfo.has("MFBookInfo")) {
				activity.authorWorksLayout.setVisibility(View.VISIBLE);
				JSONArray bookArr = activity.userInfo.optJSONArray("MFBookInfo");
				int length1 = bookArr.length();

				// The label shows the full array length while at most three rows are built; with 5
				// books it shows 5 and builds 3 rows.
				activity.bookCount.setText("共" + length1 + "本");

				// show at most three books
				int i = length1 > 3 ? 3 : length1;

				for (int j = 0; j < i; j++) {
					JSONObject book = (JSONObject) bookArr.optJSONObject(j);

					LinearLayout layout = new LinearLayout(activity);
					// Each book gets its own row added to worksLayout. Nothing clears worksLayout
					// here, so every call adds to the rows already present.
					activity.worksLayout.addView(layout, params);
					// 0 is LinearLayout.HORIZONTAL.
					layout.setOrientation(0);

					LinearLayout item1 = (LinearLayout) activity
							.getLayoutInflater().inflate(
									R.layout.weibo_item_type1_layout, null);
					layout.addView(item1, params);

					ImageView img = (ImageView) item1
							.findViewById(R.id.book_cover_type1);
					TextView name = (TextView) item1
							.findViewById(R.id.book_name_type1);

					layout.setBackgroundResource(R.drawable.item_click_selector_bg);

					if (book != null && book.has("BookName")) {
						name.setText(book.optString("BookName"));
					}

					if (book != null && book.has("ImageUrl")) {
						activity.imageLoader.loadImage(book.optString("ImageUrl"), img);
					}

					// optInt yields 0 when BookId is absent, and that id is what the row's click
					// listener carries.
					int bookId = book.optInt("BookId");

					layout.setOnClickListener(new ShowBookClickListener(
							activity, bookId));
				}
			}
		} else {
			activity.worksCount.setText("成就  ");
			activity.introduction.setVisibility(View.GONE);
			activity.authorWorksLayout.setVisibility(View.GONE);
		}

		activity.requestWorks(activity.weiboUserId, activity.pageIndex);
	}

	static void requestWorksFor(FansHomeActivity activity, String weiboUserId,
			int pageIndex) {
		activity.requestWorks(weiboUserId, pageIndex);
	}

	/**
	 * Builds the post-page URL with type=1 and the fixed page size, keeps it in the requestUrl
	 * field, and passes loadingLayout to HttpHelper along with the callback.
	 */
	private void requestWorks(String weiboUserId, int pageIndex) {
		requestUrl = ApiUrls.TWITTER_URL + "?userid=" + weiboUserId
				+ "&PageIndex=" + pageIndex + "&type=" + 1 + "&PageSize="
				+ pageSize;

		HttpHelper.load(requestUrl, new FansHomeTwitterCallback(this), loadingLayout);
	}

	/**
	 * Requires newWorks to be non-null. A full page of 20 shows a clickable "load more" footer,
	 * while a short page such as 7 hides it as the last page. The new items are appended to
	 * loadedWorks, which is created on first use, and the whole accumulated list is given back to
	 * the adapter.
	 */
	protected final void appendWorks() {
		if (newWorks.length() < pageSize) {
			footerLayout.setVisibility(View.GONE);
		} else {
			footerLayout.setVisibility(View.VISIBLE);
			footerName.setText(getString(R.string.dianji_jiazai_more));
			footerLayout.setClickable(true);
		}

		if (loadedWorks == null)
			loadedWorks = new JSONArray();
		for (int i = 0; i < newWorks.length(); ++i)
			loadedWorks.put(newWorks.optJSONObject(i));
		adapter.setDataList(loadedWorks);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Sends the user to login when no session exists; otherwise it sends a follow request for
	 * weiboUserId with fType=1.
	 */
	static void loadFollowers(FansHomeActivity activity) {
		if (!isLoggedIn()) {
			activity.login();
		} else {
			String requestUrl = ApiUrls.ADD_FOLLOW_URL + "?fType=1&subUserId="
					+ activity.weiboUserId;

			HttpHelper.load(requestUrl, new FansFollowCallback(activity));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 124:
			data.hasExtra("content");
			break;
		}
	}

}
