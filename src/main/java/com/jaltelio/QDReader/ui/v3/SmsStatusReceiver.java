/*
 * Receiver for the charge SMS status broadcasts. It acts only on intents that carry a to extra,
 * and it treats SENT_SMS_ACTION and DELIVERED_SMS_ACTION the same way. On success it hides the
 * loading layout, shows a short success toast and closes the activity. Any other result code opens
 * the SMS app through openSmsApp.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

final class SmsStatusReceiver extends BroadcastReceiver
{
  final UnicomCdmaMessageChargeActivity activity;

  SmsStatusReceiver(UnicomCdmaMessageChargeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // A broadcast without a to extra is ignored, whatever its action.
    if (intent.hasExtra("to"))
    {
      // Action names are compared without regard to case.
      if (action.equalsIgnoreCase("SENT_SMS_ACTION"))
      {
        // -1 is Activity.RESULT_OK, the code the SMS system sets when the message went out.
        if (getResultCode() == -1)
        {
          activity.loadingLayout.setVisibility(8);
          Toast.makeText(activity, UnicomCdmaMessageChargeActivity.getResourceStringFrom(activity, R.string.chongzhi_success_daozhang), 0).show();
          activity.finish();
        }
        else
        {
          activity.openSmsApp();
        }
      }
      else if (action.equalsIgnoreCase("DELIVERED_SMS_ACTION"))
      {
        // The delivery report repeats the sent-report handling, so a success is acted on for
        // whichever report arrives.
        if (getResultCode() == -1)
        {
          activity.loadingLayout.setVisibility(8);
          Toast.makeText(activity, UnicomCdmaMessageChargeActivity.getResourceStringFrom(activity, R.string.chongzhi_success_daozhang), 0).show();
          activity.finish();
        }
        else
        {
          activity.openSmsApp();
        }
      }
    }
  }
}
