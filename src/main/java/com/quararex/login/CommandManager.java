/*
 * Broadcasts a status request once a second and waits for another app's reply. start registers the
 * reply receiver and schedules StatusTimerTask. That task is expected to ask isSendBroadcast
 * before each broadcast. clearPending stops the asking, either when a reply arrives or after ten
 * tries.
 */
package com.quararex.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Timer;

/**
 * Asks the other apps that carry this sign-in library whether one of them holds a signed-in
 * account to share: sends "woa_app_status" each second (StatusTimerTask) until one answers with
 * "woa_app_command" (CommandReceiver: key_command 1 account name, 3 password, 5 session token),
 * or for at most ten tries.
 */
public final class CommandManager {
    public static final String REPLY_ACTION = "woa_app_command";
    private final Context context;
    private Timer timer;
    private boolean sendBroadcast;
    private int sent;
    /**
     * Stays -1 until onCommand records a reply.
     */
    private int command = -1;
    private String data;

    public CommandManager(Context context) {
        // The application context keeps the registered receiver and the timer from holding on to
        // an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Starts asking; the receiver unregisters itself on the first answer. */
    public final void start() {
        context.registerReceiver(new CommandReceiver(this, this), new IntentFilter(REPLY_ACTION));
        sendBroadcast = true;
        // A daemon timer does not keep the process alive on its own.
        timer = new Timer(true);
        // The first run starts at once, then runs every 1000 ms.
        timer.schedule(new StatusTimerTask(this), 0L, 1000L);
    }

    /** The answer that came: the command and its data. */
    final void onCommand(int command, String data) {
        this.command = command;
        this.data = data;
    }

    /** An answer came: no more asking. */
    static void clearPending(CommandManager manager) {
        manager.sendBroadcast = false;
        if (manager.timer != null) manager.timer.cancel();
    }

    /** Whether to ask again; after ten tries it stops by itself. */
    static boolean isSendBroadcast(CommandManager manager) {
        // sent is compared before it is incremented: the first ten calls return true, and the
        // eleventh (sent 10) cancels the timer and returns false.
        if (manager.sendBroadcast && manager.sent++ >= 10) clearPending(manager);
        return manager.sendBroadcast;
    }

    static int getSendBroadcast(CommandManager manager) {
        return manager.sent;
    }

    static Context getContext(CommandManager manager) {
        return manager.context;
    }

    static int getCommand(CommandManager manager) {
        return manager.command;
    }
}
