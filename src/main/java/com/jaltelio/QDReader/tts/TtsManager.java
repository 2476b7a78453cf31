/*
 * Drives text-to-speech through a separate plugin service reached over ITtsService. Callers run
 * start() first: it checks the plugin with checkNeedUpdate(), registers TtsStatusReceiver once,
 * and starts and binds the service. The service field stays null until setService supplies a
 * binder, so speak() and stopSpeaking() only reach the plugin after that. Every status text goes
 * out through uiCallback.onError, including texts that are not errors. The receiver keeps the
 * shared playing flag current, and release() undoes the registration and the binding.
 */
package com.jaltelio.QDReader.tts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.model.PluginUpdate;
import com.jaltelio.QDReader.model.PluginUpdateHelper;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;
import com.quararex.tts.service.ITtsService;
import com.quararex.tts.service.TtsBroadcasts;
import com.quararex.tts.service.TtsTask;

import java.util.List;

public final class TtsManager {

    /**
     * Used only as the context for the plugin dialog.
     */
    Activity activity;

    BaseApplication application;

    /**
     * Written by TtsStatusReceiver from broadcast types; stopSpeaking reads it to decide whether
     * to announce that reading has ended.
     */
    public boolean playing = false;

    ServiceConnection connection = new TtsServiceConnection(this);

    private BroadcastReceiver receiver = new TtsStatusReceiver(this);

    /**
     * Guards registerReceiver in start and unregisterReceiver in release, so neither runs twice
     * for the same receiver.
     */
    boolean receiverRegistered = false;

    /**
     * Null until setService supplies a binder; each path checks it before calling the remote
     * service, and release sets it back to null.
     */
    private com.quararex.tts.service.ITtsService service;

    TtsUiCallback uiCallback;

    public TtsManager(Activity activity, TtsUiCallback uiCallback) {
        service = null;

        this.application = (BaseApplication) activity.getApplication();
        this.activity = activity;
        this.uiCallback = uiCallback;
    }

    /**
     * These static accessors let the receiver and other classes in this package reach the private
     * service field and string lookup.
     */
    static ITtsService getService(TtsManager manager) {
        return manager.service;
    }

    static void setService(TtsManager manager, ITtsService service) {
        manager.service = service;
    }

    static String getStringFor(TtsManager manager, int id) {
        return manager.getStringRes(id);
    }

    private String getStringRes(int id) {
        return application.getString(id);
    }

    /**
     * The update flag chooses between the update text and the first-install text; the same URL
     * goes to the download button, and cancelling goes to DownloadCancelListener.
     */
    private void showUpdateDialog(boolean update, String apkUrl) {
        CustomAlertDialog dialog = new CustomAlertDialog(activity);

        String titleStr = application.getResources().getString(R.string.yuyinlangdu);
        dialog.setTitle(titleStr);

        String desc = update ? application.getResources().getString(R.string.xuyaogengxinyuyinkuozhanbao)
                : application.getResources().getString(R.string.yuyinlangdugongnengxuyao);
        dialog.setDesc(desc);

        DialogInterface.OnClickListener ok = new DownloadClickListener(this, apkUrl);
        dialog.setPositiveButton(application.getResources().getString(R.string.xiazai), ok);

        DialogInterface.OnClickListener cancel = new DownloadCancelListener(this, update);
        dialog.setNegativeButton(application.getResources().getString(R.string.quxiao), cancel);

        dialog.show();
    }

