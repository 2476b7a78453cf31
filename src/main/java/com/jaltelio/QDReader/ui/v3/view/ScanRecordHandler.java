/*
 * Receives the loaded scan record reply on the handler's thread, stores its Data array in the
 * owner and refreshes the list. It shows a network toast when the reply is null or unreadable.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class ScanRecordHandler extends Handler {
    ScanRecordHandler(ScanRecordView scanRecordView) {
        this.owner = scanRecordView;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                JSONObject result = (JSONObject) message.obj;
                try {
                    if (result == null) {
                        Toast.makeText(owner.activity, ScanRecordView.getActivityString(owner, R.string.lianwangshibai_jianchawangluo), 0).show();
                    } else {
                        // A nonzero Result or absent Data keeps the previous array, yet the list
                        // is still refreshed; a missing Result throws and leads to the long toast.
                        if (result.getInt("Result") == 0 && result.has("Data")) {
                            owner.recordArray = result.getJSONArray("Data");
                        }
                        owner.refreshList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(owner.activity, ScanRecordView.getActivityString(owner, R.string.lianwangshibai_jianchawangluo), 1).show();
                }
                break;
            default:
                break;
        }
    }

    final ScanRecordView owner;
}
