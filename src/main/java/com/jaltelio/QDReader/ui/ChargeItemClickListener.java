/*
 * Each instance is bound to one payment channel's key, url and display name. onClick picks the
 * target screen by key and logs a NewCharge event. It then rotates the two-entry recent-channel
 * history in SettingsStore and refreshes the activity's history rows from the stored values. The
 * in-app channels start with request code 120 and return a result, while the PayPal screen and the
 * browser fallback return none. The history rows are rebound through the activity's setItemClick
 * with the refreshed values.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.alipay.AlipayChargeActivity;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.v3.MessageChargeActivity;
import com.jaltelio.QDReader.ui.v3.UnicomCdmaMessageChargeActivity;
import com.jaltelio.QDReader.ui.v3.WoMessageChargeActivity;

/**
 * Click handler for one charge channel. It launches the matching payment screen, logs the event
 * and moves the recent-channel history.
 */
final class ChargeItemClickListener implements View.OnClickListener
{
	final ChargeMainActivity activity;
	/**
	 * Matched case-insensitively in onClick and saved as the channel key in history slot 1.
	 */
	private final String key;
	private final String name;
	/**
	 * Sent as an extra to some channels, opened directly by the browser fallback, and saved to
	 * history.
	 */
	private final String url;

	/**
	 * Parameter order is key, url, name, which differs from the field order, so callers must pass
	 * url before name.
	 */
	ChargeItemClickListener(ChargeMainActivity activity, String key, String url, String name)
	{
		this.activity = activity;
		this.key = key;
		this.url = url;
		this.name = name;
	}

