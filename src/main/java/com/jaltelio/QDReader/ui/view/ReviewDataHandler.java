/*
 * Receives load results for an InteractionVoteView on this handler's thread. A message with what 0
 * carries a JSONObject. When its "Result" is 0, the "Data" array is stored in the owner's
 * pendingJson and the list is refreshed. Otherwise a long toast shows a load-failure string.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class ReviewDataHandler extends Handler {
    final InteractionVoteView owner;

    ReviewDataHandler(InteractionVoteView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                JSONObject json = (JSONObject) msg.obj;
                try {
                    if (json != null && json.getInt("Result") == 0) {
                        owner.pendingJson = json.optJSONArray("Data");
                        InteractionVoteView.refreshList(owner);
                    } else {
                        Toast.makeText(
                                owner.activity,
                                InteractionVoteView.getStringById(owner, R.string.jiazai_shibai_jianchawangluo),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A null, missing or non-integer "Result" lands on the same toast as a
                    // non-zero result; for the last two, getInt throws first.
                    e.printStackTrace();
                    Toast.makeText(owner.activity,
                            InteractionVoteView.getStringById(owner, R.string.jiazai_shibai_jianchawangluo),
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
