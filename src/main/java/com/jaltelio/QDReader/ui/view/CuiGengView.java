package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.ShareTokens;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reward panel for one payment type with two choice groups (tier from layouts 1-4, plan from
 * layouts 6-8) and two share toggles; the disabled layout in each group marks the current choice.
 */
public final class CuiGengView extends WeiboLoginView {

	TextView ticketText;
	TextView balanceText;
	ImageView userImage;
	TextView userName;
	Button submitButton;
	
	int selectedTier;
	int selectedPlan;
	
	RelativeLayout layout1;
	RelativeLayout layout2;
	RelativeLayout layout3;
	RelativeLayout layout4;
	RelativeLayout layout6;
	RelativeLayout layout7;
	RelativeLayout layout8;
	
	JSONObject cuiGeng;
	
	ImageView image1;
	ImageView image2;
	ImageView image3;
	ImageView image4;
	ImageView image6;
	ImageView image7;
	ImageView image8;
	
	RelativeLayout rootView;
	BaseApplication app;
	
	int authErrorCode;	
	
	/** 新浪分享按钮 */
	private TextView sinaButton;
	private int sinaSelected;
	/** QQ分享按钮 */
	private TextView qqButton;
	private int qqSelected;
	/** 广告 */
	AdView adView;
	
	/**
	 * Static accessors let the listeners in this package read and reset the private share state.
	 */
	static TextView getSinaButton(CuiGengView menu) {
		return menu.sinaButton;
	}
	
	static TextView getQqButton(CuiGengView menu) {
		return menu.qqButton;
	}
	
	static void clearSinaSelected(CuiGengView menu) {
		menu.sinaSelected = 0;
	}
	
	static int getSinaSelected(CuiGengView menu) {
		return menu.sinaSelected;
	}
	
	static int getQqSelected(CuiGengView menu) {
		return menu.qqSelected;
	}
	
	static void clearQqSelected(CuiGengView menu) {
		menu.qqSelected = 0;
	}
	
	public CuiGengView(Context context, ShareDataProvider entity) {
		super(context, entity);
		
		// Defaults match the layouts disabled below: tier 1 is layout1 and plan 1 is layout6, so
		// both must change together.
		selectedTier = 1;
		selectedPlan = 1;
		app = (BaseApplication)activity.getApplication();
		
		// The root view is inflated with no parent and added here, so layoutParams from the base
		// view decide its size.
		rootView = (RelativeLayout)inflater.inflate(R.layout.interaction_cg, null);
		this.addView(rootView,layoutParams);						
		
		ticketText = (TextView)rootView.findViewById(R.id.cg_user_gengxinpiao);
		userImage = (ImageView)rootView.findViewById(R.id.bookstore_usercenter_img);
		userName = (TextView)rootView.findViewById(R.id.cg_user_name);
		balanceText = (TextView)rootView.findViewById(R.id.cg_user_yu_e);
		submitButton = (Button)rootView.findViewById(R.id.ds_submit_btn);
		adView = (AdView)rootView.findViewById(R.id.cg_view_ad);
				
		image1 = (ImageView)rootView.findViewById(R.id.image1);
		image2 = (ImageView)rootView.findViewById(R.id.image2);
		image3 = (ImageView)rootView.findViewById(R.id.image3);
		image4 = (ImageView)rootView.findViewById(R.id.image4);		
		image6 = (ImageView)rootView.findViewById(R.id.image6);		
		image7 = (ImageView)rootView.findViewById(R.id.image7);		
		image8 = (ImageView)rootView.findViewById(R.id.image8);		
		
		layout1 = (RelativeLayout)rootView.findViewById(R.id.ds_layout1);
		layout2 = (RelativeLayout)rootView.findViewById(R.id.ds_layout2);
		layout3 = (RelativeLayout)rootView.findViewById(R.id.ds_layout3);
		layout4 = (RelativeLayout)rootView.findViewById(R.id.ds_layout4);
		layout6 = (RelativeLayout)rootView.findViewById(R.id.ds_layout6);
		layout7 = (RelativeLayout)rootView.findViewById(R.id.ds_layout7);
		layout8 = (RelativeLayout)rootView.findViewById(R.id.ds_layout8);
			
		// Disabled means selected; RewardLayoutClickListener enables every other layout in the
		// same group when one is chosen.
		layout1.setEnabled(false);
		layout6.setEnabled(false);
				
		RewardLayoutClickListener listener = new RewardLayoutClickListener(this);
		layout1.setOnClickListener(listener);
		layout2.setOnClickListener(listener);
		layout3.setOnClickListener(listener);
		layout4.setOnClickListener(listener);
		layout6.setOnClickListener(listener);
		layout7.setOnClickListener(listener);
		layout8.setOnClickListener(listener);
		
		submitButton.setOnClickListener(listener);

		// 绑定按钮
		sinaButton = (TextView)findViewById(R.id.sina);
		// 用户拥有的绑定信息
		long sinaExpireTime = 0;
		String sinaToken = null;
		// A record is read only for a positive uid; with no user the token stays null and the
		// button starts unselected.
		if (weiboHelper.user != null && weiboHelper.user.uid > 0) {
			ShareTokens record = BookDao.loadUserToken(weiboHelper.user
					.uid);
			// Sina takes its token from value and its expiry from endTime, while QQ below uses key
			// and startTime from the same record type.
			sinaToken = record.sinaToken;
			sinaExpireTime = record.sinaOverdueTime;
		}
		long tencentExpireTime = 0;
		String tencentToken = null;
		if (session.user != null && session.user.uid > 0) {
			ShareTokens record = BookDao.loadUserToken(session.user
					.uid);
			tencentToken = record.tencentToken;
			tencentExpireTime = record.tencentOverdueTime;
		}
		// 判断有没有绑定过,如果绑定过，设置选中后的背景
		if (sinaToken == null || "".equals(sinaToken) || sinaExpireTime <= System.currentTimeMillis()) {
			// The tag holds the drawable id, which the click listener compares to tell the current
			// state.
			sinaButton.setTag(R.drawable.v5_share_sina_weibo_normal);
			sinaButton.setBackgroundResource(R.drawable.v5_share_sina_weibo_normal);
			sinaSelected = 0;
		} else {
			sinaButton.setTag(R.drawable.v5_share_sina_weibo_selected);
			sinaButton.setBackgroundResource(R.drawable.v5_share_sina_weibo_selected);
			sinaSelected = 1;
		}
		qqButton = (TextView)findViewById(R.id.qq);
		if (tencentToken == null || "".equals(tencentToken) || tencentExpireTime <= System.currentTimeMillis()) {
			qqButton.setTag(R.drawable.v5_share_qq_weibo_normal);
			qqButton.setBackgroundResource(R.drawable.v5_share_qq_weibo_normal);
			qqSelected = 0;
		} else {
			qqButton.setTag(R.drawable.v5_share_qq_weibo_selected);
			qqButton.setBackgroundResource(R.drawable.v5_share_qq_weibo_selected);
			qqSelected = 1;
		}
		// 设置按钮监听事件
		sinaButton.setOnClickListener(new SinaShareClickListener(this));
		// QQ uses a different listener class from Sina, so changes to the Sina toggle do not carry
		// over to it.
		qqButton.setOnClickListener(new ShareButtonClickListener(this));
	
		// 加载广告
		if (adView != null) {
			// The ad slot is optional in the layout, hence the null check.
			adView.setPositionMark("cg");
			adView.loadAds();
		}
	}
	
