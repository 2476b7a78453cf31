/*
 * Shows a crash-report prompt and, on request, uploads the report. onCreate copies the crash text
 * and device details from the launching intent into fields, then opens a non-cancelable dialog
 * whose send and cancel buttons hold listeners built on this activity. sendReport reads those same
 * fields, adds the current network type, Base64-encodes every value and posts them as form pairs,
 * with a toast for each outcome.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.Base64Encoder;
import com.jaltelio.QDReader.util.ApiUrls;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CrashActivity extends Activity {
	/**
	 * Each starts as an empty string; onCreate replaces all but network with intent extras, and
	 * sendReport fills network just before posting.
	 */
	String content = "";
	String imei = "";
	String phoneModel = "";
	String sdk = "";
	String network = "";
	String version = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		this.content = intent.getStringExtra("content");
		this.imei = intent.getStringExtra("imei");
		this.phoneModel = intent.getStringExtra("phonemodel");
		this.sdk = intent.getStringExtra("sdk");
		this.version = intent.getStringExtra("version");

		// Skips the dialog when the activity is already finishing.
		if (!this.isFinishing()) {
			CustomAlertDialog dialog = new CustomAlertDialog(this);
			dialog.setTitle("发送错误报告")
					.setDesc("示例应用遇到问题，我们已经创建了一个错误报告，您可以发送给我们，帮助我们改进示例应用。我们将会对此报告做深度保密。")
					.setNotCancelable()
					.setPositiveButton("发送", new SendReportListener(this))
					.setNegativeButton("取消", new CancelReportListener(this));
			dialog.show();
		}
	}

	/**
	 * Static and given the activity, so it reads and writes that instance's fields; returns true
	 * only for an accepted reply, false when there is no network or the reply is null or anything
	 * else.
	 */
	static boolean sendReport(CrashActivity crashActivity) {
		if (!HttpHelper.isNetworkAvailable(crashActivity)) {
			Toast.makeText(crashActivity, "请检查网络", Toast.LENGTH_LONG).show();
			return false;
		}
		if (HttpHelper.isWifi(crashActivity)) {
			crashActivity.network = "wifi";
		} else {
			crashActivity.network = HttpHelper.getNetworkDescription(crashActivity);
		}
		// Each value is Base64-encoded from its platform-default-charset bytes; all six fields
		// must be non-null here, since getBytes is called on each.
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("content", Base64Encoder.encode(crashActivity.content
				.getBytes())));
		list.add(new BasicNameValuePair("imei", Base64Encoder.encode(crashActivity.imei.getBytes())));
		list.add(new BasicNameValuePair("phonemodel", Base64Encoder.encode(crashActivity.phoneModel
				.getBytes())));
		list.add(new BasicNameValuePair("sdk", Base64Encoder.encode(crashActivity.sdk.getBytes())));
		list.add(new BasicNameValuePair("network", Base64Encoder.encode(crashActivity.network.getBytes())));
		list.add(new BasicNameValuePair("version", Base64Encoder.encode(crashActivity.version.getBytes())));

		String jsonString = HttpHelper.post(crashActivity,
				ApiUrls.crashReportUrl, list);
		// the server answers "0" when the report was accepted
		if (jsonString != null && jsonString.equalsIgnoreCase("0")) {
			Toast.makeText(crashActivity, "发送错误报告成功", Toast.LENGTH_LONG).show();
			return true;
		} else {
			Toast.makeText(crashActivity, "发送错误报告失败", Toast.LENGTH_LONG).show();
			return false;
		}
	}

}
