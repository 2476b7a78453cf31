/*
 * Turns the TTS plugin's broadcasts, registered in TtsManager.start, into UI callbacks and updates
 * to the manager's playing flag. A finished broadcast stops the service, reports a message and
 * calls onStart. A full SD card only reports a message. Any other action is read as a playback
 * state from the "type" extra.
 */
package com.jaltelio.QDReader.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.jaltelio.QDReader_C90.R;
import com.quararex.tts.service.ITtsService;
import com.quararex.tts.service.TtsBroadcasts;

final class TtsStatusReceiver extends BroadcastReceiver {
    final TtsManager manager;
    
    TtsStatusReceiver(TtsManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions are compared ignoring case.
        if (action.equalsIgnoreCase(TtsBroadcasts.ACTION_FINISHED)) {
            if (TtsManager.getService(manager) != null) {
                ITtsService service = TtsManager.getService(manager);

                try {
                    // The service session for this app is stopped before the UI is told that
                    // reading finished.
                    service.stop("com.jaltelio.QDReader");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            String message = TtsManager.getStringFor(manager, R.string.yuyinbao_wanchegn_langdu);
            TtsUiCallback callback = manager.uiCallback;
            callback.onError(message);
            // The UI then gets onStart, the same callback start() gives once the service is bound.
            manager.uiCallback.onStart();
        } else {
            String otherAction = intent.getAction();
            if (otherAction.equalsIgnoreCase(TtsBroadcasts.ACTION_SDCARD_FULL)) {
                String message = TtsManager.getStringFor(manager, R.string.yuyinbao_shibai_sdcard_buzu);
                TtsUiCallback callback = manager.uiCallback;
                callback.onError(message);
            } else {
                // playback state reported by the TTS service
                Bundle extras = intent.getExtras();
                String type = extras.getString("type");
                
                extras.getLong("id");
                // Only STOPPED leads to onComplete; PAUSED and ERROR just clear playing, and
                // unknown types change nothing.
                if (type.equals(TtsBroadcasts.TYPE_PAUSED)) {
                    manager.playing = false;
                } else if (type.equals(TtsBroadcasts.TYPE_STARTED)) {
                    manager.playing = true;
                } else if (type.equals(TtsBroadcasts.TYPE_STOPPED)) {
                    manager.playing = false;
                    TtsUiCallback callback = manager.uiCallback;
                    callback.onComplete();
                } else {
                    if (type.equals(TtsBroadcasts.TYPE_ERROR)) {
                        manager.playing = false;
                    }
                }
            }

        }
    }
}
