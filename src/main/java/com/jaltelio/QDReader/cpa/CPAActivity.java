/*
 * Hosts a WebView list page and passes its events back into the app. onCreate builds the views,
 * enables JavaScript, DOM storage and a database path, exposes CpaJsInterface to page scripts and
 * loads the list URL; the page's alerts and confirms go to CpaChromeClient. loadData fetches data
 * off the main thread through LoadCpaTask, and balanceHandler then updates the progress and title
 * views held in these fields. The two broadcast receivers are registered on start and released on
 * destroy. Every resume reloads the page and may finish a pending install through CPAAppManager.
 */
package com.jaltelio.QDReader.cpa;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

public class CPAActivity extends BaseActivity {
    ProgressBar browserProgress;
    public CPAAppManager appManager;
    private BroadcastReceiver downloadReceiver;
    /**
     * Built during field initialisation by Handler's no-argument constructor, so it is bound to
     * the looper of the thread that creates the activity. Messages sent from LoadCpaTask's
     * background thread are handled there, where views may be touched.
     */
    private Handler balanceHandler = new CpaBalanceHandler(this);
    private BroadcastReceiver packageReceiver;
    ProgressBar progressBar;
    View backButton;
    TextView titleView;
    WebView webView;

    public CPAActivity() {
        this.downloadReceiver = new DownloadCompleteReceiver(this);
        this.packageReceiver = new PackageAddedReceiver(this);
    }

    static Handler getHandler(CPAActivity paramCPAActivity) {
        return paramCPAActivity.balanceHandler;
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView or the window rejects it; the flag keeps
        // the window from going full screen.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.cpa_layout);

        this.appManager = new CPAAppManager(this);
        logEvent(getIntent().getStringExtra("Source"), "", "", "CPAList", "", CPAConfig.pendingTask);
        this.webView = ((WebView) findViewById(R.id.webview));
        this.backButton = findViewById(R.id.btnBack);
        this.titleView = ((TextView) findViewById(R.id.cpa_layout_title));
        this.browserProgress = ((ProgressBar) findViewById(R.id.browser_progress));
        this.progressBar = ((ProgressBar) findViewById(R.id.cpa_layout_progress));
        this.browserProgress.setVisibility(View.GONE);
        this.webView.setWebViewClient(new CpaWebViewClient(this));
        this.webView.setWebChromeClient(new CpaChromeClient(this, this));

        // 0 is View.SCROLLBARS_INSIDE_OVERLAY.
        this.webView.setScrollBarStyle(0);
        WebSettings localWebSettings = this.webView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        localWebSettings.setDatabaseEnabled(true);
        // getDir creates a private (mode 0) "database" directory in the app's data area if needed,
        // and its path becomes the WebView database path.
        String str = getApplicationContext().getDir("database", 0).getPath();
        localWebSettings.setDatabasePath(str);
        localWebSettings.setDomStorageEnabled(true);
        // Pages loaded in this WebView can call CpaJsInterface through the JavaScript name
        // "SDK".
        this.webView.addJavascriptInterface(new CpaJsInterface(this), "SDK");
        // The channelid query parameter is filled from CPAConfig.adImageUrl.
        this.webView.loadUrl(ApiUrls.CPA_LIST_URL + "?channelid=" + CPAConfig.adImageUrl);
        this.backButton.setOnClickListener(new BackClickListener(this));
    }

    protected void onStart() {
        super.onStart();
        IntentFilter localIntentFilter1 = new IntentFilter();
        localIntentFilter1.addAction("com.jaltelio.QDReader.cpa.CPAService.downloadcomplete");
        // Both receivers stay registered while the activity is stopped, since onStop leaves them
        // alone and onDestroy releases them.
        registerReceiver(this.downloadReceiver, localIntentFilter1);
        IntentFilter localIntentFilter2 = new IntentFilter();
        localIntentFilter2.addAction("android.intent.action.PACKAGE_ADDED");
        // PACKAGE_ADDED broadcasts carry a package: URI, so without this data scheme the filter
        // would match none of them.
        localIntentFilter2.addDataScheme("package");
        registerReceiver(this.packageReceiver, localIntentFilter2);
    }

    protected void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.downloadReceiver);
        unregisterReceiver(this.packageReceiver);
        Logger.debug("!!!!!!!!!!!!!activity销毁了!!!!!!!!!!!!!!");
    }

    public void onResume() {
        super.onResume();
        // The page is reloaded every time the activity comes back to the foreground.
        this.webView.reload();
        // When the manager's installState equals 104 at resume, finishInstall completes the
        // pending install.
        if (this.appManager.installState == 104) {
            Logger.debug("onActivityResult RequestCodeCPAOpenApp");
            this.appManager.finishInstall();
        }
    }

    public final void loadData() {
        // The spinner stays up and the title stays hidden until balanceHandler handles the task's
        // message.
        this.progressBar.setVisibility(View.VISIBLE);
        this.titleView.setVisibility(View.GONE);
        runInBackground(new LoadCpaTask(this));
    }

    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ok = false;
        // Back walks the WebView history first and closes the activity only when there is nothing
        // to go back to; the key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                finish();
            }
            ok = true;
            return ok;
        }
        // Other keys return false without calling super.onKeyDown.
        ok = false;
        return ok;
    }
}
