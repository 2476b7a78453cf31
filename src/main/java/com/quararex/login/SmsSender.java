/*
 * Sends one text message and tracks whether its sent report has come. If the stored card choice is
 * 0 or 1 and `SubscriptionHelper` is available, the text goes through that SIM. Otherwise it goes
 * through the default `SmsManager` with the `sentIntent` built in the constructor. A 5-second
 * timer also starts, and callers poll `isPending` and `getLastResultCode` to learn the outcome.
 */
package com.quararex.login;
import com.jaltelio.QDReader.util.Logger;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.gsm.SmsManager;

import com.quararex.telephony.multisim.SubscriptionHelper;

import java.util.Timer;
import java.util.TimerTask;

public final class SmsSender {

  private Context context;
  
  /**
   * True from construction and set false once, by the report or by the timeout, whichever comes
   * first. It is never set back to true.
   */
  private boolean pendingSend = true;
  
  private PendingIntent sentIntent;
  /**
   * Never assigned, so it stays null and no delivery report is asked for.
   */
  private PendingIntent deliveryIntent;
  
  /**
   * -1 until a sent report arrives.
   */
  private int lastResultCode = -1;
  
  /**
   * One task per instance, and a `TimerTask` can be scheduled only once. So `sendSms` must be
   * called at most once per `SmsSender`.
   */
  private TimerTask timeoutTask = new SmsTimeoutTask(this);

  public SmsSender(Context ctx) {
    this.context = ctx;
    // Uses request code 0 and a fixed action, so all instances share one broadcast.
    sentIntent = PendingIntent.getBroadcast(context, 0, new Intent("SENT_SMS_ACTION"), 0);
    BroadcastReceiver sentReceiver = new SmsSentReceiver(this);
    ctx.registerReceiver(sentReceiver, new IntentFilter("SENT_SMS_ACTION"));  
  }

  /** The text's sent report came (SmsSentReceiver): its result code, no longer waiting. */
  static void onSent(SmsSender sender, int resultCode) {
    sender.lastResultCode = resultCode;
    sender.pendingSend = false;
  }

  static boolean isPending(SmsSender sender) {
    return sender.pendingSend;
  }

  /** No sent report came in time (SmsTimeoutTask): the send is given up. */
  static void stopWaiting(SmsSender sender) {
    sender.pendingSend = false;
  }

  public int getLastResultCode() {
    return lastResultCode;
  }

  public void sendSms(String fmNumber, String smsData) {
		try {
		  Logger.log("SmsSender", "phone:" + fmNumber + " ;data:" + smsData);
			int simNo = -1;
			try {
				// A missing or unparseable card choice leaves -1, which selects the default
				// `SmsManager`.
				simNo = Integer.parseInt(AccountDao.getString(context, "key_selected_card", true));
			} catch (Exception e) {
			}
			SubscriptionHelper subscriptionHelper = null;
			if (simNo >= 0 && simNo <= 1) {
      subscriptionHelper = new SubscriptionHelper(this.context
          .getApplicationContext());
			}

			if (subscriptionHelper != null && subscriptionHelper.isAvailable()) {
				subscriptionHelper.sendMessage(fmNumber, smsData, simNo);
			} else {
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(fmNumber, null, smsData, sentIntent, deliveryIntent);
			}
			// The timeout runs on a new `Timer` thread 5000 ms after sending.
			new Timer().schedule(timeoutTask, 5000L);
		} catch (Exception e) {
			throw e;
		}
  }

}
