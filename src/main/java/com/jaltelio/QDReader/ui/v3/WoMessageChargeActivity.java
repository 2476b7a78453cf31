/*
 * Runs a two-step charge screen. onCreate wires the views and loads goods in the background, and
 * populateGoods fills the spinner. submitCharge checks the user's input, builds the trade URL and
 * starts its request. showCodeDialog then collects a numeric code, and submitVerifyCode builds the
 * pay URL and starts the final request. Package helper classes reach private state through the
 * static accessors.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookSummary;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.AdManager;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WoMessageChargeActivity extends BaseActivity {
	TextView titleView;
	LinearLayout loadingLayout;
	EditText mobileInput;
	Spinner goodsSpinner;
	Button payButton;
	TextView tipView;
	TextView priceView;
	LayoutInflater inflater;
	private CheckBox agreeCheck;
	private TextView chargeNotice;
	
	/**
	 * Starts null, and submitCharge refuses to proceed while it is still null.
	 */
	String goodsId;
	String mobileNum;
	int selectedIndex;
	String source;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must be called before setContentView; otherwise Android throws when the
		// window is built.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.message_charge_layout);
		
		
		rechargeAlertUrl = new AdManager(this).getConfig("RechargeAlertUrl");
		agreeCheck = (CheckBox) findViewById(R.id.checker);
		chargeNotice = (TextView) findViewById(R.id.charge_notice);
		// The notice joins two string resources, with the second underlined and in a different
		// color, through Html.fromHtml.
		chargeNotice.setText(Html.fromHtml("<font color='#999999'>"+getStringRes(R.string.woyiyuedu_tongyi)+"</font><u><font color='#cb0b3e'>"+getStringRes(R.string.guanyuchong_yueding)+"</font></u>")) ;
		// A null or empty RechargeAlertUrl config hides the agreement checkbox and its notice, and
		// any non-empty value shows both.
		if(rechargeAlertUrl==null||rechargeAlertUrl.length()<=0){
			agreeCheck.setVisibility(View.GONE);
			chargeNotice.setVisibility(View.GONE);
		}else{
			agreeCheck.setVisibility(View.VISIBLE);
			chargeNotice.setVisibility(View.VISIBLE);
		}
		
		Intent intentFrom = getIntent();
		// getStringExtra returns null when the intent has no source extra. The value is only
		// passed on to the event log in submitVerifyCode.
		source = intentFrom.getStringExtra("source");

		inflater = LayoutInflater.from(this);
		titleView = (TextView) findViewById(R.id.set_title);
		checkCodeButton = (Button) findViewById(R.id.check_code);
		mobileInput = (EditText) findViewById(R.id.mobileNum);
		mobileInput.setVisibility(View.VISIBLE);

		goodsSpinner = (Spinner) findViewById(R.id.goods_spinner);
		payButton = (Button) findViewById(R.id.pay);
		payButton.setText(getStringRes(R.string.xiayibu));
		tipView = (TextView) findViewById(R.id.message_charge_tip);
		priceView = (TextView) findViewById(R.id.price);
		loadingLayout = (LinearLayout) findViewById(R.id.charge_loading);
		loadingLayout.setVisibility(View.VISIBLE);

		titleView.setText(getStringRes(R.string.liantong_chongzhi));
		titleView.setOnClickListener(clickListener);
		payButton.setOnClickListener(clickListener);

		// Starts as the bare trade URL, and submitCharge later replaces it with one that carries
		// the goods and mobile query.
		chargeUrl = ApiUrls.WOW_TRADE_URL;

		runInBackground(new LoadChargeOptionsRunnable(this));
		chargeNotice.setOnClickListener(new PayClickListener(this));
		
		goodsSpinner.setOnItemSelectedListener(new CoinSelectListener(this));

		checkCodeButton.setOnClickListener(new CheckCodeClickListener(this));
	}
	
	private String rechargeAlertUrl;
	Button checkCodeButton;
	
	String verifyUrl;
	String verifyCode;
	String wid;
	String chargeResult;
	String chargeUrl;

	/**
	 * These are parallel lists filled by populateGoods, where index i in each list refers to the
	 * same entry of goodsArray.
	 */
	ArrayList goodsIds = new ArrayList();
	ArrayList goodsPrices = new ArrayList();
	ArrayList goodsNames = new ArrayList();
	ArrayList goodsModels = new ArrayList();

	JSONArray goodsArray;
	
	/**
	 * Field initializers run before onCreate, so this listener already exists when onCreate
	 * attaches it to the title and pay button.
	 */
	View.OnClickListener clickListener = new ChargeActivityClickListener(this);
	/**
	 * Stays null until showCodeDialog creates the input. submitVerifyCode reads it, so the dialog
	 * must be shown first.
	 */
	EditText codeInput = null;

	Handler handler = new WoMessageChargeHandler(this);
	
	

	private String getStringRes(int id){
		return getResources().getString(id);
	}
	/**
	 * 初始化商品列表
	 */
	static void populateGoods(WoMessageChargeActivity activity) {
		// Each object's GoodsId, QDAmount and GoodsInfo go into a BookSummary's coverUrl, bookId
		// and bookName, and are appended to the lists. For example, two objects give the spinner
		// two names, and the price view shows the first QDAmount. The lists are not cleared, so a
		// repeated call appends duplicates. Index 0 is read, so goodsArray needs at least one
		// entry.
		int length = activity.goodsArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject obj = activity.goodsArray.optJSONObject(i);
			BookSummary bs = new BookSummary();
			bs.coverUrl = obj.optString("GoodsId");
			bs.bookId = obj.optInt("QDAmount");
			bs.bookName = obj.optString("GoodsInfo");
			activity.goodsIds.add(bs.coverUrl);
			activity.goodsPrices.add(bs.bookId);
			activity.goodsNames.add(bs.bookName);
			activity.goodsModels.add(bs);
		}
		ArrayAdapter arrayAdapter = new ArrayAdapter(activity,
				android.R.layout.simple_spinner_item, activity.goodsNames);
		activity.goodsSpinner.setAdapter(arrayAdapter);
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.goodsSpinner.setSelection(0);
		activity.priceView.setText(Html.fromHtml(activity.getStringRes(R.string.chongzhi_qidianbi_red)+"<font color='#cb0b3e'>"+activity.goodsPrices.get(0)+"</font>"+activity.getStringRes(R.string.dian_one)));

	}

	private LoadingDialog progressHelper;

	static LoadingDialog getProgressHelper(WoMessageChargeActivity activity) {
		return activity.progressHelper;
	}

	static String getRechargeAlertUrl(WoMessageChargeActivity activity) {
		return activity.rechargeAlertUrl;
	}

	static String resolveString(WoMessageChargeActivity activity, int resId) {
		return activity.getStringRes(resId);
	}

	static void submitCharge(WoMessageChargeActivity activity) {
		// The checks run in order: agreement, goods choice, then mobile number. Each failure shows
		// its own long toast and returns.
		if(!activity.agreeCheck.isChecked()){
			Toast.makeText(activity, activity.getStringRes(R.string.yuedu_bing_tongyitiaokuan),
					Toast.LENGTH_LONG).show();
			return;
		}
		if(activity.goodsId==null){
			Toast.makeText(activity, activity.getStringRes(R.string.xuanzhe_shangping),
					Toast.LENGTH_LONG).show();
			return;
		}
		activity.mobileNum = activity.mobileInput.getText().toString();
		if(activity.mobileNum==null||activity.mobileNum.length()==0){
			Toast.makeText(activity, activity.getStringRes(R.string.forget_pwd_input_phone_edit_hint),
					Toast.LENGTH_LONG).show();
			return;
		}
		// The values are inserted as typed. For example, goodsId A and number 123 give
		// WOW_TRADE_URL?a=c&goodsId=A&mobileId=123.
		activity.chargeUrl = ApiUrls.WOW_TRADE_URL + "?a=c&goodsId="
				+ activity.goodsId  + "&mobileId=" + activity.mobileNum;
		
		// The loading dialog is created once and then reused by later submissions and by
		// submitVerifyCode.
		if(activity.progressHelper == null){
			activity.progressHelper = new LoadingDialog(activity, (byte) 0);
		}
		activity.progressHelper.showMessage("");
		// The code button is made unclickable and restyled before the background request starts,
		// so it cannot be tapped again meanwhile.
		activity.checkCodeButton.setClickable(false);
		activity.checkCodeButton.setTextColor(0xff333333);
		activity.checkCodeButton.setBackgroundResource(R.drawable.v5_white_btn_selector);
		activity.runInBackground(new LoadRechargeInfoRunnable(activity));
	}

	
	static void showCodeDialog(WoMessageChargeActivity activity) {
		CustomAlertDialog dialog = new CustomAlertDialog(
				activity);
		dialog.setTitle(activity.getStringRes(R.string.qing_shuru_yanzhengma));
		// Each call creates a fresh EditText restricted to numbers and replaces any earlier one in
		// codeInput.
		activity.codeInput = new EditText(activity);
		activity.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		dialog.setCustomView(activity.codeInput);
		dialog.setPositiveButton(activity.getStringRes(R.string.queding_chongzhi),
				new ConfirmDialogListener(activity));
		dialog.setNegativeButton(activity.getStringRes(R.string.quxiao), null);
		dialog.setNotCancelable();
		dialog.show();
	}
	
	public final void submitVerifyCode() {// check code
		verifyCode = codeInput.getText().toString();
		// A null wid stops the request before the code is checked; the duration 1 in these toasts
		// is Toast.LENGTH_LONG.
		if (wid == null) {
			Toast
					.makeText(
							this,
							getStringRes(R.string.qingqiu_shibai),
							1).show();
			return;
		} else if (verifyCode == null || verifyCode.length() == 0) {
			Toast
					.makeText(
							this,
							getStringRes(R.string.qing_shuru_yanzhengma),
							1).show();
			return;
		}
		if(this.progressHelper == null){
			this.progressHelper = new LoadingDialog(this, (byte) 0);
		}
		this.progressHelper.showMessage("");
		// For example, wid 7 and code 1234 give WOW_PAY_URL?a=c&wid=7&aid=1234.
		verifyUrl = ApiUrls.WOW_PAY_URL + "?a=c" + "&wid=" + wid
				+ "&aid=" + verifyCode;
		
		// The event is logged before the pay request starts, with goodsId, mobileNum, source, an
		// empty value and the app channel.
		logCmfuEvent("WoMessageCharge",goodsId,mobileNum,source,"",app.channel) ;
		runInBackground(new RechargeRequestRunnable(this));
	}

}
