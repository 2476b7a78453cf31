/*
 * Runs a recharge screen: the user picks a preset amount (six, or seven in shortcut mode) or types
 * another, may need to tick an agreement, then pays. The pay path is startCharge, which checks the
 * form and the partner/seller config and starts OrderTask in the background. It then runs
 * requestOrder, which fetches the server's content and sign, and onOrderResult, which assembles
 * the signed order string and hands it to OnHeaderStateListener.pay together with the handler.
 * amountInfo is the shared current selection, reset to a default in onCreate and
 * onConfigurationChanged. Static accessors give the package's listener, adapter and handler
 * classes access to private fields.
 */
package com.jaltelio.QDReader.alipay;

import android.app.Service;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.util.AdManager;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.BuyInfo;
import com.jaltelio.QDReader.model.DownloadKey;
import com.jaltelio.QDReader.model.PayConfig;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AlipayChargeActivity extends BaseActivity {
	/**
	 * Set only from the "key" extra; shortcut mode adds the 1000 amount and runs a check once at
	 * startup.
	 */
	boolean isShortcut = false;
	private GridView gridView;
	private TextView backButton;
	private ChargeAmountAdapter amountAdapter;
	TextView userText;
	TextView sumText;
	private TextView chargeNotice;// 自动充值申明文字
	private CheckBox checker;// 是否同意
	EditText otherAmountEdit;
	/**
	 * Raw list of boxed Integer amounts, filled in onCreate.
	 */
	private List amounts = new ArrayList();
	/**
	 * Views that onConfigurationChanged sets back to enabled; nothing in this class adds to it.
	 */
	private List enabledViews = new ArrayList();
	private AmountInfo amountInfo;
	private LoadingDialog progressDialog;
	/**
	 * Created with this activity; requestOrder sends it message 0, and it is passed to pay.
	 */
	private Handler handler = new PayHandler(this);
	private InputMethodManager inputMethodManager;
	private LayoutInflater layoutInflater;
	/**
	 * Read by submitPayCallback, which HTML-encodes both before posting them.
	 */
	String sign, content;
	/**
	 * payUrl may hold an {amount} placeholder, filled by openUrlWithAmount.
	 */
	public String source, payUrl, chargeKey;

	/**
	 * Null or empty hides the agreement checkbox and notice.
	 */
	private String alertUrl;

	/**
	 * These static accessors expose private state to other classes in the package.
	 */
	static void setAmountInfo(AlipayChargeActivity activity, AmountInfo info) {
		activity.amountInfo = info;
	}

	static AmountInfo getAmountInfo(AlipayChargeActivity activity) {
		return activity.amountInfo;
	}

	static CheckBox getChecker(AlipayChargeActivity activity) {
		return activity.checker;
	}

	static String getAlertUrl(AlipayChargeActivity activity) {
		return activity.alertUrl;
	}

	static List getAmounts(AlipayChargeActivity activity) {
		return activity.amounts;
	}

	static LayoutInflater getInflater(AlipayChargeActivity activity) {
		return activity.layoutInflater;
	}

	static List getEnabledViews(AlipayChargeActivity activity) {
		return activity.enabledViews;
	}

	static Handler getPayHandler(AlipayChargeActivity activity) {
		return activity.handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.alipay_layout);

		payUrl = getIntent().getStringExtra("url");
		chargeKey = getIntent().getStringExtra("key");
		source = getIntent().getStringExtra("source");
		// The "key" extra is expected; an exact match, ignoring case, turns on shortcut mode.
		if (chargeKey.equalsIgnoreCase("g_4_alipay_shortcut")) {
			isShortcut = true;

		} else {
			isShortcut = false;
		}

		// Presets 10 to 500 give six entries; shortcut mode makes seven.
		amounts.add(10);
		amounts.add(30);
		amounts.add(50);
		amounts.add(100);
		amounts.add(200);
		amounts.add(500);
		if (isShortcut) {
			amounts.add(1000);
		}

		AdManager ad = new AdManager(AlipayChargeActivity.this);
		alertUrl = ad.getConfigValue("RechargeAlertUrl");

		checker = (CheckBox) findViewById(R.id.checker);
		chargeNotice = (TextView) findViewById(R.id.charge_notice);
		chargeNotice.setText(Html.fromHtml("<font color='#999999'>"
				+ getStringRes(R.string.woyiyuedu_tongyi)
				+ "</font><u><font color='#cb0b3e'>"
				+ getStringRes(R.string.guanyuchong_yueding) + "</font></u>"));
		if (alertUrl != null && alertUrl.length() > 0) {
			checker.setVisibility(View.VISIBLE);
			chargeNotice.setVisibility(View.VISIBLE);
		} else {
			checker.setVisibility(View.GONE);
			chargeNotice.setVisibility(View.GONE);
		}

		gridView = (GridView) findViewById(R.id.gridview);
		backButton = (TextView) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new BackClickListener(this));
		amountAdapter = new ChargeAmountAdapter(this, (byte) 0);
		gridView.setAdapter(amountAdapter);
		userText = (TextView) findViewById(R.id.user);
		sumText = (TextView) findViewById(R.id.sum);
		otherAmountEdit = (EditText) findViewById(R.id.other);
		payButton = (Button) findViewById(R.id.pay);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Default selection: total fee "50" with "5000" in body and subject, matching sumText
		// below; onConfigurationChanged restores the same values, so keep them in sync.
		amountInfo = new AmountInfo();
		amountInfo.setBody("5000" + getStringRes(R.string.dian_one));
		amountInfo.setTotalFee("50");
		amountInfo.setSubject("5000" + getStringRes(R.string.qidianbi));
		otherAmountEdit.setText("");
		sumText.setText(Html.fromHtml(getStringRes(R.string.chongzhi_qidianbi_red) + "<font color='#cb0b3e'>5000</font>" + getStringRes(R.string.dian_one)));
		// No token, or a token whose parsed checksum is empty, sends the user to login; otherwise
		// the checksum is shown as the account.
		String token = SettingsStore.getString("SettingUserToken", "");
		if (token == null || token.length() == 0) {
			login();
		} else {
			DownloadKey key = DownloadKey.parseLine(token);
			if (key.checksum == null || key.checksum.length() == 0) {
				login();
			} else {
				userText.setText(getStringRes(R.string.chongzhi_zhanghu)
						+ key.checksum);
			}
		}

		// One listener serves both the notice text and the pay button.
		ChargeClickListener clickListener = new ChargeClickListener(this);
		chargeNotice.setOnClickListener(clickListener);
		payButton.setOnClickListener(clickListener);
		otherAmountEdit
				.addTextChangedListener(new OtherAmountWatcher(this));
		gridView.setOnItemClickListener(new AmountItemClickListener(this));

		layoutInflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);

		// The check's result is discarded here; it runs only for its effect on the form.
		if (isShortcut) {
			new ColorChangeListener(this).check();
		}
	}

	/**
	 * Does nothing unless the check returns true; then partner and seller must both be non-empty,
	 * or an alert is shown instead of an order.
	 */
	static void startCharge(AlipayChargeActivity alipayChargeActivity) {
		AlipayChargeActivity alipay = alipayChargeActivity;
		ColorChangeListener colorChangeListener = new ColorChangeListener(alipay);
		if (colorChangeListener.check()) {
			AdManager ad = new AdManager(alipay);
			PayConfig config = AdManager.getPayConfig();
			boolean validPay = false;
			if (config != null) {
				String partner = config.partner;
				String seller = config.seller;
				if (partner != null && partner.length() > 0 && seller != null
						&& seller.length() > 0)
					validPay = true;
			}
			if (validPay == false) {
				StreamUtil.showAlert(alipay,
						alipay.getStringRes(R.string.tishi),
						alipay.getStringRes(R.string.queshao_partner));
			} else {
				// An existing dialog is reused, so repeated taps do not stack loading dialogs.
				if (alipay.progressDialog == null) {
					alipay.progressDialog = new LoadingDialog(alipay, (byte) 0);
				}
				if (alipay.progressDialog != null) {
					alipay.progressDialog
							.showMessage(alipay
									.getStringRes(R.string.zhengzai_shengchengdingdan));
				}
				alipay.runInBackground(new OrderTask(alipay));
			}
		}
	}

	// 用签名后的订单发起支付宝支付
	static void onOrderResult(AlipayChargeActivity activity, BuyInfo buyInfo) {
		try {
			// Null means requestOrder failed: no response, a non-zero Result, or a parse error.
			if (buyInfo == null) {
				activity.dismissLoading();
				Toast.makeText(activity, R.string.jiazai_shibai_jianchawangluo,
						Toast.LENGTH_SHORT).show();
			} else {
				String sign = (String) buyInfo.sign;
				if (sign == null) {
					sign = "";
				}
				// Content is URL-decoded, and the sign is URL-encoded and quoted: content a=1 with
				// sign s gives a=1&sign="s"&sign_type="RSA". Null content throws here and ends in
				// the catch's toast.
				String orderInfo = URLDecoder.decode(
						(String) buyInfo.content, "utf-8")
						+ "&sign=\""
						+ URLEncoder.encode(sign, "utf-8")
						+ "\"&sign_type=\"RSA\"";
				OnHeaderStateListener headerstate = new OnHeaderStateListener();
				// When pay returns true, the loading dialog is replaced by a fresh paying message
				// kept in progressDialog, so onDestroy can close it.
				boolean paySucc = headerstate.pay(orderInfo, activity.handler, activity);
				if (paySucc) {
					// dismissDialog closes only a showing dialog; dismissLoading then clears any
					// dialog that remains.
					activity.dismissDialog();
					activity.dismissLoading();
					activity.progressDialog = new LoadingDialog(activity, (byte) 0);
					if (activity.progressDialog != null) {
						activity.progressDialog.showMessage(activity.getStringRes(R.string.zhengzai_zhifu));
					}
				} else {
					activity.dismissDialog();
					activity.dismissLoading();
				}
			}
		} catch (Exception e) {
			Toast.makeText(activity, R.string.jiazai_shibai_jianchawangluo,
					Toast.LENGTH_SHORT).show();
		}
	}

	// 外部充值
	static void openUrlWithAmount(AlipayChargeActivity alipay) {
		// Without a URL the call returns silently.
		String url = alipay.payUrl;
		if (url == null || "".equals(url)) {
			return;
		}
		String amount = alipay.amountInfo.getTotalFee();
		// Every occurrence is replaced: pay?m={amount} with fee "50" becomes pay?m=50.
		if (url.contains("{amount}")) {
			url = url.replace("{amount}", amount);
		}
		alipay.openInBrowser(url);
	}

	/**
	 * 向服务器请求签名后的订单
	 */
	final BuyInfo requestOrder() {
		String subject = amountInfo.getSubject();
		String body = amountInfo.getBody();
		String amount = amountInfo.getTotalFee();
		// The current selection's subject, body and fee become the query parameters.
		String orderUrl = ApiUrls.ALIPAY_TRADE_URL + "?subject=" + subject
				+ "&body=" + body + "&total_fee=" + amount;
		String result = HttpHelper.getString(this, orderUrl);
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				int rst = json.optInt("Result");
				// Only Result 0 counts as success; message 0 goes to the handler before the
				// BuyInfo is returned.
				if (rst == 0) {
					String content = json.optString("Content");
					String sign = json.optString("Sign");
					handler.sendEmptyMessage(0);
					return new BuyInfo(content, sign);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 提交支付记录
	 */
	static void submitPayCallback(AlipayChargeActivity alipay) {
		// Posts the stored sign and content as two form fields; a success toast appears only for
		// Result 0, and other results are silent.
		ArrayList params = new ArrayList(2);
		params.add(new BasicNameValuePair("sign", TextUtils.htmlEncode(alipay.sign)));
		params.add(new BasicNameValuePair("content", TextUtils.htmlEncode(alipay.content)));
		String callback = HttpHelper.postForm(alipay, ApiUrls.ALIPAY_CALLBACK_URL, params);
		if (callback != null) {
			Log.v("Qdreader_Alipay", "defrayComplete-CallBack-Res:" + callback);
			try {
				JSONObject json = new JSONObject(callback);
				int rst = json.optInt("Result");
				if (rst == 0) {
					Toast
							.makeText(
									alipay,
									alipay
											.getStringRes(R.string.zhifu_success_shaohou),
									Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Dismisses only a showing dialog and swallows errors from dismiss; the field is nulled only
	 * in that case.
	 */
	final void dismissDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses whatever dialog is held, showing or not, and always clears the field.
	 */
	final void dismissLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back finishes the activity; other keys return false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = true;
		}
		return handled;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("Qdreader_Alipay", "onDestroy");
		try {
			// Closes a dialog still showing when the activity goes away.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assigned from R.id.pay in onCreate and shares the charge click listener.
	 */
	View payButton;

	/**
	 * Lets package classes read string resources through this activity.
	 */
	static String getResourceString(AlipayChargeActivity activity,
			int resourceId) {
		return activity.getStringRes(resourceId);
	}

	private String getStringRes(int resourceId) {
		return getResources().getString(resourceId);
	}

	/**
	 * 还原页面初始状态
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Restores the initial state: all tracked views are enabled and the selection goes back to
		// the onCreate default.
		for (int i = 0; i < enabledViews.size(); i++)
			((View) enabledViews.get(i)).setEnabled(true);

		sumText.setText(Html.fromHtml(getStringRes(R.string.chongzhi_qidianbi_red) + "<font color='#cb0b3e'>5000</font>" + getStringRes(R.string.dian_one)));
		// The guard recreates amountInfo if it has been set to null.
		if (amountInfo == null)
			amountInfo = new AmountInfo();
		amountInfo.setBody("5000" + getStringRes(R.string.dian_one));
		amountInfo.setTotalFee("50");
		amountInfo.setSubject("5000" + getStringRes(R.string.qidianbi));
	}
}
