/*
 * Banner view that inflates the download-app layout and, in bindSource, decides from AdManager
 * config whether to show itself. The decision combines the EnableCPA flag, the app-wide CPA
 * balance against the EnableCPABalanceValue threshold, and the stored app-open count against
 * EnableCPAStartTimes. The first time a bind ends with the view visible, a CPAShow event is
 * logged. Clicks go to DownLoadAppClickListener.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.util.AdManager;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

public class DownLoadAppView extends RelativeLayout {

    BaseActivity activity;
    String source;
    /**
     * Set after the first CPAShow event, so repeated bindSource calls log it only once per view
     * instance.
     */
    boolean cpaShown;

    public final void bindSource(String source) {
        this.source = source;
        AdManager adManager = new AdManager(activity);
        // -1 means the balance has not been loaded yet; it is fetched once and then cached on the
        // app object for all views.
        if (activity.app.cpaBalance == -1) {
            activity.app.cpaBalance = adManager.getCpaBalance();
        }
        int balanceValue;
        String EnableCPABalanceValue = adManager.getConfig("EnableCPABalanceValue");
        // A missing or empty threshold counts as 0.
        if (EnableCPABalanceValue == null || EnableCPABalanceValue.length() <= 0) {
            balanceValue = 0;
        } else {
            balanceValue = Integer.valueOf(EnableCPABalanceValue).intValue();
        }

        String enableCPA = adManager.getConfig("EnableCPA");
        if (enableCPA != null && "1".equals(enableCPA)) {
            // Shown only while the balance does not exceed the threshold; for example, balance 5
            // with threshold 10 shows the view, and balance 12 hides it.
            if (activity.app.cpaBalance > balanceValue) {
                this.setVisibility(View.GONE);
            } else {
                this.setVisibility(View.VISIBLE);
            }
        } else {
            this.setVisibility(View.GONE);
        }
        // "999" forces the view visible whatever the balance; the open-count check below can still
        // hide it.
        if ("999".equalsIgnoreCase(enableCPA)) {
            this.setVisibility(View.VISIBLE);
        }
        if (this.getVisibility() == View.VISIBLE) {
            // Keeps the view hidden until the app has been opened at least startTimes times, 3 by
            // default. For example, 2 opens against the default 3 hides it. An unparsable config
            // value leaves the default in place.
            int openTimes = Integer.parseInt(SettingsStore.getString("SettingOpenAppTimes", "0"));
            int startTimes = 3;
            String enableCPAStartTimes = adManager.getConfig("EnableCPAStartTimes");
            if (enableCPAStartTimes != null && enableCPAStartTimes.length() > 0) {
                try {
                    startTimes = Integer.valueOf(enableCPAStartTimes).intValue();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (openTimes < startTimes) {
                this.setVisibility(View.GONE);
            }
        }
        if (this.getVisibility() == View.VISIBLE && !cpaShown) {
            activity.logEvent(source, "", "", "CPAShow", "", activity.app.channel);
            cpaShown = true;
        }
    }


    public DownLoadAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a BaseActivity, or this cast throws ClassCastException; both
        // constructors rely on it.
        activity = (BaseActivity) context;
        LayoutInflater inflater = LayoutInflater.from(activity);
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.download_app_view, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        addView(view, -1,-2);
        initClickListener();
    }

    public DownLoadAppView(Context context) {
        super(context);
        activity = (BaseActivity) context;
        LayoutInflater inflater = LayoutInflater.from(activity);
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.download_app_view, null);
        addView(view, -1,-2);
        initClickListener();
    }

    private void initClickListener() {
        this.setOnClickListener(new DownLoadAppClickListener(this));
    }

}
