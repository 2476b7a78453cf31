/*
 * Stand-in for the outside TTS plugin's service (com.quararex.tts.service.TtsService): a plain
 * engine with no audio. It takes each task's text, keeps what it was given, and reports its status
 * back to the asking package the way the plugin does: a "started" broadcast when a text begins
 * and a "stopped" one when it has been read.
 */
package com.quararex.tts.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TtsService extends Service {

    /** The texts handed to the engine, in order. */
    public final List<String> spoken = Collections.synchronizedList(new ArrayList<String>());
    /** The packages that asked the engine to stop. */
    public final List<String> stopped = Collections.synchronizedList(new ArrayList<String>());
    private long nextId;

    private final ITtsService.Stub binder = new ITtsService.Stub() {
        @Override
        public void speak(TtsTask task) {
            if (task == null || task.text == null) {
                report(task == null ? null : task.packageName, TtsBroadcasts.TYPE_ERROR, nextId++);
                return;
            }
            long id = nextId++;
            spoken.add(task.text);
            report(task.packageName, TtsBroadcasts.TYPE_STARTED, id);
            report(task.packageName, TtsBroadcasts.TYPE_STOPPED, id);
        }

        @Override
        public void stop(String packageName) {
            stopped.add(packageName);
        }
    };

    private void report(String packageName, String type, long id) {
        if (packageName == null) return;
        Intent status = new Intent(packageName);
        status.putExtra("type", type);
        status.putExtra("id", id);
        sendBroadcast(status);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
