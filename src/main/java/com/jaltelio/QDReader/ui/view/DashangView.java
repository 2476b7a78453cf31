/*
 * Shows the tipping panel and its history list, and keeps the Sina and QQ weibo share buttons in
 * step with stored login tokens. The constructor inflates the layout and puts a header and a
 * footer on the list. It gives every amount row, the edit button and the submit button one shared
 * AmountClickListener. It picks each share button's drawable from the token's presence and expiry.
 * onAuthError queues a JsonFetchTask once, while dataList is still null. When DashangHandler
 * receives message 0, it fills dataList and calls refreshList to redraw the list.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.ShareTokens;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DashangView extends WeiboLoginView {

    RelativeLayout rootLayout;

    BaseApplication app;

    RelativeLayout layout1;

    RelativeLayout layout2;

    RelativeLayout layout3;

    RelativeLayout layout4;

    RelativeLayout layout5;

    RelativeLayout layout6;

    RelativeLayout layout7;

    RelativeLayout layout8;

    ListView listView;
    
    TextView userNameText, topText, editButton, submitButton;
    
    ImageView image1, image2, image3, image4, image5, image6, image7, image8, editImage;
    
    EditText editText;
    
    View headerView;
    
    LinearLayout footerView;
    
    AdView adView;

    ApiClient requestHelper;

    int bookId;

    String requestUrl;

    int requestTimeout = 10000;

    /**
     * Stays null until the handler stores the Data array. Null is also the condition onAuthError
     * checks before it fetches. If the reply has no Data array, optJSONArray leaves this null, so
     * a later onAuthError fetches again.
     */
    JSONArray dataList;
    
    JSONObject daShangData;
    
    ImageView userCenterImage;
    
    VoteHistoryAdapter adapter;
    
    /**
     * Built in the field initializer, so it exists before the constructor body runs. A no-argument
     * Handler binds to the Looper of the constructing thread.
     */
    Handler handler = new DashangHandler(this);
    
    private TextView sinaButton;
    private TextView qqButton;
    /**
     * Set to 1 when the button shows the selected drawable and to 0 otherwise. The button's tag
     * holds the same drawable id as the background.
     */
    private int sinaSelected;
    private int qqSelected;

	/**
	 * These static accessors let other classes in this package read the private buttons and flags,
	 * and reset the flags, without widening the fields.
	 */
	static TextView getSinaButton(DashangView v) {
		return v.sinaButton;
	}

	static TextView getQqButton(DashangView v) {
		return v.qqButton;
	}

	static void clearSinaSelected(DashangView v) {
		v.sinaSelected = 0;
	}

	static int getSinaSelected(DashangView v) {
		return v.sinaSelected;
	}

	static void clearQqSelected(DashangView v) {
		v.qqSelected = 0;
	}

	static int getQqSelected(DashangView v) {
		return v.qqSelected;
	}

	public DashangView(Context context, ShareDataProvider entity) {
		super(context, entity);
		
		rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.interaction_ds, null);
		// Passed to the shared click listener; the constructor itself never uses it.
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		app=(BaseApplication)activity.getApplication();
		this.addView(rootLayout, layoutParams);

		headerView = (LinearLayout) inflater.inflate(R.layout.interaction_ds_header, null);
		footerView = (LinearLayout) inflater.inflate(R.layout.interaction_listview_footer, null);

		submitButton = (TextView) rootLayout.findViewById(R.id.ds_submit_btn);
		listView = (ListView)rootLayout.findViewById(R.id.dashang_list);
		adView = (AdView)headerView.findViewById(R.id.ds_view_ad);
		
		// On older Android versions, headers and footers must be added before setAdapter.
		// setAdapter is first called later, through refreshList at the end of the constructor.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		
		userCenterImage=(ImageView)headerView.findViewById(R.id.bookstore_usercenter_img);
		
		layout1=(RelativeLayout)headerView.findViewById(R.id.ds_layout1);
		layout2=(RelativeLayout)headerView.findViewById(R.id.ds_layout2);
		layout3=(RelativeLayout)headerView.findViewById(R.id.ds_layout3);
		layout4=(RelativeLayout)headerView.findViewById(R.id.ds_layout4);
		layout5=(RelativeLayout)headerView.findViewById(R.id.ds_layout5);
		layout6=(RelativeLayout)headerView.findViewById(R.id.ds_layout6);
		layout7=(RelativeLayout)headerView.findViewById(R.id.ds_layout7);
		layout8=(RelativeLayout)headerView.findViewById(R.id.ds_layout8);
		
		userNameText=(TextView)headerView.findViewById(R.id.top_user_name);
		topText=(TextView)headerView.findViewById(R.id.top_tv1);
		editButton=(TextView)headerView.findViewById(R.id.yp_edit);
		editText=(EditText)headerView.findViewById(R.id.yp_edittext);
		
		image1=(ImageView)headerView.findViewById(R.id.image1);
		image2=(ImageView)headerView.findViewById(R.id.image2);
		image3=(ImageView)headerView.findViewById(R.id.image3);
		image4=(ImageView)headerView.findViewById(R.id.image4);
		image5=(ImageView)headerView.findViewById(R.id.image5);
		image6=(ImageView)headerView.findViewById(R.id.image6);
		image7=(ImageView)headerView.findViewById(R.id.image7);
		image8=(ImageView)headerView.findViewById(R.id.image8);
		editImage=(ImageView)headerView.findViewById(R.id.image_edit);
		
        // A disabled view does not react to taps, so this row keeps its listener but never
        // triggers it from touch.
        layout6.setEnabled(false);
        
        AmountClickListener listener = new AmountClickListener(this, imm);
        
        layout1.setOnClickListener(listener);
        layout2.setOnClickListener(listener);
        layout3.setOnClickListener(listener);
        layout4.setOnClickListener(listener);
        layout5.setOnClickListener(listener);
        layout6.setOnClickListener(listener);
        layout7.setOnClickListener(listener);
        layout8.setOnClickListener(listener);
        editButton.setOnClickListener(listener);
        submitButton.setOnClickListener(listener);
        
        // 判断weibo按钮状态
        sinaButton = (TextView) findViewById(R.id.sina);
        
        long sinaExpires_in = 0;
        String sinaAccess_token = null;

	    // Tokens are loaded only for a user with a positive uid. Otherwise the token stays null
	    // and the button below shows the normal state.
	    if (weiboHelper.user!=null&&weiboHelper.user.uid>0) {
		    ShareTokens readTokenOauth = BookDao.loadUserToken(weiboHelper.user.uid);
		    sinaAccess_token = readTokenOauth.sinaToken;
		    sinaExpires_in = readTokenOauth.sinaOverdueTime;
				
	    }
	    
        long qqExpires_in = 0;
        String qqAccess_token = null;
		
		if (session.user!=null&&session.user.uid>0) {
				ShareTokens readTokenOauth = BookDao.loadUserToken(session.user.uid);
				qqAccess_token = readTokenOauth.tencentToken;
				qqExpires_in = readTokenOauth.tencentOverdueTime;
				
				
			}
        
        // The expiry is compared with System.currentTimeMillis, so it is read as epoch
        // milliseconds. A non-empty token whose expiry is at or before now still gives the normal
        // drawable and 0.
        if (sinaAccess_token == null || "".equals(sinaAccess_token) || sinaExpires_in <= System.currentTimeMillis()) {
        	sinaButton.setTag(R.drawable.v5_share_sina_weibo_normal);
        	sinaButton.setBackgroundResource(R.drawable.v5_share_sina_weibo_normal);
        	sinaSelected = 0;
        } else {
        	sinaButton.setTag(R.drawable.v5_share_sina_weibo_selected);
        	sinaButton.setBackgroundResource(R.drawable.v5_share_sina_weibo_selected);
        	sinaSelected = 1;
        }
        
        qqButton = (TextView) findViewById(R.id.qq);
        
        if (qqAccess_token == null || "".equals(qqAccess_token) || qqExpires_in <= System.currentTimeMillis()) {
        	qqButton.setTag(R.drawable.v5_share_qq_weibo_normal);
        	qqButton.setBackgroundResource(R.drawable.v5_share_qq_weibo_normal);
        	qqSelected = 0;
        } else {
        	qqButton.setTag(R.drawable.v5_share_qq_weibo_selected);
        	qqButton.setBackgroundResource(R.drawable.v5_share_qq_weibo_selected);
        	qqSelected = 1;
        }
        
        sinaButton.setOnClickListener(new SinaWeiboClickListener(this));
        qqButton.setOnClickListener(new QQWeiboClickListener(this));
        
		// Skipped if the header layout has no ad view.
		if (adView != null) {
			adView.setPositionMark("ds");
			adView.loadAds();
		}
		// At this point dataList is still null, so the list is set up with whatever the adapter
		// shows for an empty list.
		refreshList(this);
	}


    /**
     * Only switches to the selected state. The normal drawable is restored elsewhere, if at all;
     * clearSinaSelected only resets the flag.
     */
    public final void selectSina() {
		sinaButton.setTag(R.drawable.v5_share_sina_weibo_selected);
		sinaButton.setBackgroundResource(R.drawable.v5_share_sina_weibo_selected);
        sinaSelected = 1;
    }
    
    public final void selectQq() {
		qqButton.setTag(R.drawable.v5_share_qq_weibo_selected);
		qqButton.setBackgroundResource(R.drawable.v5_share_qq_weibo_selected);
        qqSelected = 1;
    }

	/**
	 * The avatar is shown only when the path is non-empty. decodeFile returns null for an
	 * unreadable file, which leaves the image empty. A missing DaShang object or balance throws
	 * JSONException. In that case the avatar may already be set while the balance and nickname
	 * keep their old text.
	 */
	public final void loadDaShangInfo() {
		try {
			String path = UserCenterProfileView.getAvatarPath(activity.app);
			if (path != null && path.length() > 0) {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				userCenterImage.setVisibility(View.VISIBLE);
				userCenterImage.setImageBitmap(bitmap);
			}
			
			daShangData = provider.getShareJson().getJSONObject("DaShang");
			
			int balance = daShangData.getInt("balance");
			// For example, balance 250 becomes "<font color='red'>250</font>", which renders 250
			// in red.
			Spanned text = Html.fromHtml("<font color='red'>" + balance + "</font>");
			
			topText.setText(text);
			userNameText.setText(provider.getShareJson().optString("NickName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	static void refreshList(DashangView v) {
		v.updateListAdapter();
	}

	/**
	 * The adapter is created once and reused. setAdapter is called again on each refresh, then
	 * notifyDataSetChanged redraws from the view's current state.
	 */
	private void updateListAdapter() {
		if (adapter == null) {
			adapter = new VoteHistoryAdapter(this);
		}
		
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	@Override
	public final void onLoginSuccess() {
		selectSina();
	}

	/**
	 * Only the Tencent case changes anything; a non-Tencent completion leaves both buttons as they
	 * are.
	 */
	@Override
	public final void onAuthComplete(boolean isTencent) {
		if (isTencent) {
			selectQq();
		}
	}

	@Override
	public final void onAuthError(int bookId) {
		// Once dataList holds data, later calls do nothing, so the list is fetched at most once
		// per successful load. The client is created lazily on the first call.
		if (dataList == null) {
			if (requestHelper == null) {
				requestHelper = new ApiClient(activity);
			}
			
			// bookId and requestUrl are stored on the view before the task is queued.
			this.bookId = bookId;
			// Builds INTERACTION_URL + "bookId=<id>&action=ds", e.g. bookId 123 gives
			// "...?bookId=123&action=ds"; INTERACTION_URL ends ready for a query parameter.
			requestUrl = new StringBuilder(String.valueOf(ApiUrls.INTERACTION_URL)).append("bookId=").append(bookId)
					.append("&action=ds").toString();

			// Hands the fetch to the activity's background runner with this view as its argument.
			activity.runInBackground(new JsonFetchTask(this));
		}
	}
}
