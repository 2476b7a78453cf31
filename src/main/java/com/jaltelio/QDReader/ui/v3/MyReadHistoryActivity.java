/*
 * Shows a user's reading statistics (books on the bookcase, month tickets and recommendation
 * tickets cast) above a grid filled by ReadHistoryAdapter. onCreate binds the views, reads the
 * user id from the launching intent and starts one HTTP load of the user-experience URL, handing
 * HttpHelper the loading view and a UserAwardsCallback that wraps this activity. updateView turns
 * statsJson into the three labels and attaches the adapter, so statsJson must be set before it
 * runs.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyReadHistoryActivity extends BaseActivity {

    private ReadHistoryAdapter adapter;
    private ImageLoader presenter;
    LinearLayout loadingView;
    TextView backButton;
    GridView userWardsGrid;
    TextView bookShelfText;
    TextView monthTicketText;
    TextView recomTicketText;
    JSONObject statsJson;
    JSONArray historyList;
    LayoutInflater inflater;
    public String weiboUserId;

    /**
     * Package-visible static accessor, so code outside this class can reach the private image
     * loader through an activity instance.
     */
    static ImageLoader getPresenter(MyReadHistoryActivity activity) {
        return activity.presenter;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(1);
        getWindow().setFlags(2048, 2048);
        setContentView(R.layout.my_read_history);

        presenter = new ImageLoader(this);
        inflater = LayoutInflater.from(this);

        weiboUserId = getIntent().getStringExtra("weiboUserId");
        backButton = (TextView) findViewById(R.id.back_btn);
        loadingView = (LinearLayout) findViewById(R.id.read_history_loading);
        userWardsGrid = (GridView) findViewById(R.id.user_wards);
        bookShelfText = (TextView) findViewById(R.id.book_shelf);
        monthTicketText = (TextView) findViewById(R.id.month_ticket);
        recomTicketText = (TextView) findViewById(R.id.recom_ticket);

        backButton.setOnClickListener(new MyReadHistoryCloseListener(this));

        // The user id is appended as the userid query parameter; if the intent has no
        // "weiboUserId" extra, StringBuilder appends the text "null".
        final String checkReadHistory = new StringBuilder(String.valueOf(ApiUrls.USER_EXPERIENCE_URL)).append("?userid=").append(weiboUserId).toString();
        Log.e("strURL", new StringBuilder(String.valueOf(checkReadHistory)).append(".").toString());
        HttpHelper.load(checkReadHistory, new UserAwardsCallback(this), loadingView);
    }

    protected final void updateView() {
        // optInt yields 0 for a missing or non-numeric key, so a stats object without
        // BookCaseBooks renders "书架0本" rather than failing.
        bookShelfText.setText(new StringBuilder("书架").append(statsJson.optInt("BookCaseBooks")).append("本").toString());
        monthTicketText.setText(new StringBuilder("投月票").append(statsJson.optInt("MonthTicket")).append("张").toString());
        recomTicketText.setText(new StringBuilder("投推荐票").append(statsJson.optInt("RecomTicket")).append("张").toString());
        // The adapter is built once and reused, so repeated calls only re-attach it and notify it
        // of changed data.
        if (adapter == null) {
            adapter = new ReadHistoryAdapter(this, this);
        }
        userWardsGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