    /**
     * Returns true only when the plugin package is installed and no newer version is listed; both
     * false paths show the dialog instead. Example: listed versionCode 5 and installed 4 with
     * network up gives 5 > 4, so the update dialog appears and false is returned.
     */
    public final boolean checkNeedUpdate() {
        boolean result = false;

        BaseApplication application = this.application;

        PackageInfo packageInfo = PluginUpdateHelper.getPackageInfoSafe(application, "com.quararex.tts.service", 4);

        if (packageInfo != null) {
            List<PluginUpdate> pluginUpdates = PluginUpdateHelper.loadPluginUpdates(application);

            PluginUpdate pluginUpdate = null;

            // The first entry whose package name matches, ignoring case, is used.
            for (PluginUpdate chapterInfo : pluginUpdates) {
                if (chapterInfo.packageName.equalsIgnoreCase("com.quararex.tts.service")) {
                    pluginUpdate = chapterInfo;
                    break;
                }
            }

            if (pluginUpdate != null) {
                boolean needUpdate = false;

                // If the package does not resolve or there is no network, needUpdate stays false
                // and start goes ahead with the installed plugin.
                if (PluginUpdateHelper.getPackageInfoSafe(application, pluginUpdate.packageName, pluginUpdate.sortOrder) != null
                        && HttpHelper.isNetworkAvailable(application)) {
                    // installed version of the plugin, -1 when it is not installed
                    int installedVersion = -1;
                    // If the package is not among the installed packages, installedVersion stays
                    // -1, so any listed version counts as newer.
                    List<PackageInfo> installedPackages = application.getPackageManager().getInstalledPackages(0);
                    for (PackageInfo info : installedPackages) {
                        if (info.packageName.equals(pluginUpdate.packageName)) {
                            installedVersion = info.versionCode;
                            break;
                        }
                    }
                    needUpdate = pluginUpdate.versionCode > installedVersion;
                }

                if (needUpdate) {
                    showUpdateDialog(true, pluginUpdate.apkUrl);
                    return result;
                }
            }

            // Also reached when no entry in the update list names the plugin.
            return true;
        } else {
            String apkUrl = "http://downloads.example/apk/ttsplugin.apk";
            showUpdateDialog(false, apkUrl);
            return result;
        }
    }

    /**
     * stopSpeaking runs first, while service is still set, so the stop request reaches the plugin
     * before the unbind.
     */
    public final void release() {

        stopSpeaking();

        if (receiverRegistered) {
            application.unregisterReceiver(receiver);
            receiverRegistered = false;
        }

        ITtsService service = this.service;

        if (service != null) {
            application.unbindService(connection);
            this.service = null;
        }
    }

    public final void speak(String text) {
        TtsTask task = new TtsTask();
        task.text = text;
        task.packageName = "com.jaltelio.QDReader";
        ITtsService currentService = service;
        // If there is no service or the call throws RemoteException, control falls through to the
        // message below and nothing is spoken.
        if (currentService != null) {
            ITtsService ttsService = service;

            try {
                ttsService.speak(task);
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        String message = getStringRes(R.string.zengzaijiazai_qingshaohou);
        TtsUiCallback callback = uiCallback;
        callback.onError(message);
    }

    /**
     * When checkNeedUpdate returns false, nothing is registered or bound; the dialog it showed
     * takes over.
     */
    public final void start() {
        boolean update = this.checkNeedUpdate();
        
        if (update) {
            if (!receiverRegistered) {
                // The first action is the app's package name; TtsStatusReceiver treats any action
                // other than the two added below as a playback-state broadcast read from the
                // extras.
                IntentFilter filter = new IntentFilter("com.jaltelio.QDReader");
                filter.addAction(TtsBroadcasts.ACTION_FINISHED);
                filter.addAction(TtsBroadcasts.ACTION_SDCARD_FULL);
                BaseApplication application = this.application;
                BroadcastReceiver broadcastReceiver = receiver;
                application.registerReceiver(broadcastReceiver, filter);
                this.receiverRegistered = true;
            }

            ITtsService currentService = service;
            if (currentService == null) {
                // The service is started and then bound with flag 1 (BIND_AUTO_CREATE). It is not
                // usable yet, so a wait message goes to onError instead of onStart.
                application.startService(new Intent("com.quararex.tts.service.TtsService").setPackage("com.quararex.tts.service"));
                application.bindService(new Intent("com.quararex.tts.service.TtsService").setPackage("com.quararex.tts.service"), connection, 1);
                String message = getStringRes(R.string.zhunbei_langdu_shaohou);
                uiCallback.onError(message);
            } else {
                // The service is already bound, so the caller may speak right away.
                uiCallback.onStart();
            }
        }

    }

    public final void stopSpeaking() {
        ITtsService currentService = service;

        if (currentService != null) {
            boolean wasPlaying = playing;

            try {
                // The end of reading is announced only if the last state seen was playing.
                if (wasPlaying) {
                    String message = this.getStringRes(R.string.langdu_jiesu);

                    TtsUiCallback callback = uiCallback;

                    callback.onError(message);
                }

                // The stop request is keyed by the app package name, the same value speak puts in
                // TtsTask.packageName.
                service.stop("com.jaltelio.QDReader");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }
}