	/**
	 * Any missing JSON field stops the update part-way; the avatar may already be set while the
	 * name and amounts keep their old text.
	 */
	public final void refreshUserInfo(){
		try {			
			//载入用户头像
			String localPath = UserCenterProfileView.getAvatarPath(activity.app);
			// The avatar is shown only when a cached file path exists; otherwise the image keeps
			// its layout visibility.
			if(localPath != null && localPath.length()>0){
				Bitmap bitmap = BitmapFactory.decodeFile(localPath);
				userImage.setVisibility(View.VISIBLE);
				userImage.setImageBitmap(bitmap);
			}
			
			cuiGeng = provider.getShareJson().getJSONObject("CuiGeng");			
			userName.setText(provider.getShareJson().optString("NickName"));
			
			// The trailing space after the balance is part of the text shown.
			Spanned ticketAmount = Html.fromHtml("<font color='#CC0000'>"+cuiGeng.getInt("balance")+"</font> ");
			Spanned ticketAmount2 = Html.fromHtml("<font color='#CC0000'>"+cuiGeng.getInt("ticketAvailable")+"</font>");
			
			balanceText.setText(ticketAmount);
			ticketText.setText(ticketAmount2);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/** 选中新浪微博 */
	public final void setSinaSelected() {
		// The tag must change with the background, or the next click reads the old state.
		sinaButton.setTag(R.drawable.v5_share_sina_weibo_selected);
		sinaButton.setBackgroundResource(R.drawable.v5_share_sina_weibo_selected);
		sinaSelected = 1;
	}

	/** 选中腾讯微博 */
	public final void setQqSelected() {
		qqButton.setTag(R.drawable.v5_share_qq_weibo_selected);
		qqButton.setBackgroundResource(R.drawable.v5_share_qq_weibo_selected);
		qqSelected = 1;
	}

	@Override
	public final void onLoginSuccess() {
		setSinaSelected();
	}

	@Override
	public final void onAuthComplete(boolean isBinding) {
		if (isBinding) {
			setQqSelected();
		}
	}

	@Override
	public final void onAuthError(int errorCode) {
		// Kept only so the submit event can report the last error code; it is never cleared here.
		authErrorCode = errorCode;
	}
}
