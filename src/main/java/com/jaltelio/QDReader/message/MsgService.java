/*
 * Runs a long-lived Android service that keeps a message channel alive and answers MsgRepository
 * calls by forwarding them to whichever backend messageApi currently points at, a MessagePoller by
 * default. Mode changes become integer events on modeQueue (1 opens, 0 closes), which EventLoop
 * drains by blocking on the queue. The open event restarts the poller and re-sends the notice
 * request. The close event arms a repeating two-minute watchdog alarm. AlarmManager alarms deliver
 * ACTION_* intents back to onStart, which pings or reopens the socket client using a growing
 * reopen delay capped at ten minutes, and static accessors let package classes read and change the
 * private state.
 */
package com.jaltelio.QDReader.message;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Random;

public class MsgService extends Service implements MsgRepository {

    /**
     * Watchdog period in milliseconds: 2 × 60 × 1000 = 120000 ms, used by restartAlarms both as
     * the first delay and as the repeat interval.
     */
    private static final int CHECK_ACTIVE_INTERVAL = 2 * 60 * 1000;

    /**
     * Backoff bounds for reopenConnection, in milliseconds: the first delay is 10000 plus up to
     * 9999 random, and each later attempt adds 120000.
     */
    private static final int MIN_DELAY_TIME = 10 * 1000;
    private static final int DELAY_ADD_TIME = 2 * 60 * 1000;

    /**
     * Cap of 600000 ms that reopenDelay is clamped to.
     */
    private static final int MAX_DELAY_TIME = 10 * 60 * 1000;

    /**
     * Action strings that onStart dispatches on; because PendingIntent equality compares the
     * action, each string also names one alarm slot in setAlarm and cancelAlarm.
     */
    public static final String ACTION_REOPEN_CONNECTION = "com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION";

    public static final String ACTION_WATCHING_DOG = "com.jaltelio.QDReader.message.ACTION_WATCHING_DOG";

    public static final String ACTION_CHANGE_MODE_LOOP = "com.jaltelio.QDReader.message.ACTION_CHANGE_MODE_LOOP";
    public static final String ACTION_CHANGE_MODE_SOCKET = "com.jaltelio.QDReader.message.ACTION_CHANGE_MODE_SOCKET";

    /**
     * Current backoff in milliseconds; 0 means the next reopen uses the short randomized first
     * delay.
     */
    private long reopenDelay = 0;
    /**
     * When true, open events restart the poller and drop the socket client;
     * ACTION_CHANGE_MODE_SOCKET sets it to true and ACTION_CHANGE_MODE_LOOP sets it to false.
     */
    private boolean loopMode = true;

    /**
     * running is true between onCreate and onDestroy and, together with reopenAllowed, decides
     * whether reopenConnection arms an alarm.
     */
    private boolean running = false;
    private boolean reopenAllowed = true;

    /**
     * Carries events 1 (open) and 0 (close) from openConnection and closeConnection to the thread
     * blocked in blockingRemove, in the order they were added.
     */
    private EventQueue modeQueue = new EventQueue();

    private ConnectivityManager connectivityManager;
    private NetworkState networkState;

    private AlarmManager alarmManager;
    private Random random;

    private BaseApplication app;

    private MsgSocketClient watchdog;
    /**
     * connection is the poller; messageApi is the backend every repository call forwards to, set
     * to the poller here and replaceable through setMessageApi.
     */
    private MessagePoller connection;

    private MsgRepository messageApi;

    private Handler getHandler = new MsgHandler(MsgService.this);

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("msg service onCreate");
        app = (BaseApplication) getApplicationContext();
        running = true;
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkState = new NetworkState(connectivityManager
                .getActiveNetworkInfo());
        random = new Random();
        connection = new MessagePoller(this);
        messageApi = connection;
        updateMode();
        registerNotifyTask();

        Thread t = new Thread(new ConnectionRunnable(this));
        t.start();

        // One receiver handles screen on/off, login-complete and connectivity changes; onDestroy
        // unregisters it.
        IntentFilter iFilter = new IntentFilter();

