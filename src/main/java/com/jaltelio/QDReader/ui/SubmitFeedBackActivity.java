/*
 * Feedback form screen that collects a message and a contact field and posts them with a
 * device-info summary. onCreate binds the views, builds the device string once and routes the
 * back, submit and search buttons to one shared listener. submitFeedBack checks the input, builds
 * a title and a detail string, shows the loading layout and hands both strings to
 * FeedBackSubmitCallback through HttpHelper.post.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

public class SubmitFeedBackActivity extends BaseActivity {
    private View backButton;
    private View submitButton;
    TextView searchButton;
    private EditText feedBackInput;
    private EditText contactInput;
    LinearLayout loadingLayout;
    BaseActivity activity;
    ImageView redPointIcon;
    com.jaltelio.QDReader.analytics.ApiClient feedBackManager;
    BaseApplication app2;
    private String deviceInfo = null;
    String userToken = null;
    /**
     * One listener instance serves all three buttons and is built at field init, before onCreate
     * runs.
     */
    View.OnClickListener clickListener = new SubmitFeedBackClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Feature 1 is Window.FEATURE_NO_TITLE and flag 2048 is FLAG_FORCE_NOT_FULLSCREEN;
        // requestFeature must come before setContentView or Android throws.
        window.requestFeature(1);
        window.setFlags(2048, 2048);
        this.setContentView(R.layout.submit_feedbcak);

        activity = this;
        feedBackManager = new com.jaltelio.QDReader.analytics.ApiClient(activity);
        userToken = com.jaltelio.QDReader.dao.SettingsStore.getString("SettingUserToken", "");
        backButton = findViewById(R.id.btnBack);
        submitButton = (Button) findViewById(R.id.btnSubmitFeedBack);
        searchButton = (TextView) findViewById(R.id.search_btn);
        feedBackInput = (EditText) findViewById(R.id.etFeedBack);
        contactInput = (EditText) findViewById(R.id.etContact);
        loadingLayout = (LinearLayout) findViewById(R.id.submit_feedback_loading);
        redPointIcon = (ImageView) findViewById(R.id.icon_red_point);
        app2 = (BaseApplication) getApplication();
        // Built once here, so the fields are read at creation time, in the form
        // "IMEI:…|PhoneModel:…|Source:…|SDK:…|VersionCode:…|VersionName:…".
        deviceInfo = "IMEI:" + app2.imei + "|PhoneModel:" + app2.deviceModel + "|Source:" + app2.source + "|SDK:"
                + app2.osVersion + "|VersionCode:" + app2.versionCode + "|VersionName:" + app2.versionName;

        backButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        // The default "-1" matches neither branch, so the icon keeps its layout visibility.
        String isRedPointIconShow = com.jaltelio.QDReader.dao.SettingsStore.getString("SettingFeedBackNew", "-1");
        if ("1".contains(isRedPointIconShow))
            redPointIcon.setVisibility(View.VISIBLE);
        else if ("0".contains(isRedPointIconShow))
            redPointIcon.setVisibility(View.GONE);

    }

    public final void submitFeedBack() {

        String inputString = feedBackInput.getText().toString();
        // An empty message only shows a toast; nothing is sent.
        if (inputString.length() <= 0) {
            activity.toaster.show(activity, activity.getString(R.string.qingshuru_nideyijianhejianyi),
                    android.widget.Toast.LENGTH_SHORT);
        } else {
            String title;
            // Titles are capped at 50 characters before the prefix; an 80-character message keeps
            // only its first 50, then becomes "A" + versionName + two spaces + those 50.
            if(inputString.length() > 50)
                title = inputString.substring(0, 50);
            else
                title = inputString;
            title = "A" + app2.versionName +"  " +title;
            String feetbackCount = contactInput.getText().toString();
            // The detail is the full message, then "||", the contact label and text, and the
            // device info in parentheses.
            StringBuffer detail = new StringBuffer().append(inputString).append("||")
                    .append(activity.getString(R.string.lianxi_fangshi) + feetbackCount).append(
                            " ;信息统计: ("+deviceInfo+")");
            // Shown before the request starts, and nothing here hides it again.
            this.loadingLayout.setVisibility(View.VISIBLE);
            com.jaltelio.QDReader.dao.HttpHelper.post(com.jaltelio.QDReader.util.ApiUrls.ADD_FEEDBACK_URL, new FeedBackSubmitCallback(this, title, detail.toString()));
        }
    }
}
