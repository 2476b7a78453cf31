/*
 * Lets a logged-in user choose a goods item from a server-provided list and request a payment URL
 * for it. onCreate shows the agreement checkbox and notice only when AdManager supplies a
 * RechargeAlertUrl. It shows the token's checksum as the user name, or calls login, and then
 * fetches the goods list with ChargeInfoCallback. loadGoodsList needs goodsJsonArray to be set and
 * turns it into parallel lists that back the spinner. submitCharge requests a pay URL only when
 * the agreement is checked.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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

import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookSummary;
import com.jaltelio.QDReader.model.DownloadKey;
import com.jaltelio.QDReader.util.AdManager;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayPalChargeActivity extends BaseActivity {
	JSONArray goodsJsonArray;

	/**
	 * All five lists are filled in the same loop, so index i names the same item in each, and a
	 * spinner position backed by goodsInfos maps to that index.
	 */
	ArrayList goodsNames = new ArrayList();
	ArrayList goodsQdAmounts = new ArrayList();
	ArrayList goodsAmounts = new ArrayList();
	ArrayList goodsInfos = new ArrayList();
	ArrayList goodsList = new ArrayList();
	Spinner goodsSpinner;
	int selectedIndex;
	String selectedGoodsId;
	int selectedQdAmount;
	double selectedAmount;
	TextView priceText;
	TextView amountPriceText;
	TextView userNameText;
	TextView chargeTipText;
	Button payButton;
	View backView;
	LayoutInflater layoutInflater;
	LinearLayout chargeLoadingLayout;
	String gameId;
	String sourceName;
	String goodsUrl;

	String chargeUrl;

	View.OnClickListener clickListener = new PayPalChargeClickListener(this);
	EditText inputField = null;

	private String rechargeAlertUrl;
	private TextView noticeText;
	private CheckBox agreementCheckBox;
	String chargeTag;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.paypal_layout);

		AdManager admanager = new AdManager(this);

		rechargeAlertUrl = admanager.getValue("RechargeAlertUrl");
		agreementCheckBox = (CheckBox) this.findViewById(R.id.checker);
		noticeText = (TextView) this.findViewById(R.id.charge_notice);

		noticeText.setText(Html.fromHtml("<font color='#999999'>" + getStringRes(R.string.woyiyuedu_tongyi) + "</font><u><font color='#cb0b3e'>" + getStringRes(R.string.guanyuchong_yueding) + "</font></u>"));

		// A missing or empty RechargeAlertUrl hides both the checkbox and its notice text.
		if (rechargeAlertUrl != null && rechargeAlertUrl.length() > 0) {
			agreementCheckBox.setVisibility(View.VISIBLE);
			noticeText.setVisibility(View.VISIBLE);
		} else {
			agreementCheckBox.setVisibility(View.GONE);
			noticeText.setVisibility(View.GONE);
		}

		Intent intent = getIntent();
		sourceName = intent.getStringExtra("source");

		layoutInflater = LayoutInflater.from(this);
		backView = findViewById(R.id.back);
		goodsSpinner = (Spinner) this.findViewById(R.id.goods_spinner);
		payButton = (Button) this.findViewById(R.id.pay);
		chargeTipText = (TextView) this.findViewById(R.id.message_charge_tip);
		amountPriceText = (TextView) this.findViewById(R.id.amount_price);
		priceText = (TextView) this.findViewById(R.id.price);
		chargeLoadingLayout = (LinearLayout) this.findViewById(R.id.charge_loading);
		userNameText = (TextView) this.findViewById(R.id.user);

		backView.setOnClickListener(clickListener);
		payButton.setOnClickListener(clickListener);

		String downloadKey = SettingsStore.getString("SettingUserToken", "");
		// Login is triggered both when there is no token and when the parsed checksum is empty;
		// otherwise the checksum is shown as the user name.
		if (downloadKey == null || downloadKey.length() == 0) {
			login();
		} else {
			DownloadKey dkObj = DownloadKey.parseLine(downloadKey);
			if (dkObj.checksum == null || dkObj.checksum.length() == 0) {
				login();
			} else
				userNameText.setText(dkObj.checksum);
		}

		goodsUrl = ApiUrls.goodsListUrl;

		HttpHelper.get(goodsUrl, new ChargeInfoCallback(this), chargeLoadingLayout);

		noticeText.setOnClickListener(new PayClickListener(this));
		goodsSpinner.setOnItemSelectedListener(new ChargeItemSelectedListener(this));
	}

	public final void submitCharge() {
		// The charge URL is built from gameId with a=c and logged before the agreement check, so
		// it is logged even when the charge is refused.
		chargeUrl = ApiUrls.chargeBaseUrl + "?gid=" + gameId + "&a=c";
		Log.i("charge", chargeUrl);
		// An unchecked agreement only shows a toast, and no request is sent.
		if (!agreementCheckBox.isChecked()) {
			Toast.makeText(this, getStringRes(R.string.yuedu_bing_tongyitiaokuan), Toast.LENGTH_LONG).show();
		} else {
			HttpHelper.get(chargeUrl, new PayUrlCallback(this), chargeLoadingLayout);
		}
	}

	static void loadGoodsList(final PayPalChargeActivity activity) {

		// Each JSON entry is copied into a BookSummary whose fields are reused for goods data:
		// GoodsId goes to coverUrl, QDAmount to bookId, GoodsInfo to bookName and Amount to
		// rating.
		for (int i = 0; i < activity.goodsJsonArray.length(); i++) {
			JSONObject jsonObj = activity.goodsJsonArray.optJSONObject(i);
			BookSummary summaryObj = new BookSummary();
			summaryObj.coverUrl = jsonObj.optString("GoodsId");
			summaryObj.bookId = jsonObj.optInt("QDAmount");
			summaryObj.bookName = jsonObj.optString("GoodsInfo");
			summaryObj.rating = jsonObj.optDouble("Amount");
			// Items are only ever appended and never cleared, so a second call adds every entry
			// again.
			activity.goodsNames.add(summaryObj.coverUrl);
			activity.goodsQdAmounts.add(summaryObj.bookId);
			activity.goodsInfos.add(summaryObj.bookName);
			activity.goodsList.add(summaryObj);
			activity.goodsAmounts.add(summaryObj.rating);
			Log.i("list.size()", activity.goodsList.size() + "");
		}

		// The spinner displays the GoodsInfo texts. For example, items with GoodsInfo "A" and "B"
		// become positions 0 and 1, which match index 0 and 1 in goodsNames, goodsQdAmounts and
		// goodsAmounts.
		ArrayAdapter Adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.goodsInfos);
		activity.goodsSpinner.setAdapter(Adapter);
		// 设置下拉列表风格
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The spinner starts on the first item.
		activity.goodsSpinner.setSelection(0);
	}

	private String getStringRes(int id) {
		return getResources().getString(id);
	}

	/**
	 * This static accessor lets the click listener read the private alert URL.
	 */
	static String getRechargeAlertUrl(final PayPalChargeActivity activity) {
		return activity.rechargeAlertUrl;
	}

	static String getActivityString(PayPalChargeActivity activity, int id) {
		return activity.getStringRes(id);
	}
}
