/*
 * Handler on which OrderTask results are posted and pay outcomes arrive. field pulls name={...}
 * values out of the payer's result text. A successful payment stores the content and sign on the
 * activity before reporting to the server and closing the screen.
 */
package com.jaltelio.QDReader.alipay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

/**
 * Messages of the top-up: 0 when the server made the order; 1 with the payer's result text
 * ("resultStatus={..};memo={..};result={..}"). Only status 9000 is a payment: its result is sent
 * on to the server and the screen closes; any other status tells the user it was not paid.
 */
final class PayHandler extends Handler {
	final AlipayChargeActivity activity;

	PayHandler(AlipayChargeActivity activity) {
		this.activity = activity;
	}

	static AlipayChargeActivity getActivity(PayHandler handler) {
		return handler.activity;
	}

	/**
	 * Example: field("resultStatus={9000};memo={}", "resultStatus") gives "9000"; a missing key
	 * gives "", and a missing closing brace returns the rest of the text.
	 */
	static String field(String result, String name) {
		String key = name + "={";
		int start = result.indexOf(key);
		if (start < 0) return "";
		start += key.length();
		int end = result.indexOf("}", start);
		return end < 0 ? result.substring(start) : result.substring(start, end);
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// Message 0 is accepted but does nothing here.
				break;
			case 1: {
				activity.dismissLoading();
				String result = msg.obj == null ? "" : String.valueOf(msg.obj);
				if ("9000".equals(field(result, "resultStatus"))) {
					activity.content = field(result, "result");
					activity.sign = field(activity.content, "sign");
					AlipayChargeActivity.submitPayCallback(activity);
					activity.setResult(AlipayChargeActivity.RESULT_OK);
					// Finishing is delayed by 1000 ms on this handler, after the callback has been
					// submitted and RESULT_OK set.
					postDelayed(new FinishActivityTask(this), 1000);
				} else {
					Toast.makeText(activity, AlipayChargeActivity.getResourceString(activity, R.string.zhifu_shibai), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
		}
	}
}
