/*
 * Shows a subject page: a book list with a header view, fed from the Url and PageParams intent
 * extras, under a title and a back button. onCreate sets up the list in a fixed order, swapping
 * the list's dataSource between two listeners, and makes the loading layout visible before loading
 * starts. It then logs a page event. showExtraButton shows and binds the hidden extra button when
 * a JSON object carries an ExtraButton entry, and isLoadingVisible reports whether the loading
 * layout is still showing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.helper.ExtraButtonHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.SubjectHeaderView;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

public class SubjectActivity extends BaseActivity
{

    View backButton;
    Button extraButton;
    /**
     * Both stay null when their intent extra is absent and are passed as they are to addFooter.
     */
    String url;
    String pageParams;
    ExtraButtonHelper extraButtonHelper;
    public TextView titleView;
    SubjectHeaderView headerView;
    BookStore_BookList bookList;
    LinearLayout loadingLayout;

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
            .setFlags(
                android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.subject);
        backButton = findViewById(R.id.btnBack);
        extraButton = (Button)findViewById(R.id.subject_extra_button);
        bookList = (BookStore_BookList)findViewById(R.id.subject_booklist);
        titleView = (TextView)findViewById(R.id.subject_title);
        // Hidden until showExtraButton finds an ExtraButton entry.
        extraButton.setVisibility(View.GONE);
        loadingLayout = (LinearLayout)findViewById(R.id.bookstore_loading);
        Intent intent = getIntent();

        if (intent.hasExtra("Url"))
        {
            url = intent.getStringExtra("Url");
        }
        if (intent.hasExtra("PageParams"))
        {
            pageParams = intent.getStringExtra("PageParams");
        }
        headerView = new SubjectHeaderView(this);
        // addHeader, markLoaded and addFooter run while SubjectDataListener is the dataSource; it
        // is then replaced by SubjectEmptyListener, so loadData runs with the second listener.
        bookList.dataSource = new SubjectDataListener(this);
        loadingLayout.setVisibility(View.VISIBLE);
        bookList.addHeader(headerView);
        bookList.markLoaded();
        bookList.addFooter(url, pageParams);
        bookList.dataSource = new SubjectEmptyListener(this);
        bookList.loadData();
        // Missing LastPage and Subject extras become empty strings, so logPageEvent never gets
        // null for them.
        String lastPage = intent.getStringExtra("LastPage");
        if (lastPage == null)
        {
            lastPage = "";
        }
        String subjectTitle = intent.getStringExtra("Subject");
        if (subjectTitle == null)
        {
            subjectTitle = "";
        }
        logPageEvent(lastPage, "", "", "Subject", subjectTitle, app.imei);
        extraButtonHelper = new ExtraButtonHelper(this);
        backButton.setOnClickListener(new SubjectBackListener(this));
    }

    /**
     * 显示额外的按钮
     * 
     */
    static void showExtraButton(SubjectActivity activity, JSONObject params)
    {
        // A null object, or one without ExtraButton, leaves the button hidden; a JSON error is
        // printed and otherwise ignored.
        if (params == null)
            return;
        if (params.has("ExtraButton"))
        {
            try
            {
                JSONObject buttonParams = params.getJSONObject("ExtraButton");
                activity.extraButton.setVisibility(View.VISIBLE);
                activity.extraButtonHelper.bindButton(activity.extraButton, buttonParams, null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public final boolean isLoadingVisible()
    {
        // Returns false while loadingLayout is still null, for example before onCreate has run.
        return (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE);
    }

}
