/*
 * Serves as the shared base for the game screens. onCreate builds the helpers that subclasses use:
 * the API client, the image loader, the download manager, the screen size and the game folder
 * path. The APK helpers turn a bare file name into a path under that folder, and installApk pauses
 * the shared DownloadManager before it hands the file to the system installer. handleGameButton
 * reads the button's state from its tag (list rows) or its visible text (detail page) and runs a
 * launch, install, download, stop or continue action. Every helper depends on onCreate having set
 * context and gameDirPath first.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.download.GameInfo;
import com.jaltelio.QDReader.Game.service.DownloadManager;
import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.analytics.NetworkUtil;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏中心基础Activity
 */
public class GameBaseActivity extends BaseActivity {
    /**
     * Set to this in onCreate; the casts in handleGameButton depend on it, and the R.string.xiazai
     * item branch also needs it to be a QDGameActivity.
     */
    private Context context;
    public DisplayMetrics displayMetrics;
    public int screenWidth;
    public int screenHeight;
    public ImageLoader gameLoader;
    /**
     * Created on the first launch and reused after that; each launch replaces its target
     * component.
     */
    private Intent gameIntent;
    public ApiClient apiClient;
    public LayoutInflater layoutInflater;
    public GameDownLoadManager downloadManager;
    /**
     * Null until onCreate runs, so the APK helpers must not be called before then.
     */
    private String gameDirPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each helper is created only when the public field is still unset, so a value assigned
        // earlier is kept.
        if (null == apiClient)
            apiClient = new ApiClient((BaseActivity) context);
        if (null == gameLoader)
            gameLoader = new ImageLoader((BaseActivity) context);
        if (downloadManager == null) {
            downloadManager = new GameDownLoadManager(context);
        }
        // For example, an external storage root of /storage/emulated/0 gives
        // /storage/emulated/0/QDReader/Game.
        gameDirPath = Environment.getExternalStorageDirectory().toString() + "/QDReader/Game";
        initScreenMetrics();
    }

    /**
     * Called again on configuration changes, so screenWidth and screenHeight follow the current
     * orientation.
     */
    public final void initScreenMetrics() {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Calls BaseActivity.finish directly and so skips any finish override in a subclass.
     */
    public final void finishActivity() {
        super.finish();
    }

    public static void hideLayout(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    /**
     * 发送游戏统计请求
     *
     * @param gameId      游戏id
     * @param packageName 包名
     * @param gameVersion 游戏版本
     * @param currentUrl  当前页面
     * @param currentName 当前页面名称
     * @param nextUrl     下一页面
     * @param param1      附加参数名
     * @param value1      附加参数值
     */
    public final void requestGameStats(String gameId, String packageName, String gameVersion, String currentUrl, String currentName, String nextUrl, String param1, String value1) {
        // Parameters are joined in a fixed order. For example, a gameId of 7 and a nextUrl of
        // playGame give "?gid=7&pname=...&nurl=playGame...". The request runs through
        // runInBackground, not on the calling thread.
        String gameStatUrl = ApiUrls.gameStatUrl + "?gid=" + gameId + "&pname=" + packageName + "&gv=" + gameVersion +
                "&curl=" + currentUrl + "&cname=" + currentName + "&nurl=" + nextUrl + "&np1=" + param1 +
                "&nv1=" + value1;
        ((BaseActivity) context).runInBackground(new GameStatRequest(this, gameStatUrl));
    }

    /**
     * 启动指定游戏
     *
     * @param packageName  包名
     * @param activityName Activity类名
     */
    public final void launchGame(String packageName, String activityName) {
        if (null == gameIntent)
            gameIntent = new Intent();
        // An explicit package and class pair addresses the game's activity directly.
        gameIntent.setClassName(packageName, activityName);
        if (gameIntent != null) {
            // The package is saved as "lastPlayGame" before the activity starts.
            SettingsStore.putString("lastPlayGame", packageName);
            startActivity(gameIntent);
        }
    }

    /**
     * 是否安装了某个应用,根据包名
     *
     * @param packageName
     * @return true:已经安装,false:未安装
     */
    public final boolean isPackageInstalled(String packageName) {
        // Builds a list of every installed package name and then searches it. The result is false
        // when the package manager returns null.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                pName.add(packages.get(i).packageName);
            }
        }

        return pName.contains(packageName);
    }

    /**
     * 安装指定Apk
     *
     * @param apkName
     */
    public final void installApk(String apkName) {
        // Pauses the shared download manager before the installer opens.
        DownloadManager.getInstance().paused = true;
        String path = gameDirPath + "/" + apkName;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package-archive MIME type lets the system installer handle the file.
        intent.setDataAndType(Uri.fromFile(new File(path)),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 是否有指定文件
     *
     * @param apkName
     * @return 文件存在且为普通文件时为true
     */
    public final boolean hasApkFile(String apkName) {
        String path = gameDirPath + "/" + apkName;
        File apk = new File(path);
        // A directory with the same name gives false.
        return apk.exists()&&apk.isFile();
    }

    /**
     * 删除指定文件
     *
     * @param apkName
     * @return 文件不存在或删除成功时为true
     */
    @Override
    public boolean deleteFile(String apkName) {
        File file = new File(gameDirPath + "/" + apkName);
        // A missing file counts as success; otherwise the result of delete is returned.
        return file.exists() ? file.delete() : true;
    }

    /**
     * The value is stored in SettingsStore, and getMsgId returns an empty string when nothing has
     * been stored.
     */
    public static void setMsgId(String msgId) {
        SettingsStore.putString("msgId", msgId);
    }

    public static String getMsgId() {
        return SettingsStore.getString("msgId", "");
    }

    /**
     * 处理各种下载相关的button点击事件
     *
     * @param gameTask      当前Button所在的Item对应的游戏任务
     * @param button        当前点击的Button
     * @param isItemClick   当前Button是不是在Item级别的（按Tag判断），否则按Button文本判断
     * @param category      统计用的类别
     */
    public final void handleGameButton(GameInfo gameTask, View button,
                                    boolean isItemClick, String category) {
        NetworkUtil.init();
        // List rows keep their state in the button tag, and detail buttons keep it in their text,
        // so the two branches compare against different sources.
        if (isItemClick) {// Item级别的button点击事件， 文本为根据Button当前的Tag
            Button downLoadStartButton = (Button) button;
            String tag = (String) downLoadStartButton.getTag();
            if (tag.equals(context.getString(R.string.jinru))) {
                ((GameBaseActivity) context).launchGame(gameTask.getPackageName(), gameTask.getActivityName());
                ((GameBaseActivity) context).requestGameStats(gameTask.getGameId(), "", "", category,
                        category, "playGame", "", "");
                ((BaseActivity) context).logEvent(category, gameTask.getGameId(),"", "playGame","",((BaseActivity) context).app.imei);
            } else if (tag.equals(context.getString(R.string.anzhuang))) {
                String downLoadUrl = gameTask.getUrl();
                // Takes the part after the last slash, so "games/a.apk" gives "a.apk"; a URL with
                // no slash is used whole.
                String apkName = downLoadUrl
                        .substring(downLoadUrl.lastIndexOf('/') + 1);
                // When the file is missing, nothing happens and there is no message.
                if (((GameBaseActivity) context).hasApkFile(apkName))
                    ((GameBaseActivity) context).installApk(apkName);

            } else if (tag.equals(context.getString(R.string.xiazai))) {
                NetworkUtil.init();
                // The early return leaves the tag unchanged, so the next click tries again.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    Toast.makeText(context, context.getString(R.string.meiyou_wangluo),
                            5000).show();
                    return;
                }
                (((GameBaseActivity) context).downloadManager).addToQueue(gameTask);
                // After queuing, the list is refreshed through QDGameActivity, so this branch
                // needs that host activity.
                Toast.makeText(context,
                        context.getString(R.string.jinru_xiazai_duilie), 5000)
                        .show();
                ((QDGameActivity) context).refreshGames(gameTask);
            } else if (tag.equals(context.getString(R.string.tingzhi))) {
                GameDownLoadManager gameDownLoadManager = ((GameBaseActivity) context).downloadManager;
                gameDownLoadManager.removeFromQueue(gameTask);
                // Clears the shared current URL along with removing the task from the queue.
                DownloadManager.getInstance().setCurrentUrl("");//清空当前下载的任务url
                downLoadStartButton
                        .setBackgroundResource(R.drawable.gamecontinue_btn);
                // The state is written to both the task and the tag, so the next click on this row
                // takes the R.string.jixu branch.
                gameTask.setButtonText(context.getString(R.string.jixu));
                downLoadStartButton.setTag(context.getString(R.string.jixu));
            } else if (tag.equals(context.getString(R.string.jixu))) {
                NetworkUtil.init();
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    Toast.makeText(context, context.getString(R.string.meiyou_wangluo),
                            5000).show();
                    return;
                }
                (((GameBaseActivity) context).downloadManager).addToQueue(gameTask);
                // Restores the R.string.tingzhi state, the reverse of the stop branch.
                gameTask.setButtonText(context.getString(R.string.tingzhi));
                downLoadStartButton
                        .setBackgroundResource(R.drawable.gamestop_btn);
                downLoadStartButton.setTag(context.getString(R.string.tingzhi));
            }
        } else {// 详情级别button点击事件
            Button downLoadStartButton = (Button) button;
            // The first check compares with R.string.jinru_youxi, while the item branch compares
            // with R.string.jinru.
            String text = downLoadStartButton.getText().toString();
            if (text.equals(context.getString(R.string.jinru_youxi))) {
                ((GameBaseActivity) context).launchGame(gameTask.getPackageName(), gameTask.getActivityName());
                ((GameBaseActivity) context).requestGameStats(gameTask.getGameId(), "", "", category,
                        category, "playGame", "", "");
                ((BaseActivity) context).logEvent(category, gameTask.getGameId(),"", "playGame","",((BaseActivity) context).app.imei);

            } else if (text.equals(context.getString(R.string.anzhuang))) {
                String downLoadUrl = gameTask.getUrl();
                String apkName = downLoadUrl
                        .substring(downLoadUrl.lastIndexOf('/') + 1);
                if (((GameBaseActivity) context).hasApkFile(apkName))
                    ((GameBaseActivity) context).installApk(apkName);

            } else if (text.equals(context.getString(R.string.xiazai))) {
                NetworkUtil.init();
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    Toast.makeText(context, context.getString(R.string.meiyou_wangluo),
                            5000).show();
                    return;
                }
                ((GameBaseActivity) context).downloadManager.addToQueue(gameTask);
                Toast.makeText(context,
                        context.getString(R.string.jinru_xiazai_duilie), 5000)
                        .show();
                // Only the button text changes here; the list refresh and toast-free paths of the
                // item branch are not used.
                downLoadStartButton.setText(context.getString(R.string.tingzhi));
            } else if (text.equals(context.getString(R.string.tingzhi))) {
                GameDownLoadManager gameDownLoadManager = ((GameBaseActivity) context).downloadManager;
                gameDownLoadManager.removeFromQueue(gameTask);
                DownloadManager.getInstance().setCurrentUrl("");//清空当前下载的任务url
                // The new text sends the next click to the R.string.jixu branch.
                downLoadStartButton.setText(context.getString(R.string.jixu));
            } else if (text.equals(context.getString(R.string.jixu))) {
                NetworkUtil.init();
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    Toast.makeText(context, context.getString(R.string.meiyou_wangluo),
                            5000).show();
                    return;
                }
                (((GameBaseActivity) context).downloadManager).addToQueue(gameTask);
                // Re-queues the task and switches the text back, so the button can be stopped
                // again.
                downLoadStartButton.setText(context.getString(R.string.tingzhi));
            }

        }
    }
}
