/*
 * Handles the network reply for the charge list. When Result is 0, the reply is written to
 * Charge.json in the cache folder. The charge list is then refreshed. A network failure shows a
 * short toast.
 */
package com.jaltelio.QDReader.ui;

import android.widget.Toast;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader_C90.R;

import java.io.File;

import org.json.JSONObject;

final class ChargeResponseCallback extends NetworkCallback {
  final ChargeMainActivity activity;

  ChargeResponseCallback(ChargeMainActivity activity) {
    this.activity = activity;
  }

  @Override
public final void onSuccess(Object response) {
    try {
      JSONObject json = new JSONObject(response.toString());
      if (json.getInt("Result") == 0) {
        // Written where buildChargeList reads it: the cache folder's "Charge.json".
        String path = this.activity.app.getDataHelper().getCacheDir() + "Charge.json";
        AssetReader.writeText(new File(path), json.toString());
      }
      // This runs whether or not Result was 0. It is skipped when parsing or the file write
      // throws.
      ChargeMainActivity.refreshCharges(this.activity);
    } catch (Exception exception) {
    }
  }

  @Override
public final void onFailure(int statusCode) {
    // The duration argument 0 is Toast.LENGTH_SHORT.
    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo), 0).show();
  }
}
