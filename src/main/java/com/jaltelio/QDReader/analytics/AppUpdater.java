/*
 * Checks a server XML manifest for a newer app version, downloads the package into the download
 * directory with resumable ranged requests, and opens the system installer on it. checkUpdate runs
 * fetchVersionInfo, which fills remoteVersionCode, apkUrl, description and forceUpdate.
 * downloadApk, prepareDownload and the static helpers read those fields, so a manifest must be
 * fetched, or prepareDownload given a version and URL, before any download. Results go to the
 * handler as numbered messages and to the DownloadCallback as state codes. One shared instance
 * holds the downloading flag, and cancelDownload or stopIfOffline clear it to end the read loop on
 * whichever thread runs downloadApk.
 */
package com.jaltelio.QDReader.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.v3.view.DialogHelper;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.EofSensorInputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class AppUpdater {
    /**
     * Counts deletions of a stale or unparsable QDReader.apk. Being static, it survives across
     * calls for the process and is reset after a valid download or once it passes 2.
     */
    private static int retryCount;
    public BaseApplication app = null;
    private final String testUrl = "http://3gtest.reader.example/ReaderAndroidUpdate.aspx";
    private final String prodUrl = "http://3g.reader.example/ReaderAndroidUpdate.aspx";
    /**
     * Sent to the server as IsAutoCheck=1 or 0 when the manifest is fetched.
     */
    public boolean isAutoCheck = false;
    /**
     * Kept from the constructor only when needContext is true; checkUpdate overwrites it, and the
     * dialogs are built from it.
     */
    private Context context;
    DownloadCallback callback;
    /**
     * Set by fetchVersionInfo or prepareDownload; it names the temp file and must equal the
     * versionCode of an existing QDReader.apk for that file to be kept.
     */
    private int remoteVersionCode;
    private String apkUrl;
    private String description;
    private TextView sizeText;
    private SeekBar progressBar;
    private TextView progressText;
    /**
     * Only ever set to true, when the manifest's forceUpdate is "1"; nothing in this class sets it
     * back to false.
     */
    private boolean forceUpdate = false;
    private CustomAlertDialog dialog;
    private static AppUpdater instance = null;
    /**
     * Receives what 1 and 3 with the APK File as obj, 2 on every written chunk, and 4 and 5 with
     * no payload.
     */
    Handler handler = new DownloadHandler(this);
    private boolean downloading = false;
    /**
     * Byte counts that include any part already on disk from an earlier attempt; totalSize is
     * reset to 0 at the start of each downloadApk call.
     */
    long totalSize = 0;
    long downloadedSize = 0;

    /**
     * The cast throws ClassCastException if the application context is not a BaseApplication.
     */
    private AppUpdater(Context context, boolean needContext) {
        this.app = (BaseApplication) context.getApplicationContext();
        if (needContext) {
            this.context = context;
        }
    }

    /**
     * Creates the instance lazily; later calls ignore both arguments, so needContext only matters
     * on the first call.
     */
    public static AppUpdater getInstance(Context context, boolean needContext) {
        if (instance == null) {
            instance = new AppUpdater(context, needContext);
        }
        return instance;
    }

    public final void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * 是否为新版本
     *
     * @param latestVersion  最新版本号
     * @param currentVersion 当前版本号
     */
    private static boolean isNewerVersion(int latestVersion, int currentVersion) {
        // Equal codes are not newer, e.g. 120 against 120 gives false.
        if (latestVersion > currentVersion)
            return true;
        return false;
    }

    public final void checkUpdate(Context context) {
        checkUpdate(context, false);
    }

    /**
     * 检测版本更新
     *
     * @param noTimeLimit 为真时不限制重复提醒用户的时间
     */
    public final void checkUpdate(Context context, boolean noTimeLimit) {
        this.context = context;

        // When offline, a newer package already on disk is still handed on through message 1;
        // otherwise the callback gets -1.
        if (!HttpHelper.isNetworkAvailable(app)) {
            if (!isApkDownloaded()) {
                callback.onStateChanged(-1);

            } else {
                File apkFile = new File(app.getDataHelper().getDownloadDir() + "QDReader.apk");
                Message msg = Message.obtain();
                msg.obj = apkFile;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        } else {
            if (this.fetchVersionInfo()) {
                // An equal or older remote version reports state 0, the same state as a failed
                // manifest fetch.
                if (!isNewerVersion(this.remoteVersionCode, app.versionCode)) {
                    callback.onStateChanged(0);
                } else {
                    // The stored time is a millisecond timestamp string whose default "0" lets the
                    // prompt through; a non-numeric value throws NumberFormatException out of this
                    // method. When the prompt is held back, the package is still fetched silently
                    // on Wi-Fi.
                    if (noTimeLimit || Long.valueOf(SettingsStore.getString("SettingUpdateVersionNotifyTime", "0")) <= System.currentTimeMillis()) {
                        // 弹出下载提示框
                        if (isApkDownloaded()) {
                            File apkFile = new File(app.getDataHelper().getDownloadDir() + "QDReader.apk");
                            Message msg = Message.obtain();
                            msg.obj = apkFile;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(4);
                            if (HttpHelper.isWifi(app)) {
                                // downloadApk runs on the calling thread here, blocking it until
                                // the transfer ends.
                                downloadApk();
                            }
                        }
                    } else if (HttpHelper.isWifi(app)) {
                        downloadApk();
                    }
                }
            } else {
                // 检测版本更新网络出错
                callback.onStateChanged(0);
            }
        }
    }

    /**
     * Only clears the flag when the connection is not Wi-Fi; the read loop then stops on its next
     * pass, and on Wi-Fi nothing changes.
     */
    public final void stopIfOffline() {
        if (!HttpHelper.isWifi(app)) {
            downloading = false;
        }
    }

    /**
     * Fetches the package into <remoteVersionCode>.apktemp, renames it to QDReader.apk when the
     * stream ends, and checks that it parses as a package. The finally block clears downloading on
     * every exit, early returns included.
     */
    private void downloadApk() {
        try {
            downloading = true;
            totalSize = 0;
            String downloadDir = BaseApplication.getInstance().getDataHelper().getDownloadDir();
            String downloaded = downloadDir + "QDReader.apk";
            File f = new File(downloaded);
            if (f.exists()) {
                // 如果已存在，检查文件的完整性，如果不完整则删除。
                PackageInfo pi = app.getPackageManager().getPackageArchiveInfo(downloaded,
                        PackageManager.GET_ACTIVITIES);
                // A file of the expected version ends the call with no download; any other file is
                // deleted and counted as a retry.
                if (pi != null && pi.versionCode == this.remoteVersionCode) {
                    return;
                }
                f.delete();
                retryCount++;
                // 重试二次失败后不再更新。
                if (retryCount > 2) {
                    // The third bad file in a row resets the counter, sends state -2 and message
                    // 5, and downloads nothing.
                    retryCount = 0;
                    this.callback.onStateChanged(-2);
                    handler.sendEmptyMessage(5);
                    return;
                }
            }
            // The version in the temp name, e.g. 125.apktemp, keeps a partial file of another
            // version from being resumed; when it does not exist yet, leftover .apktemp files are
            // deleted before it is created.
            String tmpApk = downloadDir + this.remoteVersionCode + ".apktemp";
            File tmpApkFile = new File(tmpApk);
            if (!tmpApkFile.exists()) {
                // 清除旧的临时文件
                File dir = new File(downloadDir);
                for (File dow : dir.listFiles()) {
                    if (dow.getName().endsWith(".apktemp"))
                        dow.delete();
                }
                tmpApkFile.createNewFile();
            }
            RandomAccessFile downloadedFile = new RandomAccessFile(tmpApk, "rw");
            // The temp file's length is the resume offset: with 300000 bytes on disk the request
            // asks for bytes=300000- and writing continues from that position.
            long file_lenth = downloadedFile.length();
            HttpClient client = HttpHelper.createHttpClient(this.app);
            HttpGet get = HttpHelper.buildGet(this.apkUrl, this.app, false);
            get.addHeader("Range", "bytes=" + file_lenth + "-");
            HttpResponse response = client.execute(get);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any other status ends the call with nothing written.
            if (statusCode == 200 || statusCode == 206) {
                HttpEntity entity = response.getEntity();
                if (entity == null)
                    return;
                EofSensorInputStream content = (EofSensorInputStream) entity.getContent();
                if (content == null)
                    throw new RuntimeException("stream is null");
                // Content-Length counts only the remaining bytes, so the offset is added, e.g.
                // 300000 on disk plus 700000 remaining gives a totalSize of 1000000.
                totalSize = entity.getContentLength() + file_lenth;
                downloadedFile.seek(file_lenth);
                downloadedSize = file_lenth;

                byte[] tmp = new byte[1024];
                // 取消下载时直接退出，不处理临时文件
                while (downloading) {
                    // Any count that is not positive is taken as the end of the download.
                    int l = content.read(tmp);
                    if (l > 0) {
                        downloadedFile.write(tmp, 0, l);
                        // Progress is read from the file length, so it includes the resumed part.
                        downloadedSize = downloadedFile.length();
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                        continue;
                    }
                    Logger.log("下载完毕");
                    tmpApkFile.renameTo(new File(downloaded));
                    // 检测下载是否是安装包
                    if (app.getPackageManager().getPackageArchiveInfo(downloaded, PackageManager.GET_ACTIVITIES) != null) {
                        retryCount = 0;
                        Message msg = new Message();
                        msg.obj = new File(downloaded);
                        msg.what = 3;
                        handler.sendMessage(msg);
                        // MoreActivity's DownloadSucReceiver redraws its version row on this.
                        app.sendBroadcast(new android.content.Intent("com.jaltelio.QDReader.NetworkAccess.apk.DOWNLOAD_SUC"));
                        content.close();
                        downloadedFile.close();
                    } else {
                        // 下载失败，重试。
                        content.close();
                        downloadedFile.close();
                        // The unparsable file stays as QDReader.apk; the recursive call finds it,
                        // deletes it and counts a retry. Starting from a count of 0, two more
                        // attempts run before state -2.
                        this.downloadApk();
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            downloading = false;
        }
    }

    /**
     * Reads TipVersionCode from the manifest last saved by fetchVersionInfo without fetching it
     * again; a missing file, a missing element or a bad number gives false.
     */
    public static boolean isTipVersionNewer() {
        boolean IsTipVersionNewer = false;
        try {
            BaseApplication app = BaseApplication.getInstance();
            String downloaded = app.getDataHelper().getConfigDir() + "/QDReaderAndroidUpdateNew.xml";
            FileInputStream fis = new FileInputStream(downloaded);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = dbf.newDocumentBuilder();
            Document doc = docBuilder.parse(fis);
            Element root = doc.getDocumentElement();
            NodeList tmp = root.getElementsByTagName("TipVersionCode");
            if ((tmp != null) && (tmp.item(0) != null) && (tmp.item(0).getFirstChild() != null)
                    && (tmp.item(0).getFirstChild().getNodeValue() != null)) {
                int remoteVersionCode = Integer.parseInt(tmp.item(0).getFirstChild().getNodeValue());
                IsTipVersionNewer = isNewerVersion(remoteVersionCode, app.versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return IsTipVersionNewer;
    }

    /**
     * 是否已经下载了新版本
     */
    public static boolean isApkDownloaded() {
        // 检测是否已经下载了新版本
        try {
            // True only for a parsable QDReader.apk that carries this app's package name and a
            // higher versionCode than the installed one; any exception gives false.
            boolean ret = false;
            BaseApplication app = BaseApplication.getInstance();
            String downloadDir = BaseApplication.getInstance().getDataHelper().getDownloadDir();
            String downloaded = downloadDir + "QDReader.apk";
            PackageInfo pi = app.getPackageManager().getPackageArchiveInfo(downloaded, PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String name = pi.applicationInfo.packageName;
                int version = pi.versionCode;
                if (app.getPackageName().equals(name) && isNewerVersion(version, app.versionCode))
                    ret = true;
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /* 检测版本更新 */
    private boolean fetchVersionInfo() {
        // The first versionCode, apk and description elements are required. A missing one throws
        // and the method returns false, and the fields read before the failure keep their new
        // values.
        try {
            String downloaded = this.app.getDataHelper().getConfigDir() + "/QDReaderAndroidUpdateNew.xml";
            // ApiUrls.DEBUG_MODE selects the test endpoint instead of the production one.
            String updateUrl = ApiUrls.DEBUG_MODE ? this.testUrl : this.prodUrl;
            updateUrl += "?IsAutoCheck=" + (this.isAutoCheck ? "1" : "0");
            HttpHelper.downloadFile(this.app, updateUrl, downloaded);

            Logger.log("updateurl:" + updateUrl + ",filepath:" + downloaded);

            FileInputStream fis = new FileInputStream(downloaded);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = dbf.newDocumentBuilder();
            Document doc = docBuilder.parse(fis);
            Element root = doc.getDocumentElement();
            NodeList tmp = root.getElementsByTagName("versionCode");

            remoteVersionCode = Integer.parseInt(tmp.item(0).getFirstChild().getNodeValue());
            tmp = root.getElementsByTagName("apk");
            apkUrl = tmp.item(0).getFirstChild().getNodeValue();
            tmp = root.getElementsByTagName("description");
            description = tmp.item(0).getFirstChild().getNodeValue();
            tmp = root.getElementsByTagName("forceUpdate");
            // forceUpdate is optional; only the text "1" sets the flag.
            if (tmp != null && tmp.getLength() > 0 && "1".equals(tmp.item(0).getFirstChild().getNodeValue()))
                forceUpdate = true;
            fis.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * With autoDownload, the method works from the last fetched manifest: it installs a package
     * already on disk, or else shows the progress dialog. Without it, versionCode (which must
     * parse as an int) and url come from the caller and no dialog is shown. Either way, a worker
     * thread downloads only when the version is newer and no download is running.
     */
    public final void prepareDownload(boolean autoDownload, String versionCode, String url) {
        if (autoDownload) {
            if (isApkDownloaded()) {
                // 如果文件已下载则直接install
                installDownloadedApk();
                return;
            } else {
                // 需要更新的话，显示更新窗口。
                dialog = new CustomAlertDialog(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.update_apk_download, null);
                progressBar = (SeekBar) view.findViewById(R.id.progressBar);
                sizeText = (TextView) view.findViewById(R.id.size);
                view.findViewById(R.id.cancel).findViewById(R.id.cancel).setOnClickListener(new CancelDownloadListener(this));
                progressText = (TextView) view.findViewById(R.id.progress);
                // totalSize comes from the last download attempt and is 0 before any, so the size
                // and the bar's maximum can show 0. For example, 5242880 bytes shows 5.00 and sets
                // a maximum of 5120 kilobytes.
                float fileSize = totalSize / 1024.0F / 1024.0F;
                DecimalFormat df = new DecimalFormat("##0.00");
                String size = df.format(fileSize);
                sizeText.setText(String.format(context.getString(R.string.wenjian_daxiao), size));
                progressBar.setMax((int) (totalSize / 1024));
                dialog.disableCancelOnOutside();
                dialog.setTitle("正在下载新版本");
                dialog.setCustomView(view);
                dialog.show();
            }

        } else {
            this.remoteVersionCode = Integer.parseInt(versionCode);
            this.apkUrl = url;
        }
        // The downloading check keeps a second thread from writing the same temp file.
        if (isNewerVersion(this.remoteVersionCode, app.versionCode) && !downloading) {
            try {
                new Thread(new UpdateDownloadTask(this)).start();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * A file that does not parse or belongs to another package is deleted and reported with a
     * toast; otherwise the system installer is opened on its file URI.
     */
    private boolean installApk(File aFile) {
        PackageInfo pi = app.getPackageManager().getPackageArchiveInfo(aFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        if (pi == null || !app.getPackageName().equals(pi.packageName)) {
            aFile.delete();
            Toast.makeText(app, app.getString(R.string.apk_jiexi_fail), Toast.LENGTH_LONG).show();
            return false;
        }
        Intent intent = new Intent();
        // 从Application启动Activity需设置FLAG_ACTIVITY_NEW_TASK标记
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(aFile), "application/vnd.android.package-archive");
        app.startActivity(intent);

        return true;
    }

    public final boolean installDownloadedApk() {
        // When the download directory lies under storageRoot, a toast is shown instead of
        // installing; a missing QDReader.apk also returns false.
        if (app.getDataHelper().getDownloadDir().startsWith(app.getDataHelper().storageRoot)) {
            Toast.makeText(app, app.getString(R.string.jianceyouwu_qingchongshi), Toast.LENGTH_LONG).show();
            return false;
        } else {
            final File aFile = new File(app.getDataHelper().getDownloadDir() + "QDReader.apk");
            if (aFile.exists()) {
                return installApk(aFile);
            }
        }
        return false;
    }

    /** Downloads the new version's package (UpdateDownloadTask runs this off the main thread). */
    static void download(AppUpdater updater) {
        updater.downloadApk();
    }

    /** Offers the new version with its description; the dialog's download button fetches it. */
    static void offer(AppUpdater updater) {
        DialogHelper.showNewVersionDialog(updater.context, updater.description, updater, updater.forceUpdate);
    }

    static void install(AppUpdater updater, File apk) {
        updater.installApk(apk);
    }

    /** Shows the downloaded part of the package in the dialog, in kilobytes and percent. */
    static void showProgress(AppUpdater updater) {
        // Returns early when no dialog was built or the total is unknown, which also avoids
        // dividing by zero. For example, 512000 of 1024000 bytes sets progress 500 and shows 50%.
        if (updater.progressBar == null || updater.totalSize <= 0) return;
        updater.progressBar.setProgress((int) (updater.downloadedSize / 1024));
        updater.progressText.setText((int) (100 * updater.downloadedSize / updater.totalSize) + "%");
    }

    static void dismissProgress(AppUpdater updater) {
        if (updater.dialog != null) {
            updater.dialog.dismiss();
            // Nulling the field makes a second call do nothing.
            updater.dialog = null;
        }
    }

    static void cancelDownload(AppUpdater updater) {
        // The read loop stops on its next pass, and the partial temp file stays on disk for a
        // later ranged resume.
        updater.downloading = false;
        dismissProgress(updater);
    }
}
