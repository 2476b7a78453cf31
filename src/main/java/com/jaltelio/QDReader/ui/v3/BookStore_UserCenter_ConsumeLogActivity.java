/*
 * Shows the user's consumption history as a list with a tappable footer. onCreate sets up the
 * window, binds the views, adds the footer, shows the loading layout and calls loadData, which
 * creates the API client if needed and runs ConsumeLogLoader in the background. updateView chooses
 * between the list and the empty message based on logs, then creates the adapter on first use and
 * refreshes it. The back button and the footer share one click listener.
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

import org.json.JSONArray;

//用户中心
public class BookStore_UserCenter_ConsumeLogActivity extends BaseActivity {
    TextView backButton;
    
    JSONArray logs;
    ListView listView;

    LinearLayout loadingLayout;
    TextView emptyView;

    ConsumeLogAdapter adapter;

    /**
     * Page counter for the log request; it starts at 1.
     */
    int pageNumber = 1;

    SimpleDateFormat dateFormat;
    LayoutInflater inflater;

    LinearLayout footerView;
    TextView footerName;

    ApiClient apiClient;

    Handler consumeLogHandler = new ConsumeLogHandler(this);

    /**
     * One listener serves both the back button and the footer, so it has to tell them apart by the
     * clicked view.
     */
    View.OnClickListener clickListener = new BackOrRefreshClickListener(this);

    static void updateView(BookStore_UserCenter_ConsumeLogActivity bookstore_usercenter_consumelogactivity) {
        // logs must be set before this runs; a null array throws here.
        if (bookstore_usercenter_consumelogactivity.logs.length() > 0) {//有数据
        	bookstore_usercenter_consumelogactivity.emptyView.setVisibility(View.GONE);
        	bookstore_usercenter_consumelogactivity.listView.setVisibility(View.VISIBLE);
        } else {//没数据
        	bookstore_usercenter_consumelogactivity.listView.setVisibility(View.GONE);
            bookstore_usercenter_consumelogactivity.emptyView.setVisibility(View.VISIBLE);
        }
        // The adapter is attached only on the first call, after onCreate has added the footer;
        // older ListView versions reject addFooterView once an adapter is set.
        if (bookstore_usercenter_consumelogactivity.adapter == null) {
        	bookstore_usercenter_consumelogactivity.adapter = new ConsumeLogAdapter(bookstore_usercenter_consumelogactivity);
        	bookstore_usercenter_consumelogactivity.listView.setAdapter(bookstore_usercenter_consumelogactivity.adapter);
        }
        bookstore_usercenter_consumelogactivity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        inflater = LayoutInflater.from(this);
        setContentView(R.layout.bookstore_usercenter_consumelog);
        listView = (ListView) findViewById(R.id.lstlist);
        emptyView = (TextView)findViewById(R.id.txtEmpty);
        loadingLayout = (LinearLayout) findViewById(R.id.bookstore_loading);
        backButton = (TextView) findViewById(R.id.bookstore_back);
        // "kk" gives the hour as 1 to 24, so midnight prints as 24:00.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
        // The footer is inflated with no parent, so the list supplies its layout params when it is
        // added.
        footerView = (LinearLayout)inflater.inflate(R.layout.bookstore_booklist_footer, null);
        listView.addFooterView(footerView);
        footerView.setOnClickListener(clickListener);
        footerName = (TextView)footerView.findViewById(R.id.bookstore_booklist_footer_name);
        backButton.setOnClickListener(clickListener);
        loadingLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // The loading layout stays visible and the list hidden until the background load finishes.
        loadData();
    }

    /**
     * Safe to call again for later pages: the client is created once and each call starts a new
     * background load.
     */
    public final void loadData() {
        if (apiClient == null)
            apiClient = new ApiClient(this);
        runInBackground(new ConsumeLogLoader(this));
    }

    /**
     * Static helper that looks up a string resource through the activity's Resources.
     */
    static String getStringById(BookStore_UserCenter_ConsumeLogActivity bookstore_usercenter_consumelogactivity, int paramInt)
    {
        return bookstore_usercenter_consumelogactivity.getResources().getString(paramInt);
    }
    
}
