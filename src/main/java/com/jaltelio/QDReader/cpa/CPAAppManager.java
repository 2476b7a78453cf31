/*
 * Drives a pay-per-action app offer for its CPAActivity, from download through install to first
 * launch. setupApp does one of three things: it launches the package if it is installed, hands an
 * already downloaded APK to the system installer, or starts CPAService to download it. installApk
 * and launchApp record a pendingTask with a start time; onResume relaunches that task, and
 * finishInstall later checks whether more than ten seconds passed before running CPAOpenRunnable.
 * Each stage (download, install, open) is reported through loadOfferList, which attaches a signed
 * session value from getSessionId. installState and pendingTask are mutable state shared by these
 * methods.
 */
package com.jaltelio.QDReader.cpa;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CPAAppManager {
    private NotificationManager notificationManager;
    private Handler handler;
    /**
     * Set to 105 when the installer is opened and to 104 when the target app is launched; onResume
     * and finishInstall reset it to 0.
     */
    public int installState;
    CPAActivity activity;
    
    /**
     * The install or launch being tracked. installApk and launchApp replace it, and finishInstall
     * consumes and clears it; it is null when nothing is pending.
     */
    CPATask pendingTask;

    public CPAAppManager(CPAActivity cpaActivity) {
        // The handler is built around this manager, so results it receives can reach back to this
        // instance.
        handler = new CpaResultHandler(this);
        this.activity = cpaActivity;
    }

    /**
     * Package-level static accessor for the handler field; the manager is passed in explicitly.
     */
    static Handler getHandler(CPAAppManager cpaAppManager) {
        return cpaAppManager.handler;
    }

    public final boolean isPackageInstalled(String packageName) {
        PackageManager localPackageManager = activity.getPackageManager();
        PackageInfo localPackageInfo;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, so the catch
            // branch is the "not installed" result.
            localPackageInfo = localPackageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localPackageInfo = null;
        }

        return localPackageInfo != null;
    }

    /**
     * 安装应用
     * 
     * @param url
     *            下载地址
     * @param packageName
     *            应用包名
     * @param appName
     *            应用名称
     * @param signature
     *            标识
     */
    public final void setupApp(String url, final String packageName, String appName, String signature) {
        activity.app.getDataHelper();
        // Checks /sdcard first and /mnt/sdcard second. If neither exists and is writable, a toast
        // is shown, but the method does not return and carries on.
        File sdcard = new File("/sdcard");
        boolean isSdcardExist = false;
        if (sdcard.exists() && sdcard.canWrite())
            isSdcardExist = true;
        if (!isSdcardExist) {
            sdcard = new File("/mnt/sdcard");
            if (sdcard.exists() && sdcard.canWrite())
                isSdcardExist = true;
        }
        if (!isSdcardExist) {
            activity.toaster.show(activity, activity.getString(R.string.weijiancedao_sdka_wufashiyong), Toast.LENGTH_SHORT);
        }
        // An installed package is launched directly, with no download or install.
        if (isPackageInstalled(packageName)) {
            launchApp(packageName, signature);
        } else {
            File file = getApkFile(packageName);
            // getApkFile returns null when the package name would resolve outside the download
            // directory; in that case nothing is done.
            if (file == null) {
                return;
            }
            if (file.exists()) {
                // 文件已经下载
                installApk(packageName, signature);
            } else {// 开始下载任务
                Logger.log("setupApp 3");
                // CPAService receives the same four extras that installFromIntent later reads back
                // as packageName and signature.
                Intent startIntent = new Intent(activity, CPAService.class);
                startIntent.putExtra("url", url);
                startIntent.putExtra("packageName", packageName);
                startIntent.putExtra("appName", appName);
                startIntent.putExtra("signature", signature);
                activity.startService(startIntent);
                loadOfferList("app_download", "CPADownload", packageName);

                // Also posts the package name to ApiUrls.downloadUrl; the response is not used.
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("packageName", packageName));
                String url2 = ApiUrls.downloadUrl;
                Logger.log("请求的Url:" + url2+"?packageName="+packageName);
                HttpHelper.post(activity, url2, params);
            }
        }
    }

    /**
     * 安装应用
     */
    public final void installFromIntent(Intent intent) {
        String packageName = intent.getStringExtra("packageName");
        String signature = intent.getStringExtra("signature");
        installApk(packageName, signature);
    }

    private void installApk(final String packageName, String signature) {
        // 跳转到安装界面
        File file = getApkFile(packageName);
        if (file == null) {
            return;
        }
        Logger.log("安装路径:" + file.getAbsolutePath());
        Intent installIntent = new Intent();
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction("android.intent.action.VIEW");
        // The file URI combined with the APK MIME type sends this VIEW intent to the system
        // package installer.
        installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

        // pendingTask is set before startActivity. That way onResume, which runs when the user
        // returns from the installer, finds it and launches the app.
        installState = 105;
        pendingTask = new CPATask();
        pendingTask.startTime = System.currentTimeMillis();
        pendingTask.packageName = packageName;
        pendingTask.signature = signature;
        pendingTask.status = 1;
        activity.startActivity(installIntent);

        loadOfferList("app_install", "CPAInstall", packageName);

        // 保存记录到数据库表CPAItem
        CPATask cpaTask = pendingTask;
        ContentValues initialValues = new ContentValues();
        initialValues.put("PackageName", cpaTask.packageName);
        initialValues.put("status", Integer.valueOf(cpaTask.status));
        AppDataCenter.dataCenter.getDbHelper().insert("CPAItem", initialValues);
    }

    private File getApkFile(String packageName) {
        String downloadPath = activity.app.getDataHelper().getDownloadDir();
        // downloadPath is concatenated directly, so it must end with a separator. For example,
        // "/x/dl/" with package "a.b" gives "/x/dl/a.b.apk".
        File file = new File(downloadPath + packageName + ".apk");
        try {
            // Compares the canonical parent of the target file with the canonical parent of a
            // plain ".apk" file in the download directory. A package name such as "../b" or "a/b"
            // gives a parent of "/x" or "/x/dl/a" instead of "/x/dl", so null is returned.
            File dir = new File(downloadPath + ".apk").getAbsoluteFile().getParentFile();
            File parent = file.getAbsoluteFile().getParentFile();
            if (dir == null || parent == null || !dir.getCanonicalFile().equals(parent.getCanonicalFile())) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    public final void onResume() {
        // When pendingTask is still set after returning from the installer, the app is launched;
        // if the package is still not installed, launchApp only logs.
        installState = 0;
        if (pendingTask != null) {
            launchApp(pendingTask.packageName, pendingTask.signature);
        }
    }

    private void launchApp(final String packageName, String signature) {
        try {
            // 获得package
            PackageManager pm2 = activity.getPackageManager();
            PackageInfo info2;
            // 获得app 信息
            info2 = pm2.getPackageInfo(packageName, 0);

            // 查找所有符合MAIN这个action的Activity,过滤条件为传入的包
            Intent resolveIntent2 = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent2.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent2.setPackage(info2.packageName);
            List<ResolveInfo> resolveinfoList2 = pm2.queryIntentActivities(resolveIntent2, 0);
            // Only the first launcher activity of the package is used. If there is none, nothing
            // is launched and pendingTask is left unchanged.
            ResolveInfo resolveinfo = resolveinfoList2.isEmpty() ? null : resolveinfoList2.iterator().next();
            if (resolveinfo != null) {
                // A fresh task replaces any pending install task, so the ten-second clock restarts
                // at launch time.
                pendingTask = new CPATask();
                pendingTask.startTime = System.currentTimeMillis();
                pendingTask.packageName = packageName;
                pendingTask.signature = signature;
                installState = 104;

                String packageName2 = resolveinfo.activityInfo.packageName;
                // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
                String className = resolveinfo.activityInfo.name;
                // 启动应用
                Intent intent = new Intent();
                intent.setClassName(packageName2, className);
                // FLAG_ACTIVITY_CLEAR_TOP clears activities above the target if it is already in
                // the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);

                loadOfferList("app_open", "CPAOpen", packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void finishInstall() {
        installState = 0;
        if (pendingTask != null) {
            CPATask cpaTask2 = pendingTask;
            // 距离启动超过10秒
            if (System.currentTimeMillis() - pendingTask.startTime > 10000L) {
                activity.runInBackground(new CPAOpenRunnable(this, cpaTask2));
            } else {
                activity.toaster.show(activity, activity.getString(R.string.qidongshijian_buzu_shimiao), Toast.LENGTH_SHORT);
            }
            pendingTask = null;
        }
    }

    static void showNotification(CPAAppManager cpaAppManager, String title, String content) {
        // Fetches the NotificationManager lazily on first use and caches it on the manager.
        if (cpaAppManager.notificationManager == null)
            cpaAppManager.notificationManager = (NotificationManager) cpaAppManager.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(android.R.drawable.stat_sys_warning, title, System.currentTimeMillis());
        notification.icon = R.drawable.icon;
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        Intent localIntent = new Intent(cpaAppManager.activity, CPAAppManager.class);
        PendingIntent localpendingIntent = PendingIntent.getActivity(cpaAppManager.activity, 0, localIntent, PendingIntent.FLAG_ONE_SHOT);
        notification.setLatestEventInfo(cpaAppManager.activity, title, content, localpendingIntent);
        // Every call uses id 9985, so each new notification replaces the previous one.
        cpaAppManager.notificationManager.notify(9985, notification);
    }

    /**
     * 生成sessionId
     */
    public final String getSessionId() {
        // Stays empty if UTF-8 encoding fails. Otherwise it becomes the encoded signature of
        // "deviceId|subscriberId|chapterId".
        String encodedString = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String imeiString = telephonyManager.getDeviceId();
            String imsiString = telephonyManager.getSubscriberId();

            // 拼接字符串
            StringBuffer stuff = new StringBuffer();
            // StringBuffer appends a null device or subscriber id as the text "null".
            stuff.append(imeiString);
            stuff.append("|");
            stuff.append(imsiString);
            stuff.append("|");
            // chapterId is added only when activity, app and userInfo are all present; otherwise
            // the string ends with a trailing "|".
            if (activity != null && activity.app != null && activity.app.userInfo != null)
                stuff.append(activity.app.userInfo.chapterId);

            // 签名的内容
            String sid_stuff = stuff.toString();
            // 签名的密钥
            String sessionId = "YOUR_SIGNING_KEY";

            // 签名
            byte[] encodedBytes = CPACipher.sign(sessionId.getBytes("utf-8"), sid_stuff.getBytes("utf-8"));
            encodedString = CPACipher.encode(encodedBytes);// do encode here

        } catch (UnsupportedEncodingException e) {
        }
        return encodedString;
    }

    private void loadOfferList(String status, String funcName, String pkgName) {
        // Builds a GET URL from fixed parameters; username, sdk_sub_v and channelid are left
        // empty. Values such as the session string and package name are appended without URL
        // encoding.
        StringBuffer sb = new StringBuffer(ApiUrls.CPA_LIST_URL);
        sb.append("?");
        sb.append("v=6.0");
        sb.append("&");
        sb.append("username=");
        sb.append("&");
        sb.append("htmlv=1.1");
        sb.append("&");
        sb.append("session=" + getSessionId());
        sb.append("&");
        sb.append("status=" + status);
        sb.append("&");
        sb.append("html5=" + 1);
        sb.append("&");
        sb.append("appid=YOUR_APP_ID");
        sb.append("&");
        sb.append("sdk_sub_v=");
        sb.append("&");
        sb.append("sdk_v=1.1");
        sb.append("&");
        sb.append("channelid=");
        sb.append("&");
        sb.append("appPkgName=" + pkgName);
        try {
            // Runs the request on the calling thread. The response is only logged and any
            // Exception is swallowed, so the event below is still recorded.
            String result2 = HttpHelper.getString(activity, sb.toString());
            Logger.log("访问了:" + sb.toString() + ",返回了:" + result2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.logEvent("CPAList", "", "", funcName, pkgName, activity.app.channel);
    }

    /**
     * 向后台服务获取数据
     */
    public final JSONObject fetchCpaData(String signature) {
        // With no network, the method shows a toast and returns null without making a request.
        if (!HttpHelper.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(R.string.wangluoyichang_qingjiancha_wangluo), Toast.LENGTH_SHORT).show();
            return null;
        }
        // 防止网络问题导致程序崩溃
        String url = ApiUrls.cpaDataUrl;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("signature", signature));
            // Any failure, including a response that is not valid JSON, returns null, so callers
            // must handle null.
            String result2 = HttpHelper.post(activity, url, params);
            JSONObject json = new JSONObject(result2);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
