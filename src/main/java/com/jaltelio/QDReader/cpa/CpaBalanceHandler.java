/*
 * Runs on the activity's thread and turns the result of LoadCpaTask, a what-1 message carrying a
 * JSONObject, into UI. It hides the spinner, then shows a network-error toast, sends the user to
 * log in, or puts the balance in the title.
 */
package com.jaltelio.QDReader.cpa;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.util.AdManager;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class CpaBalanceHandler extends Handler {
    final CPAActivity activity;

    CpaBalanceHandler(CPAActivity paramCPAActivity) {
        this.activity = paramCPAActivity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                // Messages with any other what value are ignored.
                return;
            case 1:
                this.activity.progressBar.setVisibility(View.GONE);
                JSONObject localJSONObject = (JSONObject) msg.obj;
                try {
                    if (localJSONObject == null) {
                        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo), android.widget.Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A Result of -1 calls login instead of reading the balance.
                    if (localJSONObject.getInt("Result") == -1) {
                        this.activity.login();
                        return;
                    }
                    String str = localJSONObject.getJSONObject("Data").getString("Balance");
                    // The balance shows only when the AdManager setting EnableCPABalance is "1" in
                    // any letter case; otherwise the title stays hidden, as loadData left it.
                    if ("1".equalsIgnoreCase(new AdManager(this.activity).getSetting("EnableCPABalance"))) {
                        this.activity.titleView.setText(this.activity.getResources().getString(R.string.qidian_bi_maohao) + str);
                        this.activity.titleView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception localException) {
                    // A missing Result, Data or Balance key ends here and leaves the title hidden.
                    localException.printStackTrace();
                }
        }
    }
}
