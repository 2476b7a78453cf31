/*
 * Click handler for the charge screen. The title view closes the activity. The pay button submits
 * the charge only while the agreement checkbox is checked, and otherwise shows the
 * yuedu_bing_tongyitiaokuan string as a toast.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

final class ChargeClickListener
  implements View.OnClickListener
{
  final UnicomCdmaMessageChargeActivity activity;

  ChargeClickListener(UnicomCdmaMessageChargeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.set_title:
      activity.finish();
      break;
    case R.id.pay:
      if (UnicomCdmaMessageChargeActivity.getAgreementCheckBox(activity).isChecked())
      {
        UnicomCdmaMessageChargeActivity.submitCharge(activity);
        break;
      }
      // The duration argument 1 is Toast.LENGTH_LONG.
      Toast.makeText(activity, UnicomCdmaMessageChargeActivity.getResourceStringFrom(activity, R.string.yuedu_bing_tongyitiaokuan), 1).show();
      break;
    default:
      break;
    }
  }
}
