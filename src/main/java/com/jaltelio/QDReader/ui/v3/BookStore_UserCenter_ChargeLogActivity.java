/*
 * Shows the user's charge history. onCreate sets up the window, binds the views, shows the loading
 * layout with the list hidden, creates the API client if needed and runs ChargeLogLoader in the
 * background. updateView then chooses between the list and the empty message based on logs,
 * creates the adapter on first use and refreshes it.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class BookStore_UserCenter_ChargeLogActivity extends BaseActivity {
	
    View backButton;
    JSONObject data = null;
    /**
     * Balance and bonus are kept as strings and start at "0".
     */
    String balance = "0";
    String bonus = "0";

    ListView listView;
    LinearLayout loadingLayout;
    TextView emptyView;

    ArrayList logs;
    ChargeLogAdapter adapter;

    SimpleDateFormat dateFormat;
    LayoutInflater inflater;

    ApiClient apiClient;

    Handler chargeLogHandler = new ChargeLogHandler(this);

    View.OnClickListener backClickListener = new BackClickListener(this);

    static void updateView(BookStore_UserCenter_ChargeLogActivity chargeLog) {
        // logs must be filled in before this runs, since a null list throws here.
        if (chargeLog.logs.size() > 0) {
        	chargeLog.emptyView.setVisibility(View.GONE);
        	chargeLog.listView.setVisibility(View.VISIBLE);
        } else {
            chargeLog.listView.setVisibility(View.GONE);
            chargeLog.emptyView.setVisibility(View.VISIBLE);
        }
        // The adapter is created and attached only on the first call; later calls just refresh it.
        if (chargeLog.adapter == null) {
        	chargeLog.adapter = new ChargeLogAdapter(chargeLog);
        	chargeLog.listView.setAdapter(chargeLog.adapter);
        }
        chargeLog.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.bookstore_usercenter_chargelog);
        inflater = LayoutInflater.from(this);
        
        listView = (ListView) findViewById(R.id.lstlist);
        emptyView = (TextView)findViewById(R.id.txtEmpty);
        loadingLayout = (LinearLayout) findViewById(R.id.bookstore_loading);
        backButton = findViewById(R.id.bookstore_back);
        // "kk" gives the hour as 1 to 24, so midnight prints as 24:00, not 00:00.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");

        backButton.setOnClickListener(backClickListener);
        loadingLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // The client is created only once, so a second onCreate pass reuses it.
        if (apiClient == null)
            apiClient = new ApiClient(this);
        runInBackground(new ChargeLogLoader(this));
    }
    
}