        iFilter.addAction("android.intent.action.SCREEN_ON");
        iFilter.addAction("android.intent.action.SCREEN_OFF");
        iFilter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
        iFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        registerReceiver(screenReceiver, iFilter);
    }

    private void registerNotifyTask()
    {
        Handler notifyHandler = new MsgNotifyTask(this);
        // Each call issues a new request with a fresh MsgNotifyTask as its handler, both from
        // onCreate and from every open event.
        HttpHelper.request(ApiUrls.ADD_BOOK_UPDATE_NOTICE_URL, notifyHandler);//监听Notify的服务端
    }

    private class EventLoop extends Object implements Runnable {
        @Override
        public void run() {

            while (true) {
                int newMode = modeQueue.blockingRemove();
                handleEvent(newMode);
            }
        }

        /**
         * Event 1 acts only in loop mode: it drops the socket client, restarts the poller, makes
         * the poller the backend again and resets backoff. With no network, reopenConnection just
         * zeroes the delay and returns; otherwise any pending reopen alarm is cancelled. Event 0
         * switches to watchdog alarms, and any other value throws out of run.
         */
        private void handleEvent(int newMode) {
            switch (newMode) {
                case 1:
                    if (loopMode) {
                        if (watchdog != null) {
                            watchdog.close();
                            watchdog = null;
                        }

                        connection.start();
                        registerNotifyTask();
                        messageApi = connection;

                        reopenDelay = 0;

                        if (!networkState.isAvailable()) {
                            reopenConnection();
                            break;
                        }

                        cancelAlarm(ACTION_REOPEN_CONNECTION);
                    }
                    break;
                case 0:
                    restartAlarms();
                    break;
                default:
                    throw new IllegalArgumentException("Unknown message mode: "
                            + newMode);
            }
        }
    }

    /**
     * Clears any pending reopen and watchdog alarms, then arms the watchdog to fire 120000 ms from
     * now and every 120000 ms after.
     */
    private void restartAlarms() {
        cancelAlarm(ACTION_REOPEN_CONNECTION);
        cancelAlarm(ACTION_WATCHING_DOG);
        setAlarm(ACTION_WATCHING_DOG, System.currentTimeMillis()
                + CHECK_ACTIVE_INTERVAL, CHECK_ACTIVE_INTERVAL);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
        Logger.log("msg service onDestroy");
        running = false;
        stopWatching();
        startService(new Intent(this, MsgService.class));
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        if (intent != null) {
            String action = intent.getAction();
            Logger.log("onStart:" + action);

            if (ACTION_CHANGE_MODE_SOCKET.equals(action)) {
                if (!loopMode) {
                    stopWatching();
                    loopMode = true;
                    updateMode();
                }
            } else if (ACTION_CHANGE_MODE_LOOP.equals(action)) {
                if (loopMode) {
                    stopWatching();
                    loopMode = false;
                    updateMode();
                }
            } else if (ACTION_WATCHING_DOG.equals(action)) {
                // Backoff restarts from zero here, so a reopen from this path always waits
                // 10000–19999 ms. The client is reopened if it is missing or has been silent for
                // at least 21 × 60 × 1000 = 1260000 ms; otherwise it is pinged.
                reopenDelay = 0;
                if (watchdog != null) {
                    long currentTime = System.currentTimeMillis();
                    long active = currentTime - watchdog.lastActiveTime;
                    Logger.log("ACTION_WATCHING_DOG:currentTime:" + currentTime + "  period:" + active);
                    if (active >= 21*60*1000) {
                        reopenConnection();
                    } else {
                        watchdog.sendPing();
                    }
                } else {
                    reopenConnection();
                }
            } else if (ACTION_REOPEN_CONNECTION.equals(action)) {
                // Fired after the backoff delay; queues an open event rather than opening on this
                // thread.
                openConnection();
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MsgBinder(this);
    }

    /**
     * In loop mode, opening is left to the event thread; otherwise the poller is started here and
     * made the backend directly.
     */
    private void updateMode() {
        if (loopMode) {
            openConnection();
        } else {
            connection.start();
            messageApi = connection;
        }
    }

    /**
     * The close event is handled later on the event thread, while the alarm cancels and the poller
     * stop take effect immediately.
     */
    private void stopWatching() {
        closeConnection();
        cancelAlarm(ACTION_WATCHING_DOG);
        cancelAlarm(ACTION_REOPEN_CONNECTION);
        if (connection != null) {
            connection.stop();
        }
    }

    public final void openConnection() {
        Logger.log("MsgService:openConnection");
        modeQueue.add(1);
    }

    final void closeConnection() {
        Logger.log("MsgService:closeConnection");
        modeQueue.add(0);
    }

    /**
     * With no network the delay resets to 0 and nothing is scheduled. Otherwise the first call
     * picks 10000–19999 ms, and each later call adds 120000, capped at 600000. For example: 15000,
     * 135000, 255000, 375000, 495000, then 600000 instead of 615000. Both alarms are cancelled, so
     * no watchdog runs while a reopen is pending.
     */
    public final void reopenConnection() {
        Logger.log("reopenConnection");

        if (!networkState.isAvailable()) {
            reopenDelay = 0;
            return;
        }

        if (reopenDelay == 0)
            reopenDelay = MIN_DELAY_TIME + (long) (random.nextDouble() * 10000);
        else
            reopenDelay = reopenDelay + DELAY_ADD_TIME;

        if (reopenDelay > MAX_DELAY_TIME) // 10 minutes
            reopenDelay = MAX_DELAY_TIME;

        cancelAlarm(ACTION_REOPEN_CONNECTION);
        cancelAlarm(ACTION_WATCHING_DOG);

        if (reopenAllowed && running && networkState.isAvailable())
            setAlarm(ACTION_REOPEN_CONNECTION,
                    System.currentTimeMillis() + reopenDelay, 0);
    }

    /**
     * Request code 0 and the action are the only varying parts of the PendingIntent, so
     * cancelAlarm with the same action matches it, and a new alarm for an action replaces the
     * previous one.
     */
    private void setAlarm(String action, long when, long repeat) {
        if (this == null)
            return;
        Logger.log("initAlarmCommon:action:"+action+"  delay:" +  (System.currentTimeMillis() - when) +"   repeat:"+repeat);
        Intent intent = new Intent(this, MsgService.class);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
                0);

        // RTC counts in wall-clock time and does not wake the device.
        alarmManager.setRepeating(AlarmManager.RTC, when, repeat,
                pendingIntent);
    }

    /**
     * Rebuilds the same PendingIntent that setAlarm uses for this action; cancelling an action
     * with no alarm set has no effect.
     */
    public final void cancelAlarm(String action) {
        if (this == null)
            return;
        Logger.log("cancelAlarmCommon:action:"+action);
        Intent intent = new Intent(this, MsgService.class);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
                0);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public final long insertMsg(MessageItem msg) {
        return messageApi.insertMsg(msg);
    }

    @Override
    public final void saveMsg(MessageItem msg) {
        messageApi.saveMsg(msg);
    }

    @Override
    public final void updateSender(MsgSender sender) {
        messageApi.updateSender(sender);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public final ArrayList getMsgs(long senderId, long minId, long maxId, int limit) {
        return messageApi.getMsgs(senderId, minId, maxId, limit);
    }

    @Override
    public final ArrayList getMsgsPaged(Long senderId, long page, long pageSize) {
        return messageApi.getMsgsPaged(senderId, page, pageSize);
    }

    @Override
    public final ArrayList getSenders(long receiver) {
        return messageApi.getSenders(receiver);
    }

    @Override
    public final void markRead(long sender, long receiver) {
        messageApi.markRead(sender, receiver);
    }

    @Override
    public final void removeSender(long senderId) {
        messageApi.removeSender(senderId);
    }

    @Override
    public final void requestSync(BaseActivity baseActivity, Handler handler,int loadMode,MessageItem msg){
        messageApi.requestSync(baseActivity,handler,loadMode,msg);
    }

    /**
     * Package-level accessors that give other classes in this package read and write access to the
     * service's private state.
     */
    static boolean isLoopMode(MsgService s) { return s.loopMode; }
    static MsgService getConnection(MsgService s) { return s; }
    static ConnectivityManager getConnectivityManager(MsgService s) { return s.connectivityManager; }
    static NetworkState getNetworkState(MsgService s) { return s.networkState; }
    static void resetReopenDelay(MsgService s) { s.reopenDelay = 0; }
    static void setMessageApi(MsgService s, MsgRepository api) { s.messageApi = api; }
    static void closeConnectionFor(MsgService s) { s.closeConnection(); }
    static void registerListener(MsgService s) { s.registerNotifyTask(); }
    static EventQueue getModeQueue(MsgService s) { return s.modeQueue; }
    static MsgSocketClient getWatchdog(MsgService s) { return s.watchdog; }
    static void setWatchdog(MsgService s, MsgSocketClient client) { s.watchdog = client; }
    static void startWatching(MsgService s) { s.restartAlarms(); }
    static Handler getHandler(MsgService s) { return s.getHandler; }
    static BaseApplication getApp(MsgService s) { return s.app; }

    /**
     * Declared last, but initialized when the service object is constructed, before onCreate
     * registers it.
     */
    private final BroadcastReceiver screenReceiver = new MsgServiceReceiver(this);

}
