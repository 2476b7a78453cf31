/*
 * Shows the top part of the praise dialog: the book's and the chapter's praise counts, and the
 * first and latest users who praised. The constructor shows a loading panel and starts a
 * RankFetchTask thread, whose reply reaches TopDataHandler. TopDataHandler stores the reply's Data
 * object in chapterData and its UserGreatInfos array in userGreatInfos, then calls updateTopInfo.
 * updateTopInfo fills the text views and chooses between the user panel and the notice panel, so
 * chapterData and userGreatInfos are the state the handler and updateTopInfo share.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.CommentApi;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PraiseTopView extends LinearLayout {
    //~ Instance fields ////////////////////////////////////////////////////////

    /**
     * Data loader.
     */
    CommentApi dataLoader;

    /**
     * Context casted.
     */
    TextReadActivity activity;

    /**
     * Book.
     */
    int bookId;

    /**
     * Chapter.
     */
    int chapterId;

    LayoutInflater inflater;

    LinearLayout.LayoutParams params;

    /**
     * Latest user.
     */
    TextView latestUserName;

    /**
     * First user.
     */
    TextView firstUserName;

    /**
     * Current chapter.
     */
    TextView chapterText;

    /**
     * Book praise count.
     */
    TextView bookText;

    /**
     * Content, shown after loading.
     */
    LinearLayout contentLayout;

    /**
     * First user.
     */
    LinearLayout firstUserLayout;

    /**
     * Latest user.
     */
    LinearLayout latestUserLayout;

    /**
     * Root view.
     */
    public LinearLayout rootView;

    /**
     * Used to show notice.
     */
    LinearLayout noticeLayout;

    /**
     * Used to show loading.
     */
    LinearLayout loadingLayout;

    /**
     * Used to show info.
     */
    LinearLayout infoLayout;

    /**
     * Fetched data.
     */
    JSONObject chapterData;

    /**
     * Used to show user info.
     */
    JSONArray userGreatInfos;

    /**
     * Handler() uses the Looper of the thread that constructs this view, so the view is expected
     * to be built on the UI thread, where handleMessage then runs and changes these views.
     */
    Handler handler = new TopDataHandler(this);

    //~ Constructors ///////////////////////////////////////////////////////////

    /**
     * 收到赞弹出框中上面部分，包括本书的信息、本章的信息、最新点赞的用户
     *
     * @param context
     *            Outer instance.
     * @param bid
     *            Book id.
     * @param cid
     *            Chapter id.
     */
    public PraiseTopView(final Context context, final int bid, final int cid) {
        super(context);
        this.activity = (TextReadActivity) context;

        this.bookId = bid;
        this.chapterId = cid;
        this.inflater = LayoutInflater.from(activity);
        this.rootView = (LinearLayout) inflater.inflate(R.layout.praise_dialog_top_layout, null);

        this.params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        this.addView(rootView, params);

        this.chapterText = (TextView) rootView.findViewById(R.id.praise_dialog_top_chapter_txt);
        this.bookText = (TextView) rootView.findViewById(R.id.praise_dialog_top_book_txt);
        this.noticeLayout = (LinearLayout) rootView.findViewById(R.id.praise_top_notice_layout);
        this.infoLayout = (LinearLayout) rootView.findViewById(R.id.praise_top_info_layout);
        this.firstUserLayout = (LinearLayout) rootView
                .findViewById(R.id.first_praise_username_layout);
        this.latestUserLayout = (LinearLayout) rootView
                .findViewById(R.id.lastest_praise_username_layout);
        this.contentLayout = (LinearLayout) rootView.findViewById(R.id.praise_top_content);
        this.firstUserName = (TextView) rootView.findViewById(R.id.first_praise_username);
        this.latestUserName = (TextView) rootView.findViewById(R.id.lastest_praise_username);
        this.loadingLayout = (LinearLayout) rootView.findViewById(R.id.praise_top_loading);
        // Content stays hidden and the spinner visible until TopDataHandler gets message 1, which
        // reverses both even when the reply is null.
        this.contentLayout.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);

        if (dataLoader == null) {
            dataLoader = new CommentApi(activity);
        }

        // Fetches the rank data off the UI thread; TopDataHandler fills this view with it.
        new Thread(new RankFetchTask(this)).start();
    }

    //~ Methods ////////////////////////////////////////////////////////////////

    static void updateTopInfo(final PraiseTopView view) {
        // Each part has its own check, so a reply missing a key leaves that view with its layout
        // text. Any JSON error stops the remaining steps and is only logged.
        try {
            if (view.chapterData != null && view.chapterData.has("ChapterTotalgreat")) {
                // The count sits between two string resources inside a red font tag, and
                // Html.fromHtml renders it; for ChapterTotalgreat "12" the middle of the text
                // shows 12 in red.
                view.chapterText.setText(Html.fromHtml(view.activity.getString(R.string.gongyou_red) +
                        "<font color='red'>" +
                        view.chapterData.getString("ChapterTotalgreat") + "</font>" +
                        view.activity.getString(R.string.duzhe_zanguo_benzhang)));
            }

            if (view.chapterData != null && view.chapterData.has("Booktotalgreat")) {
                view.bookText.setText(Html.fromHtml(view.activity.getString(R.string.benshu_beizhanguo_red) +
                        "<font color='red'>" +
                        view.chapterData.getString("Booktotalgreat") + "</font>" +
                        view.activity.getString(R.string.kongge_ci)));
            }

            // A non-empty array switches from the notice panel to the user panel; a null or empty
            // array shows the notice panel instead.
            if (view.userGreatInfos != null && view.userGreatInfos.length() > 0) {
                view.infoLayout.setVisibility(LinearLayout.VISIBLE);
                view.noticeLayout.setVisibility(LinearLayout.GONE);

                // Entry 0 is the first user to praise and entry 1 the latest, so two entries are
                // expected. An empty UserName hides that row instead of showing a blank name.
                final String first = view.userGreatInfos.getJSONObject(0).getString("UserName");

                if ("".equals(first)) {
                    view.firstUserLayout.setVisibility(LinearLayout.GONE);
                } else {
                    view.firstUserLayout.setVisibility(LinearLayout.VISIBLE);
                    view.firstUserName.setText(first);
                }

                // getJSONObject(1) throws JSONException when the array holds a single entry; the
                // catch then leaves the latest-user row untouched.
                final String last = view.userGreatInfos.getJSONObject(1).getString("UserName");

                if ("".equals(last)) {
                    view.latestUserLayout.setVisibility(LinearLayout.GONE);
                } else {
                    view.latestUserLayout.setVisibility(LinearLayout.VISIBLE);
                    view.latestUserName.setText(last);
                }
            } else {
                view.infoLayout.setVisibility(LinearLayout.GONE);
                view.noticeLayout.setVisibility(LinearLayout.VISIBLE);
            }
        } catch (Exception e) {
            // Views set before a failure keep their new values.
            e.printStackTrace();
        }
    }
}
