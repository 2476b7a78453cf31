/*
 * Stand-in for the outside TTS plugin's service (com.quararex.tts.service.TtsService): a plain
 * engine with no audio. It takes each task's text, keeps what it was given, and reports its status
 * back to the asking package the way the plugin does: a "started" broadcast when a text begins
 * and a "stopped" one when it has been read (at a reading pace, MS_PER_CHAR a character); told to
 * stop, it drops the package's text and reports "paused", which ends playing without asking for
 * the next text.
 */
package com.quararex.tts.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TtsService extends Service {

    /** The texts handed to the engine, in order. */
    public final List<String> spoken = Collections.synchronizedList(new ArrayList<String>());
    /** The packages that asked the engine to stop. */
    public final List<String> stopped = Collections.synchronizedList(new ArrayList<String>());
    private long nextId;
    /** How long the engine takes to read one character of a text. */
    static final long MS_PER_CHAR = 20;
    private final Handler reading = new Handler(Looper.getMainLooper());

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
            reading.postDelayed(() -> report(task.packageName, TtsBroadcasts.TYPE_STOPPED, id), task.packageName,
                    MS_PER_CHAR * task.text.length());
        }

        @Override
        public void stop(String packageName) {
            stopped.add(packageName);
            reading.removeCallbacksAndMessages(packageName);
            report(packageName, TtsBroadcasts.TYPE_PAUSED, nextId);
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
