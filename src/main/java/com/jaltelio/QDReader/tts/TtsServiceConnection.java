/*
 * Bridges the Android service binding to TtsManager. On connect the binder is wrapped as
 * ITtsService and stored; on disconnect the reference is cleared and playing is set to false.
 */
package com.jaltelio.QDReader.tts;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quararex.tts.service.ITtsService;

/**
 * Keeps the bound TTS service in the manager; once it is connected the reading screen is told the
 * engine is ready.
 */
final class TtsServiceConnection implements ServiceConnection {
    final TtsManager manager;

    TtsServiceConnection(TtsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        TtsManager.setService(manager, ITtsService.Stub.asInterface(binder));
        // uiCallback is read at connect time, so it must already be set when the binding completes
        // for onStart to be delivered.
        if (manager.uiCallback != null) {
            manager.uiCallback.onStart();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        TtsManager.setService(manager, null);
        manager.playing = false;
    }
}
