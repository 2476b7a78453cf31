/*
 * Shows the screen for buying unit bags. onCreate finds the views, shows the loading area with the
 * buttons hidden, and posts a request to the unit-bag URL with a BuyBagCallback. onBagLoaded then
 * swaps the loading area for the buttons, reads the balance from buyInfo, fills the notice text
 * from a bundled asset and calls refreshBagList, which turns the buy-type list into grid items.
 * The static accessors give this screen's listener and callback classes access to private state.
 * postBuyRequest starts a purchase for a chosen price and amount.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.alipay.GridViewForScrollview;
import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.tool.LoadingStateController;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyBagActivity extends BaseActivity {

	public JSONObject bagData;
	private LoadingStateController loader;

	private List bagList = new ArrayList();

	private View.OnClickListener clickListener = new BuyBagClickListener(this);

	TextView backButton;

	private LoadingDialog bagHelper;
	ApiClient analyticsHelper;
	LinearLayout loadingLayout;
	LinearLayout buttonsLayout;

	ArrayList priceItems;

	private List buyTypeList = new ArrayList();

	private List unitList = new ArrayList();

	LayoutInflater inflater;
	private GridViewForScrollview gridView;

	private int blackColor;

	private int monthBagFontColor;
	private JSONObject bagInfo;

	View.OnClickListener itemClickListener = new PriceOptionClickListener(this);
	/**
	 * Read from the Balance key of buyInfo in onBagLoaded; it keeps its previous value, 0 at
	 * first, when buyInfo is null.
	 */
	int balance;

	boolean needsRefresh;
	ImageView lineImage;
	ImageView lineBottomImage;

	TextView rentDuringTimeText;
	TextView rentPriceText;
	TextView rentBalanceText;
	LinearLayout rentInfoLayout;
	JSONObject buyInfo;
	TextView rentOtherText;
	TextView rentCancelButton;
	TextView rentOkButton;
	JSONObject userUnitBag;
	TextView noticeText;
	/**
	 * Both counts are copied from UserUnitBag only when it has an AvailableBag key; CurrBagCnt is
	 * read in the same step and becomes 0 when it is absent.
	 */
	int currBagCount;
	int availableBag;

	// Accessors used by the listener and callback classes of this screen.
	static List getBagList(BuyBagActivity activity) {
		return activity.bagList;
	}

	static LoadingStateController getLoader(BuyBagActivity activity) {
		return activity.loader;
	}

	static int getBlackColor(BuyBagActivity activity) {
		return activity.blackColor;
	}

	static int getMonthBagFontColor(BuyBagActivity activity) {
		return activity.monthBagFontColor;
	}

	static List getBuyTypeList(BuyBagActivity activity) {
		return activity.buyTypeList;
	}

	static List getUnitList(BuyBagActivity activity) {
		return activity.unitList;
	}

	static JSONObject getBagInfo(BuyBagActivity activity) {
		return activity.bagInfo;
	}

	static void setBagInfo(BuyBagActivity activity, JSONObject info) {
		activity.bagInfo = info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, because Android throws if a
		// window feature is requested after content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.buy_bag_activity);
		inflater = LayoutInflater.from(this);
		backButton = ((TextView) findViewById(R.id.buy_bag_back));
		this.bagHelper = new LoadingDialog(this, (byte) 0);
		gridView = (GridViewForScrollview) findViewById(R.id.gridview);
		loadingLayout = (LinearLayout) findViewById(R.id.buy_bag_loading);
		rentInfoLayout = (LinearLayout) findViewById(R.id.rent_info_layout);
		lineImage = ((ImageView) findViewById(R.id.img_line));
		lineBottomImage = ((ImageView) findViewById(R.id.img_line_bottom));

		rentDuringTimeText = ((TextView) findViewById(R.id.rent_during_time_value));
		rentPriceText = ((TextView) findViewById(R.id.rent_price_value));
		rentBalanceText = ((TextView) findViewById(R.id.rent_balance_value));
		rentOtherText = ((TextView) findViewById(R.id.rent_other));

		rentCancelButton = ((TextView) findViewById(R.id.rent_cancel_btn));
		rentOkButton = ((TextView) findViewById(R.id.rent_ok_btn));
		buttonsLayout = (LinearLayout) findViewById(R.id.buy_bag_btns);
		noticeText = (TextView) findViewById(R.id.buy_bag_nitice_txt);

		loadingLayout.setVisibility(View.VISIBLE);
		buttonsLayout.setVisibility(View.GONE);
		if (analyticsHelper == null)
			analyticsHelper = new ApiClient(this);

		BuyBagCallback callback = new BuyBagCallback(this);
		// The loader gets the same URL and callback as the post below, which ties loadingLayout to
		// this request.
		this.loader = new LoadingStateController(ApiUrls.BUY_UNIT_BAG_URL,
				callback, this.loadingLayout);
		HttpHelper.post(ApiUrls.BUY_UNIT_BAG_URL, callback);

		backButton.setOnClickListener(this.clickListener);
		rentCancelButton.setOnClickListener(this.clickListener);
		rentOkButton.setOnClickListener(this.clickListener);
		blackColor = getResources().getColor(R.color.btn_black);
		monthBagFontColor = getResources().getColor(R.color.month_bag_fontbg);
		gridView.setOnItemClickListener(new BuyBagItemClickListener(this));
	}

	/**
	 * This method is static so the callback classes can call it. It expects onCreate to have
	 * already found the layouts and the notice view.
	 */
	static void onBagLoaded(BuyBagActivity activity) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.buttonsLayout.setVisibility(View.VISIBLE);

		if (activity.buyInfo != null)
			activity.balance = activity.buyInfo.optInt("Balance");
		// A CRLF is appended after each line. If opening or reading the asset fails, the text read
		// so far is still shown, and that text may be empty.
		StringBuffer content = new StringBuffer();
		try {
			InputStreamReader read = new InputStreamReader(
					activity.getResources().getAssets().open("buy_bag_notice.txt"));
			BufferedReader bufferedReader = new BufferedReader(read);
			String lineTxt = null;
			while ((lineTxt = bufferedReader.readLine()) != null) {
				content.append(lineTxt + "\r\n");
			}

			bufferedReader.close();
			read.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		activity.noticeText.setText(content.toString());

		activity.refreshBagList();
	}

	private void refreshBagList() {
		if (buyInfo != null) {
			if (buyInfo.has("UserUnitBag")) {
				userUnitBag = buyInfo.optJSONObject("UserUnitBag");
				if (userUnitBag != null) {
					if (userUnitBag.has("AvailableBag")) {
						availableBag = userUnitBag
								.optInt("AvailableBag");
						currBagCount = userUnitBag
								.optInt("CurrBagCnt");
					}
				}
			}

			// priceItems is replaced on each call, but buyTypeList is never cleared here, so each
			// call appends to it.
			priceItems = new ArrayList();
			if (buyInfo.has("UserUnitBagBuyTypeList")) {
				JSONArray array = buyInfo.optJSONArray("UserUnitBagBuyTypeList");
				Logger.debug("array====" + array);
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.optJSONObject(i);
						// Null array entries add no item, but the grid adapter is still set again
						// for that index.
						if (obj != null) {
							BuyBagTag item = new BuyBagTag(this, (byte) 0);
							item.amount = obj.optInt("Amount", 0);
							// Price is divided by 100 in integer arithmetic, so a Price of 600
							// gives index 6 and a Price of 650 also gives 6.
							item.index = obj.optInt("Price", 0)/100;
							buyTypeList.add(item);
						}
						// A new adapter is set on every pass, so the adapter left on the grid is
						// the one built after the last entry was handled.
						BuyBagAdapter bagAdapter = new BuyBagAdapter(this, (byte) 0);
						gridView.setAdapter(bagAdapter);
					}
				}
			}
		}
	}


	@Override
	public final int dpToPx(float dpValue) {
		final float scale = this.getResources().getDisplayMetrics().density;
		// With a density of 2.0 and 10 dp this gives 20 - 0.5 = 19.5, which the int cast truncates
		// to 19.
		return (int) (scale * dpValue - 0.5f);
	}

	static LoadingDialog getBagHelper(BuyBagActivity activity) {
		return activity.bagHelper;
	}

	static void postBuyRequest(BuyBagActivity activity, int price, int amount) {
		// The price and amount travel inside the callback object, not through fields of the
		// activity.
		HttpHelper.execute(new BuyBagCallback2(activity, price, amount));
	}

	static String getResourceString(BuyBagActivity activity, int resId) {
		return activity.getResources().getString(resId);
	}

}
