/*
 * Stand-in for the outside TTS plugin's (com.quararex.tts.service) broadcast names: the actions
 * it sends and the "type" values of its status broadcasts.
 */
package com.quararex.tts.service;

public final class TtsBroadcasts {
    public static final String ACTION_FINISHED = "com.quararex.tts.service.ACTION_FINISHED";
    public static final String ACTION_SDCARD_FULL = "com.quararex.tts.service.ACTION_SDCARD_FULL";

    public static final String TYPE_STARTED = "started";
    public static final String TYPE_PAUSED = "paused";
    public static final String TYPE_STOPPED = "stopped";
    public static final String TYPE_ERROR = "error";

    private TtsBroadcasts() {
    }
}