	@Override
	public final void onClick(View view)
	{
		// A null or empty key does nothing at all: no launch, no log and no history update.
		if((key != null) && ( !"".equals(key)))
		{
			// Keys are matched without regard to case. Any key not listed here falls through to
			// opening the url in a browser.
			if(key.equalsIgnoreCase("g_4_alipay_shortcut"))
			{
				// The shortcut channel gets no url extra, unlike the two card channels that open
				// the same screen.
				Intent intent = new Intent(this.activity, AlipayChargeActivity.class);
				intent.putExtra("key", this.key);
				intent.putExtra("source", this.activity.source);
				// Request code 120 is shared by every in-app channel, so the result handler cannot
				// tell them apart by code alone.
				this.activity.startActivityForResult(intent, 120);
			}else if(key.equalsIgnoreCase("g_1_alipay_debitcard"))
			{
				Intent intent = new Intent(this.activity, AlipayChargeActivity.class);
				intent.putExtra("url", this.url);
				intent.putExtra("key", this.key);
				intent.putExtra("source", this.activity.source);
				this.activity.startActivityForResult(intent, 120);
			}else if(key.equalsIgnoreCase("g_4_mmmarket_shortcut"))
			{

			}else if(key.equalsIgnoreCase("g_1_alipay_creditcard"))
			{
				Intent intent = new Intent(this.activity, AlipayChargeActivity.class);
				intent.putExtra("url", this.url);
				intent.putExtra("key", this.key);
				intent.putExtra("source", this.activity.source);
				this.activity.startActivityForResult(intent, 120);
			}else if(key.equalsIgnoreCase("g_3_umpaypay_mobilesms"))
			{
				Intent intent = new Intent();
				intent.setClass(this.activity, MessageChargeActivity.class);
				intent.putExtra("key", this.key);
				intent.putExtra("source", this.activity.source);
				this.activity.startActivityForResult(intent, 120);
			}else if(key.equalsIgnoreCase("g_3_wowPay_tradetoWow"))
			{
				// The Wo screen receives key and source but no url.
				Intent intent = new Intent();
				intent.setClass(this.activity, WoMessageChargeActivity.class);
				intent.putExtra("source", this.activity.source);
				intent.putExtra("key", this.key);
				this.activity.startActivityForResult(intent, 120);
			}else if(key.equalsIgnoreCase("g_3_huajianpay_sms9165"))
			{
				Intent intent = new Intent();
				intent.setClass(this.activity, UnicomCdmaMessageChargeActivity.class);
				intent.putExtra("url", this.url);
				intent.putExtra("key", this.key);
				// The two SMS keys open the same screen and differ only in the "channel" extra.
				intent.putExtra("channel", "CDMA");
				intent.putExtra("source", this.activity.source);
				this.activity.startActivityForResult(intent, 120);
			}else if(key.equalsIgnoreCase("g_3_huajianpay_sms5556"))
			{
				Intent intent = new Intent();
				intent.setClass(this.activity, UnicomCdmaMessageChargeActivity.class);
				intent.putExtra("url", this.url);
				intent.putExtra("key", this.key);
				intent.putExtra("channel", "WCDMA");
				intent.putExtra("source", this.activity.source); 
				this.activity.startActivityForResult(intent, 120);
			}else if(key.equalsIgnoreCase("g_7_payPal_USDCOST"))
			{
				Intent intent = new Intent();
				intent.setClass(this.activity, PayPalChargeActivity.class);
				intent.putExtra("key", this.key);
				intent.putExtra("source", this.activity.source); 
				// This channel is started without a request code, so no result comes back for it.
				this.activity.startActivity(intent); 
			}else{
				this.activity.openInBrowser(url);
			}
			
			// Logged after the launch for every non-empty key, whichever branch ran, including the
			// browser fallback.
			this.activity.logEvent("NewCharge", this.key, "", this.activity.source, "", this.activity.app.imei);
			// Shifts the history. If slot 1 currently shows a different channel, that channel
			// moves to slot 2 before slot 1 is overwritten. Tapping the channel already in slot 1
			// keeps slot 2 unchanged.
			if((this.activity.name1Text.getText().toString() != null) && ( !this.activity.name1Text.getText().toString().equals(name)))
			{
				SettingsStore.putString("SettingLastCharge2", this.activity.name1Text.getText().toString());
				// Slot 2's url and key are copied from the stored slot-1 values, so this must run
				// before slot 1 is written below.
				SettingsStore.putString("SettingLastChargeUrl2", SettingsStore.getString("SettingLastChargeUrl1", ""));
				SettingsStore.putString("SettingLastChargeKey2", SettingsStore.getString("SettingLastChargeKey1", ""));
			}
			// Slot 1 always takes this channel, whether or not it was already there.
			SettingsStore.putString("SettingLastCharge1", this.name);
			SettingsStore.putString("SettingLastChargeUrl1", this.url);
			SettingsStore.putString("SettingLastChargeKey1", this.key);
			// The fields are reloaded from storage so the on-screen history matches what was
			// saved.
			this.activity.lastCharge1 = SettingsStore.getString("SettingLastCharge1", "");
			// The empty defaults mean a slot never written reads back as an empty string, so the
			// length checks below, not the null checks, keep it hidden.
			this.activity.lastChargeUrl1 = SettingsStore.getString("SettingLastChargeUrl1", "");
			this.activity.lastChargeKey1 = SettingsStore.getString("SettingLastChargeKey1", "");
			this.activity.lastCharge2 = SettingsStore.getString("SettingLastCharge2", "");
			this.activity.lastChargeUrl2 = SettingsStore.getString("SettingLastChargeUrl2", "");
			this.activity.lastChargeKey2 = SettingsStore.getString("SettingLastChargeKey2", "");
			// Rows are only ever shown here, never hidden, so a row made visible earlier stays
			// visible.
			if((this.activity.lastCharge1 != null) && (this.activity.lastCharge1.length() > 0))
			{
				this.activity.showHistoryLayout.setVisibility(View.VISIBLE);
				this.activity.chargeType1Layout.setVisibility(View.VISIBLE);
				this.activity.name1Text.setText(this.activity.lastCharge1);
			}

			if((this.activity.lastCharge2 != null) && (this.activity.lastCharge2.length() > 0))
			{
				this.activity.showHistoryLayout.setVisibility(View.VISIBLE);
				this.activity.chargeType2Layout.setVisibility(View.VISIBLE);
				this.activity.name2Text.setText(this.activity.lastCharge2);
			 }
			    // The listeners on both history rows are rebound every time, so each row launches
			    // the channel it now shows.
			    this.activity.setItemClick(this.activity.chargeType1Layout, this.activity.lastChargeUrl1, this.activity.lastChargeKey1, this.activity.lastCharge1);
				// Slot 2 is rebound even when its values are empty, passing empty strings on to
				// setItemClick.
				this.activity.setItemClick(this.activity.chargeType2Layout, this.activity.lastChargeUrl2, this.activity.lastChargeKey2, this.activity.lastCharge2);
		}
	}
}
