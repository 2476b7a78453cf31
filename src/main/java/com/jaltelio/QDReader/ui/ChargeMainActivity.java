/*
 * Shows the recharge menu. onCreate restores up to two recently used recharge entries from
 * SettingsStore, logs a GetCharge event, builds the recharge list, posts a request for the
 * recharge-mode list and loads a header ad and a footer ad. buildChargeList reads a cached
 * Charge.json if one exists and otherwise a bundled asset, then renders each group in Data as a
 * titled column of mode rows. Every row, including the two history rows, gets a
 * ChargeItemClickListener that holds its key, uri and name. refreshCharges lets other classes run
 * the build again.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.AdManager;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.DrawableLoader;
import com.jaltelio.QDReader.util.ImageLoadCallback;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader_C90.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChargeMainActivity extends BaseActivity {
	
	TextView backButton;
	TextView name1Text;
	TextView name2Text;
	RelativeLayout chargeType1Layout;
	RelativeLayout chargeType2Layout;
	LinearLayout showHistoryLayout;
	String lastCharge1;
	String lastCharge2;
	String lastChargeUrl1;
	String lastChargeUrl2;
	String lastChargeKey1;
	String lastChargeKey2;
	LinearLayout phone1Layout;
	LinearLayout phone2Layout;
	JSONObject chargeData;

	/** id */
	String chargeKey;
	/** name */
	String chargeName;
	/** uri */
	String chargeUri;
	/** icon**/
	String chargeIcon;
	
	/**
	 * Taken from the intent's type extra, and 0 when that extra is absent.
	 */
	public int sourceType = 0;

	DownLoadAppView downloadView;

	ImageLoadCallback chargeCallback = new ChargeMainCallback(this);
	
	Context hostContext;
	
	private View.OnClickListener clickListener = new ChargeClickListener(this);
	private DrawableLoader imageLoader;
	AdView headAd;
	AdView footAd;
	AdManager adManager;
	String source = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.charge_main);
		
		this.imageLoader = new DrawableLoader(this);
		hostContext = this;
		adManager = new AdManager(this);
		
		sourceType = getIntent().getIntExtra("type", 0);

		backButton = ((TextView) findViewById(R.id.charge_back));
		downloadView = (DownLoadAppView) this.findViewById(R.id.down_load_view);

		name1Text = ((TextView) findViewById(R.id.charge_name1));
		name2Text = ((TextView) findViewById(R.id.charge_name2));
		chargeType1Layout = (RelativeLayout) findViewById(R.id.charge_type1);
		chargeType2Layout = (RelativeLayout) findViewById(R.id.charge_type2);

		showHistoryLayout = (LinearLayout) findViewById(R.id.show_history);

		// The empty-string defaults mean a missing entry keeps its history row hidden by the
		// checks below.
		lastCharge1 = SettingsStore.getString(
				"SettingLastCharge1", "");
		lastCharge2 = SettingsStore.getString(
				"SettingLastCharge2", "");
		
		lastChargeUrl1 = SettingsStore.getString("SettingLastChargeUrl1", "");
		lastChargeUrl2 = SettingsStore.getString("SettingLastChargeUrl2", "");
		lastChargeKey1 = SettingsStore.getString("SettingLastChargeKey1", "");
		lastChargeKey2 = SettingsStore.getString("SettingLastChargeKey2", "");

		phone1Layout = ((LinearLayout) findViewById(R.id.phone1));
		phone2Layout = ((LinearLayout) findViewById(R.id.phone2));

		// The history header becomes visible if either entry is non-empty, and each row is shown
		// on its own condition.
		if (lastCharge1 != null && lastCharge1.length() > 0) {
			showHistoryLayout.setVisibility(View.VISIBLE);
			chargeType1Layout.setVisibility(View.VISIBLE);
			name1Text.setText(lastCharge1);
		}

		if (lastCharge2 != null && lastCharge2.length() > 0) {
			showHistoryLayout.setVisibility(View.VISIBLE);
			chargeType2Layout.setVisibility(View.VISIBLE);
			name2Text.setText(lastCharge2);
		}
		downloadView.bindSource("Charge");
		
		backButton.setOnClickListener(this.clickListener);
		phone1Layout.setOnClickListener(this.clickListener);
		phone2Layout.setOnClickListener(this.clickListener);
		
		Intent intent = getIntent();
		// source stays empty unless the intent carries a Source extra, and it is passed to
		// logEvent as the first value.
		if (intent.hasExtra("Source")) {
			source = intent.getStringExtra("Source");
		}
		
		logEvent(source, "", "", "GetCharge", "", app.imei);
		// The list is built from local data before the network request is posted, so the screen is
		// filled without waiting for the response.
		buildChargeList();

		HttpHelper.post(ApiUrls.RECHARGE_MODE_LIST_URL, new ChargeResponseCallback(this));
		// The history rows get listeners even when their stored values are empty and the rows stay
		// hidden.
		setItemClick(chargeType1Layout, lastChargeUrl1, lastChargeKey1, lastCharge1);
		setItemClick(chargeType2Layout, lastChargeUrl2, lastChargeKey2, lastCharge2);
		
		headAd = (AdView) findViewById(R.id.charge_head_ad);
		footAd = (AdView) findViewById(R.id.charge_foot_ad);
		headAd.setPositionMark("charge");
		headAd.loadAds();
		footAd.setPositionMark("charge1");
		footAd.loadAds();
	}

	/**
	 * Static entry point that rebuilds the list from the cached file or the bundled asset as they
	 * stand now.
	 */
	static void refreshCharges(ChargeMainActivity activity) {
		activity.buildChargeList();
	}
	/**
	 * Fills add_layout from JSON whose Data array holds groups with GroupName and Modes, where
	 * each mode may carry Key, Name, Uri and Icon.
	 */
	private void buildChargeList() {
		String chargeList = null;
		try {
			String fileName = app.getDataHelper().getCacheDir()
					+ "Charge.json";
			File file = new File(fileName);
			// A cached Charge.json takes priority over the bundled charge_list.txt.
			if (file.exists()){
				chargeList = AssetReader
						.readFile(file, "UTF-8");
			} else {
				chargeList = new String(AssetReader.readAsset(this, "charge_list.txt"));
			}
			chargeData = new JSONObject(chargeList);
		} catch (Exception ex1) {
			ex1.printStackTrace();
			chargeList = new String(AssetReader.readAsset(this, "charge_list.txt"));
			try{
			chargeData = new JSONObject(chargeList);
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}
		
		if (chargeData != null) {
			LinearLayout chargeLinearLayout = (LinearLayout) this
					.findViewById(R.id.add_layout);

				JSONArray array = chargeData.optJSONArray("Data");
				if (array != null) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					
					// Old views are cleared only when the new data has at least one group, so an
					// empty Data array leaves the current list on screen.
					if (array != null && array.length() > 0) {
						chargeLinearLayout.removeAllViews();
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.optJSONObject(i);
						LinearLayout groupLayout = new LinearLayout(this);
						chargeLinearLayout.addView(groupLayout, layoutParams);
						groupLayout.setOrientation(LinearLayout.VERTICAL);

						TextView titleLayout = (TextView) this.getLayoutInflater()
								.inflate(R.layout.charge_type_item, null);
						groupLayout.addView(titleLayout, layoutParams);
						if (obj.has("GroupName")){
							titleLayout.setText(obj.optString("GroupName"));
						}
						if (obj.has("Modes")){
							JSONArray modes = obj.optJSONArray("Modes");
							// Each mode becomes one inflated charge_list_item row, added below the
							// group title in order.
							for (int j = 0; j < modes.length(); j++) {
								JSONObject modeItem = modes.optJSONObject(j);

								LinearLayout chargeItemView = (LinearLayout) this
										.getLayoutInflater().inflate(
												R.layout.charge_list_item, null);
								TextView nameText = (TextView) chargeItemView.findViewById(R.id.charge_name);
								// chargeKey, chargeName, chargeUri and chargeIcon are fields, so a
								// mode that lacks one of these keys reuses the value from the row
								// built before it.
								if (modeItem.has("Key")) {
									chargeKey = modeItem
											.optString("Key");
								}
								
								if (modeItem.has("Name")) {
									chargeName = modeItem
											.optString("Name");
								}
								if (modeItem.has("Uri")) {
									chargeUri = modeItem
											.optString("Uri");
								}	
								
								if (modeItem.has("Icon")) {
									chargeIcon = modeItem
											.optString("Icon");
								}
								
								nameText.setText(chargeName);
								try {
									ImageView logo = (ImageView)chargeItemView.findViewById(R.id.charge_logo);
									// With no icon the logo is hidden. Otherwise the drawable
									// returned by imageLoader is shown right away, a null result
									// hides the logo, and chargeCallback is handed to the loader.
									if (chargeIcon != null && chargeIcon.length() > 0) {
										logo.setVisibility(View.VISIBLE);
										logo.setTag(chargeIcon);
										Drawable imageDrawable = imageLoader.load(chargeIcon, this.chargeCallback);
										if (imageDrawable != null) {
											logo.setVisibility(View.VISIBLE);
											logo.setImageDrawable(imageDrawable);
										} else {
											logo.setVisibility(View.GONE);
										}
									} else {
										logo.setVisibility(View.GONE);
									}
								}catch (Exception e) {
									e.printStackTrace();
								}
								
								groupLayout.addView(chargeItemView, layoutParams);
								// The current field values are passed into a new listener, so
								// later rows that change these fields do not change this row's
								// click.
								setItemClick(chargeItemView, chargeUri,
										chargeKey, chargeName);
							}
						}
					}
				}
		}
	}
	
	/**
	 * Replaces any earlier click listener on layout with one bound to this entry's key, uri and
	 * name.
	 */
	final void setItemClick(View layout, final String uri, final String key,
			final String name) {
		layout.setOnClickListener(new ChargeItemClickListener(this, key, uri, name));
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent Data) {
		super.onActivityResult(requestCode, resultCode, Data);
		// The screen closes only when both the request code and the result code are 120; any other
		// result is ignored.
		if (requestCode == 120 && resultCode == 120){
			finish();
		}
	}
	
}
