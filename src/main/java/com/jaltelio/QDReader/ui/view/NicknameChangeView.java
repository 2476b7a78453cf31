/*
 * A panel docked at the bottom lets the user change their nickname. The constructor inflates the
 * layout and reads "IsFirstModifyNickName" from the profile JSON. A value of "-1" hides the input
 * and the commit button and shows a notice. Any other value, including a missing one, enables
 * editing. Focus, touch and commit handling go to separate listener classes. checkNickname and
 * modifyNickname each build a request URL and hand a task to the activity's background runner. The
 * static accessors let those package classes reach the private string lookup and the progress
 * dialog.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;

public final class NicknameChangeView extends LinearLayout {
	BaseActivity activity;
	private LoadingDialog progressDialog;
	UserCenterProfileView userInfo;
	ApiClient presenter;
	// 是否可以输入昵称
	boolean nicknameEditable = false;
	boolean isLoading = false;
	// 是否首次编辑昵称标志
	String firstModifyFlag = null;
	boolean checkEnabled = false;

	LayoutInflater inflater;
	public LinearLayout contentView;
	LinearLayout.LayoutParams layoutParams;
	LinearLayout noticeLayout;
	RelativeLayout nicknameLayout;

	// 修改密码文字
	TextView passwordChangeText;
	// 修改提交
	TextView commitButton;
	// 提示文字
	TextView notifyText;
	// 输入框昵称
	EditText nicknameEdit;
	// 昵称可用显示图标
	ImageView usableIcon;
	String nickname;

	public NicknameChangeView(Context context, UserCenterProfileView userInfo) {
		super(context);
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		this.activity = (BaseActivity) context;
		this.userInfo = userInfo;
		presenter = new ApiClient(activity);
		inflater = LayoutInflater.from(activity);
		progressDialog = new LoadingDialog(activity, (byte) 0);
		contentView = (LinearLayout) inflater.inflate(R.layout.nickname_password_change_view, null);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM;
		addView(contentView, layoutParams);
		// 230 of 255 makes the background about 90% opaque; the inflated root must have a
		// background drawable for this call.
		contentView.getBackground().setAlpha(230);
		nicknameEdit = (EditText) contentView.findViewById(R.id.nickname_edittext);
		usableIcon = (ImageView) contentView.findViewById(R.id.nickname_useable);
		noticeLayout = (LinearLayout) contentView.findViewById(R.id.notice_text);
		nicknameLayout = (RelativeLayout) contentView.findViewById(R.id.nickname_layout);
		notifyText = (TextView) contentView.findViewById(R.id.nickname_notify_text);
		commitButton = (TextView) contentView.findViewById(R.id.btn_commit);
		passwordChangeText = (TextView) contentView.findViewById(R.id.password_change_text);
		passwordChangeText.setOnClickListener(new DismissClickListener(NicknameChangeView.this));
		usableIcon.setVisibility(View.GONE);
		noticeLayout.setVisibility(View.GONE);		
		// firstModifyFlag stays null when the profile JSON is absent, lacks the key or throws
		// while being read, and that leads to the editable branch below.
		try {
			if (userInfo.userInfo != null && userInfo.userInfo.has("IsFirstModifyNickName")) {
				firstModifyFlag = userInfo.userInfo.getString("IsFirstModifyNickName");
			}
			Logger.debug("isFirstModifyNickName:" + firstModifyFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("-1".equals(firstModifyFlag)) {
			Logger.debug("关闭昵称框:");
			nicknameLayout.setVisibility(View.GONE);
			commitButton.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.VISIBLE);
			notifyText.setText(getStringById(R.string.nicheng_zhineng_xiugaiyici));
			nicknameEditable = false;
		}else{
			nicknameLayout.setVisibility(View.VISIBLE);
			commitButton.setVisibility(View.VISIBLE);
			nicknameEditable = true;
		}
		nicknameEdit.setOnFocusChangeListener(new NicknameFocusListener(this));
		nicknameEdit.setOnTouchListener(new NoopTouchListener(this));
		commitButton.setOnClickListener(new SubmitClickListener2(this));
	}
	
	/**
	 * Static bridges so that helper classes in this package can use private members.
	 */
	static String resolveString(NicknameChangeView view, int id) {
		return view.getStringById(id);
	}

	static LoadingDialog getProgressDialog(NicknameChangeView view) {
		return view.progressDialog;
	}

	private String getStringById(int id) {
		return activity.getString(id);
	}

	/**
	 * Sends nothing while editing is disabled or when nickname is null. An empty string only shows
	 * the nicheng_buneng_weikong notice. Any other text is appended raw to CAN_MODIFY_NICKNAME_URL
	 * and checked in the background.
	 */
	public final void checkNickname(String nickname) {
		String url = ApiUrls.CAN_MODIFY_NICKNAME_URL + nickname;
		// The client is created again lazily in case it was cleared.
		if (presenter == null) {
			presenter = new ApiClient(activity);
		}
		if (nicknameEditable) {
			Logger.debug("检查昵称情况--输入的昵称---:" + nickname);
			if (nickname != null && nickname.length() == 0) {
				noticeLayout.setVisibility(View.VISIBLE);
				notifyText.setText(getStringById(R.string.nicheng_buneng_weikong));
			} else if (nickname != null && nickname.length() > 0) {
				activity.runInBackground(new CheckNicknameTask(this, url));
			}
		}
	}

	/**
	 * The argument is the suffix appended to MODIFY_NICKNAME_URL. The progress dialog appears
	 * first, and the request runs only if isLoading is already true. Otherwise the dialog is
	 * dismissed at once and nothing is sent.
	 */
	public final void modifyNickname(String url) {
		if (progressDialog != null)
			progressDialog.showMessage("");
		url = ApiUrls.MODIFY_NICKNAME_URL + url;
		if (presenter == null) {
			presenter = new ApiClient(activity);
		}
		if (isLoading) {
			activity.runInBackground(new ModifyNicknameTask(this, url));
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * The field initializer runs before the constructor body, so the handler exists for any task
	 * the view starts.
	 */
	Handler handler = new NicknameResultHandler(this);
}
