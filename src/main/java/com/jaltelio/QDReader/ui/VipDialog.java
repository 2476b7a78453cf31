/*
 * Builds a VIP panel as a LinearLayout around an inflated layout. The layout holds a web view that
 * loads the VIP upgrade page, a recharge button, an upgrade button and a close icon, and all three
 * share one click listener. Construction shows upgradeDialog and starts FetchDataTask;
 * showUpgradeDialog shows loadingDialog and starts FetchInfoTask. handleResponse reads the JSON
 * held in response and restyles the upgrade button from it.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.UserCenterProfileView;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vip升级dialog
 */
public final class VipDialog extends LinearLayout{
	private com.jaltelio.QDReader.tool.LoadingDialog loadingDialog;
	private com.jaltelio.QDReader.tool.LoadingDialog upgradeDialog;
	BaseActivity activity;
	LayoutInflater inflater;
	public LinearLayout contentLayout;
	ImageView cancelImage;
	LayoutParams layoutParams;
	long lastClickTime=0;
	UserCenterProfileView userCenterView;
	JSONObject response,userInfo;
	LinearLayout chargeLayout,updateLayout;
	TextView chargeText,updateText;
	long lastLoadTime=0;
	WebView webView;
	/**
	 * Created on first need, either in the constructor or in showUpgradeDialog, and then reused.
	 */
	ApiClient sortScrollListener;
	private OnClickListener clickListener=new VipDialogClickListener(this);
	Handler handler=new ResultHandler(this);

	public VipDialog(Context context,UserCenterProfileView userCenterView) {
		super(context);
		activity = ((BaseActivity)context);
		this.userCenterView=userCenterView;
		inflater=LayoutInflater.from(activity);
		contentLayout = (LinearLayout) inflater.inflate(R.layout.vip_upgrade_layout, null);
		// -2 is LayoutParams.WRAP_CONTENT, used here for both width and height.
		layoutParams = new LayoutParams(-2, -2);
		addView(contentLayout, layoutParams);
		loadingDialog = new com.jaltelio.QDReader.tool.LoadingDialog(activity, (byte) 0);
		upgradeDialog = new com.jaltelio.QDReader.tool.LoadingDialog(activity, (byte) 0);
		
		cancelImage = (ImageView) contentLayout.findViewById(R.id.cancel_img);//右上角的取消图片
		webView = (WebView) contentLayout.findViewById(R.id.vip_upgrade_webview);//vip说明的内容
		webView.loadUrl(ApiUrls.vipUpgradeUrl);
		chargeLayout = (LinearLayout) contentLayout.findViewById(R.id.charge_layout);
		updateLayout = (LinearLayout) contentLayout.findViewById(R.id.update_layout);
		
		chargeText = (TextView) contentLayout.findViewById(R.id.charge_text);
		updateText = (TextView) contentLayout.findViewById(R.id.update_text);
		// The reference is copied once, at construction. If the profile view later assigns a new
		// object to its userInfo, this field still holds the old one.
		userInfo = this.userCenterView.userInfo;
		 
		// The loading indicator is shown before the background fetch is queued, so it is visible
		// while FetchDataTask runs.
		if (upgradeDialog==null||!upgradeDialog.isShowing()) {
			upgradeDialog.showMessage("");

			if (sortScrollListener == null) {
				sortScrollListener = new ApiClient(activity);
			}
			activity.runInBackground(new FetchDataTask(this));
		}
		
		
		/*VIP立即充值按钮*/
		chargeLayout.setOnClickListener(clickListener);
		/**vip升级*/
		updateLayout.setOnClickListener(clickListener);
		
		
		cancelImage.setOnClickListener(clickListener);
	}

	/**
	 * Package-level accessors give other classes in this package access to the private dialogs;
	 * getProgressDialog returns upgradeDialog.
	 */
	static com.jaltelio.QDReader.tool.LoadingDialog getLoadingDialog(VipDialog vipDialog) {
		return vipDialog.loadingDialog;
	}

	static com.jaltelio.QDReader.tool.LoadingDialog getProgressDialog(VipDialog vipDialog) {
		return vipDialog.upgradeDialog;
	}

	/**
	 * Guarded by whether loadingDialog is showing, so a second call while it is visible starts no
	 * second FetchInfoTask and logs no second event.
	 */
	static void showUpgradeDialog(VipDialog vipDialog) {
		if (vipDialog.loadingDialog==null||!vipDialog.loadingDialog.isShowing()) {
			vipDialog.loadingDialog.showMessage("");
			if (vipDialog.sortScrollListener == null) {
				vipDialog.sortScrollListener = new ApiClient(vipDialog.activity);
			}
			vipDialog.activity.runInBackground(new FetchInfoTask(vipDialog));
			// Logs a GetUpgrade event, tagged with the app's imei, each time a fetch starts.
			vipDialog.activity.logEvent("VIPDialog","","","GetUpgrade","",vipDialog.activity.app.imei);
		}
	}
	
	/**
	 * Result -8 alone turns the upgrade button gray and unclickable. Result 0, or any other value,
	 * makes it orange and clickable, and Message becomes its text in every case. For example,
	 * Result 3 gives the orange, clickable button.
	 */
	public final void handleResponse(){
		try {
			// getInt and getString throw JSONException when their key is missing, and the catch
			// then leaves the button unchanged. Message is read only after Result, so a missing
			// Message also stops the update before any view changes.
			int result = response.getInt("Result");
			String message = response.getString("Message");
			Logger.log("result=="+result);
			Logger.log("message=="+message);
			
				if(result==0){
				updateLayout.setBackgroundColor(activity.getResources().getColor(R.color.deep_orange));
				updateText.setText(message);
				updateLayout.setClickable(true);
			}else if(result==-8){
				updateLayout.setBackgroundColor(activity.getResources().getColor(R.color.gray));
				updateText.setText(message);
				updateLayout.setClickable(false);
			}else{
				updateLayout.setBackgroundColor(activity.getResources().getColor(R.color.deep_orange));
				updateText.setText(message);
				updateLayout.setClickable(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
}
