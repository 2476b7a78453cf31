/*
 * Shows the voting dialog for either monthly tickets or pink tickets, built as a list whose header
 * holds the vote controls and whose rows come from VoteHistoryAdapter2. The constructor inflates
 * the dialog and attaches one VoteDialogClickListener to the amount rows and to the edit, about
 * and submit views. It also presets the Sina and QQ share toggles from stored tokens. Callers set
 * voteType through setVoteType before calling updateVoteInfo, which reads the provider's share
 * JSON to fill the header and to decide whether the submit button accepts clicks. Login and auth
 * callbacks switch the share toggles on, onAuthError starts a background load of the vote log, and
 * the package-level static helpers let listener classes read and reset this view's state.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票view,打赏view
 * 
 */
public final class InteractionVoteView extends WeiboLoginView
{

    /**
     * The dialog layout must be added to this view first, because the later findViewById calls on
     * this view search the added children; the header and footer are inflated separately, so their
     * widgets are looked up on headerView instead.
     */
    public InteractionVoteView(Context context, ShareDataProvider entity)
    {
        super(context, entity);
        dialogLayout = (RelativeLayout) inflater.inflate(R.layout.interaction_ds, null);
        addView(dialogLayout, layoutParams);

        // The input method manager is only handed on to the click listener; this class does not
        // use it itself.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        listView = (ListView) findViewById(R.id.dashang_list);

        headerView = (LinearLayout) inflater.inflate(R.layout.interaction_yp, null);
        footerView = (LinearLayout) inflater.inflate(R.layout.interaction_listview_footer, null);
        // Header and footer are attached before refreshList sets the adapter at the end of the
        // constructor, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        aboutView = (TextView) headerView.findViewById(R.id.about_yp);
        userNameView = (TextView) headerView.findViewById(R.id.top_user_name);
        ticketView = (TextView) headerView.findViewById(R.id.top_tv1);
        topLabelView = (TextView) headerView.findViewById(R.id.top_tv1_no);
        userImageView = (ImageView) headerView.findViewById(R.id.bookstore_usercenter_img);
        editIconView = (ImageView) headerView.findViewById(R.id.image_edit);
        authorView = (TextView) headerView.findViewById(R.id.book_author);
        bookNameView = (TextView) headerView.findViewById(R.id.book_name);
        monthCountView = (TextView) headerView.findViewById(R.id.ticket_count);
        differView = (TextView) headerView.findViewById(R.id.yp_paiming);

        editView = (TextView) headerView.findViewById(R.id.yp_edit);
        inputView = (EditText) headerView.findViewById(R.id.yp_edittext);
        numView = (TextView) headerView.findViewById(R.id.yp_num);

        adView = (AdView) headerView.findViewById(R.id.yp_view_ad);
        groupTitleView = (TextView) headerView.findViewById(R.id.group_title);

        // The three amount rows and their images are found through this view, not through
        // headerView.
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);

        layout1 = (RelativeLayout) findViewById(R.id.ds_layout1);
        layout2 = (RelativeLayout) findViewById(R.id.ds_layout2);
        layout3 = (RelativeLayout) findViewById(R.id.ds_layout3);
        ypLayout = (LinearLayout) findViewById(R.id.yp_layout);// 用于当月票没有的时候隐藏布局
        noRightView = (TextView) findViewById(R.id.has_no_right);
        layout1.setEnabled(false);

        submitView = (TextView) dialogLayout.findViewById(R.id.ds_submit_btn);
        submitView.setText(getStringById(R.string.queren_toupiao));

        // Row visibility follows ticketAvailable. A value of 1 shows only the first row, 2 shows
        // the first two, and more than 2 shows all three. Zero or a negative value hides the whole
        // ypLayout. showTicketRows applies the same row rules again once updateVoteInfo has read
        // the real count.
        if (ticketAvailable == 1)
        {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
        }
        else if (ticketAvailable == 2)
        {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.GONE);
        }
        else if (ticketAvailable > 2)
        {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);
            numView.setText(ticketAvailable);
        }
        else
        {
            ypLayout.setVisibility(View.GONE);
        }

        VoteDialogClickListener clickListener = new VoteDialogClickListener(this, manager);
        layout1.setOnClickListener(clickListener);
        layout2.setOnClickListener(clickListener);
        layout3.setOnClickListener(clickListener);
        editView.setOnClickListener(clickListener);
        aboutView.setOnClickListener(clickListener);
        submitView.setOnClickListener(clickListener);

        sinaView = (TextView) findViewById(R.id.sina);
        String sinaValue = null;
        long lSinaEndTime = 0;
        String qqValue = null;
        long lQQEndTime = 0;

        // A token is loaded only when the matching user has a positive uid; otherwise its value
        // stays null with end time 0, and the checks below then choose the unselected state.
        if ((weiboHelper.user != null) && (weiboHelper.user.uid > 0))
        {
            com.jaltelio.QDReader.model.ShareTokens sinaRecord = BookDao.loadUserToken(weiboHelper.user.uid);
            sinaValue = sinaRecord.sinaToken;
            lSinaEndTime = sinaRecord.sinaOverdueTime;
        }

        if ((session.user != null) && (session.user.uid > 0))
        {
            com.jaltelio.QDReader.model.ShareTokens qqRecord = BookDao.loadUserToken(session.user.uid);
            qqValue = qqRecord.tencentToken;
            lQQEndTime = qqRecord.tencentOverdueTime;
        }

        // The Sina toggle starts selected only when its token is non-empty and its expiry, in
        // milliseconds, is still after the current time. The tag holds the same drawable id as the
        // background.
        if ((sinaValue != null) && !"".equals(sinaValue) && lSinaEndTime > System.currentTimeMillis())
        {
            sinaView.setTag(R.drawable.v5_share_sina_weibo_selected);
            sinaView.setBackgroundResource(R.drawable.v5_share_sina_weibo_selected);
            sinaSelected = 1;
        }
        else
        {
            sinaView.setTag(R.drawable.v5_share_sina_weibo_normal);
            sinaView.setBackgroundResource(R.drawable.v5_share_sina_weibo_normal);
            sinaSelected = 0;
        }

        qqView = (TextView)findViewById(R.id.qq);

        // Same rule as for Sina, written the other way round: a missing or empty token, or an
        // expiry at or before now, gives the unselected state.
        if ((qqValue == null) || "".equals(qqValue) || (lQQEndTime <= System.currentTimeMillis()))
        {
            qqView.setTag(R.drawable.v5_share_qq_weibo_normal);
            qqView.setBackgroundResource(R.drawable.v5_share_qq_weibo_normal);
            qqSelected = 0;
        }
        else
        {
            qqView.setTag(R.drawable.v5_share_qq_weibo_selected);
            qqView.setBackgroundResource(R.drawable.v5_share_qq_weibo_selected);
            qqSelected = 1;
        }

        sinaView.setOnClickListener(new SinaShareClickListener3(this));
        qqView.setOnClickListener(new QqShareClickListener2(this));

        // Ads are only positioned and loaded when the inflated header actually contains the ad
        // view.
        if (adView != null)
        {
            adView.setPositionMark("yp");
            adView.loadAds();
        }

        // The user name is capped at 37.5% of the screen width; for example, a 1080-pixel-wide
        // screen gives a 405-pixel limit, and longer names end in an ellipsis.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        userNameView.setMaxWidth((int) (width * 0.375));
        userNameView.setEllipsize(TextUtils.TruncateAt.END);
        userNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        userNameView.setTextColor(getResources().getColor(R.color.btn_black));
        userNameView.setSingleLine(true);

        refreshList();
    }

    /**
     * Switches the Sina toggle to its selected drawable, tag and flag together; resetSinaState
     * later clears only the flag.
     */
    public final void selectSina()
    {
        sinaView.setTag(R.drawable.v5_share_sina_weibo_selected);
        sinaView.setBackgroundResource(R.drawable.v5_share_sina_weibo_selected);
        sinaSelected = 1;
    }

    public final void selectQq()
    {
        qqView.setTag(R.drawable.v5_share_qq_weibo_selected);
        qqView.setBackgroundResource(R.drawable.v5_share_qq_weibo_selected);
        qqSelected = 1;
    }

    /**
     * A successful login selects Sina sharing.
     */
    @Override
    public final void onLoginSuccess()
    {
        selectSina();
    }

    /**
     * QQ sharing is selected only when the auth callback reports that the sync succeeded.
     */
    @Override
    public final void onAuthComplete(boolean isSynced)
    {
        if (isSynced)
        {
            selectQq();
        }
    }

    /**
     * Starts a load only while pendingJson is null. The ApiClient is created once and reused. For
     * example, titleId 42 with voteType 0 produces a URL ending in "bookId=42&action=fhp", and
     * voteType 1 gives "action=yp".
     */
    @Override
    public final void onAuthError(int titleId)
    {
        if (pendingJson == null)
        {
            if (apiClient == null)
            {
                apiClient = new ApiClient(activity);
            }

            bookId = titleId;
            requestUrl = ApiUrls.VOTE_LOG_URL + "bookId=" + titleId + "&action=" + (voteType == 1 ? "yp" : "fhp");
            // The JSON load runs off the UI thread through the activity's background runner.
            activity.runInBackground(new JsonLoadRunnable(this));
        }
    }

    public final void setVoteType(int type)
    {
        voteType = type;
    }

    /**
     * Fills the header from the provider's share JSON, using the "YuePiao" object when voteType is
     * 1 and the "FenHongPiao" object when it is 0. Any other voteType leaves the header untouched.
     */
    public final void updateVoteInfo()
    {
        final String path = UserCenterProfileView.getAvatarPath(activity.app);

        // The avatar is shown only when a non-empty path is stored; otherwise userImageView keeps
        // whatever it showed before.
        if ((path != null) && (path.length() > 0))
        {
            final Bitmap bitmap = BitmapFactory.decodeFile(path);
            userImageView.setVisibility(View.VISIBLE);
            userImageView.setImageBitmap(bitmap);
        }

        if (voteType == 1)// 月票
        {
            try
            {
                groupTitleView.setText(getStringById(R.string.yuepiao_jilu));
                voteJson = provider.getShareJson().getJSONObject("YuePiao");

                Log.i("jsonbookType", voteJson.toString());
                // UserType comes from the top-level JSON, while the ticket counts come from the
                // vote-type object.
                userType = provider.getShareJson().getInt("UserType");
                ticketAvailable = voteJson.getInt("ticketAvailable");// 0表示没有
                // Called right after ticketAvailable is read, so the rows match the fresh count
                // before the branches below may hide ypLayout altogether.
                showTicketRows();

                hadVoteCount = voteJson.getInt("hadVoteCount");// 本月已投的月票数
                Logger.d("互动信息用户类型userType===" + userType);
                // The branches are checked in this order. For example, userType 2 with 3 tickets
                // and hadVoteCount 5 skips the first two branches and disables submit with the
                // "voted five" text. With userType 3, the no-right notice is shown whatever the
                // counts are.
                if ((userType == 0) || (userType == 3))
                {
                    ypLayout.setVisibility(View.GONE);
                    noRightView.setVisibility(View.VISIBLE);
                    submitView.setText(getStringById(R.string.ruhe_huode_yuepiaotoupiao));
                }
                else if (ticketAvailable <= 0) // 月票没有了
                {
                    ypLayout.setVisibility(View.GONE);
                    noRightView.setVisibility(View.GONE);
                    submitView.setTextColor(Color.WHITE);
                    submitView.setBackgroundResource(R.drawable.v5_blue_btn_selector); // 修改确认投票按钮的背景，文字等
                    submitView.setClickable(false);
                    submitView.setText(getStringById(R.string.yuepiao_meile));
                }
                else if (hadVoteCount >= 5) // 本月已经投了5票
                {
                    ypLayout.setVisibility(View.VISIBLE);
                    noRightView.setVisibility(View.GONE);
                    submitView.setTextColor(Color.WHITE);
                    submitView.setBackgroundResource(R.drawable.v5_blue_btn_selector);
                    submitView.setClickable(false);
                    submitView.setText(getStringById(R.string.benyue_touwuzhangle));
                }
                else
                {

                    ypLayout.setVisibility(View.VISIBLE);
                    noRightView.setVisibility(View.GONE);
                    submitView.setClickable(true);
                    submitView.setTextColor(Color.WHITE);
                    submitView.setBackgroundResource(R.drawable.v5_blue_btn_selector);
                    submitView.setText(getStringById(R.string.queren_toupiao));

                }

                Html.fromHtml(getStringById(R.string.yuepiao_bang_maohao) + " <font color='#cb0b3e'>" + voteJson.getInt("Rank") + "</font> "
                        + getStringById(R.string.ming_one));

                ticketView.setText(String.valueOf(ticketAvailable));
                topLabelView.setText(getStringById(R.string.zhang_yuepiao));

                String userName = provider.getShareJson().optString("NickName");
                userNameView.setText(userName);
                authorView.setText(getStringById(R.string.zuo_zhe_maohao) + provider.getShareJson().optString("AuthorName") + "    "
                        + provider.getShareJson().optString("BookStatus"));
                // The book name line also carries the monthly-ticket rank, with the number
                // highlighted in red.
                bookNameView.setText(Html.fromHtml((provider.getShareJson().optString("BookName") + getStringById(R.string.yuepiao_bang_maohao)) + " <font color='#cb0b3e'>" + voteJson.getInt("Rank")
                        + "</font> " + getStringById(R.string.ming_one)));
                // Month and today totals are built as HTML so that only the numbers are coloured.
                monthCountView.setText(Html.fromHtml(getStringById(R.string.benyue_maohao) + " <font color='#cb0b3e'>" + voteJson.getInt("MonthCount") + "</font> " + getStringById(R.string.piao_one) + "\t"
                        + getStringById(R.string.jintian_maohao) + " <font color='#cb0b3e'>" + voteJson.getInt("TodayCount") + "</font> " + getStringById(R.string.piao_one)));

                // A Differ value that is the literal text "null" is treated as absent, and the
                // view is hidden.
                if ((voteJson.getString("Differ") != null) && !"null".equals(voteJson.getString("Differ")))
                {
                    differView.setText(voteJson.getString("Differ"));
                }
                else
                {
                    differView.setVisibility(View.GONE);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else if (voteType == 0) // 投粉红票
        {
            try
            {
                groupTitleView.setText(getStringById(R.string.fenhongpiao_jilu));
                aboutView.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_fhp));

                voteJson = provider.getShareJson().getJSONObject("FenHongPiao");
                Log.i("jsonnvsheng", voteJson.toString());

                userType = provider.getShareJson().getInt("UserType");
                ticketAvailable = voteJson.getInt("ticketAvailable");
                hadVoteCount = voteJson.getInt("hadVoteCount");// 本月已投的票数
                showTicketRows();
                // Same decision order as the monthly branch, but the pink-ticket states here do
                // not set the button's background.
                if ((userType == 0) || (userType == 3))
                {
                    ypLayout.setVisibility(View.GONE);
                    noRightView.setVisibility(View.VISIBLE);
                    submitView.setText(getStringById(R.string.ruhe_huode_fenhongpiao_toupiao));
                }
                else if (ticketAvailable <= 0) // 粉红票没有了
                {
                    ypLayout.setVisibility(View.GONE);
                    noRightView.setVisibility(View.GONE);
                    submitView.setClickable(false);
                    submitView.setText(getStringById(R.string.fenhongpiao_meile));
                }
                else if (hadVoteCount >= 5) // 本月已经投了5票
                {
                    ypLayout.setVisibility(View.VISIBLE);
                    noRightView.setVisibility(View.GONE);
                    submitView.setClickable(false);
                    submitView.setText(getStringById(R.string.benyue_touwuzhangle));
                }
                else
                {
                    ypLayout.setVisibility(View.VISIBLE);
                    noRightView.setVisibility(View.GONE);
                    submitView.setClickable(true);
                    submitView.setTextColor(Color.WHITE);
                    submitView.setText(getStringById(R.string.queren_toupiao));
                }

                // This reads the same key again, so ticketAvailable keeps the value already used
                // above.
                ticketAvailable = voteJson.getInt("ticketAvailable");
                ticketView.setText(String.valueOf(ticketAvailable));
                topLabelView.setText(getStringById(R.string.zang_one) + getStringById(R.string.fenhongpiao));
                // 更新用户名
                String userName1 = provider.getShareJson().optString("NickName");
                userNameView.setText(userName1);
                // 更新书名，作者名								
                authorView.setText(getStringById(R.string.zuo_zhe_maohao) + provider.getShareJson().optString("AuthorName") + "    "
                        + provider.getShareJson().optString("BookStatus"));
                // Unlike the monthly branch, the book name is shown as plain text, without a rank.
                bookNameView.setText(provider.getShareJson().optString("BookName"));

                monthCountView.setText(Html.fromHtml(getStringById(R.string.benyue_maohao) + " <font color='#cb0b3e'>" + voteJson.getInt("MonthCount") + "</font> " + getStringById(R.string.piao_one) + "      "
                        + getStringById(R.string.jintian_maohao) + " <font color='#cb0b3e'>" + voteJson.getInt("TodayCount") + "</font> " + getStringById(R.string.piao_one)));

                if ((voteJson.getString("Differ") != null) && !"null".equals(voteJson.getString("Differ")))
                {
                    differView.setText(voteJson.getString("Differ"));
                }
                else
                {
                    differView.setVisibility(View.GONE);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static entry point so that helper classes such as listeners and handlers can rebuild the
     * list.
     */
    static void refreshList(InteractionVoteView view)
    {
        view.refreshList();
    }

    /**
     * The adapter is created once and then reused; setting it again and notifying makes the list
     * re-read its data.
     */
    private void refreshList()
    {
        if (adapter == null)
        {
            adapter = new VoteHistoryAdapter2(this);
        }
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private String getStringById(int resId)
    {
        return activity.getString(resId);
    }

    /**
     * Example: 0 or 1 shows only the first row, 2 shows two rows, and 5 shows all three with
     * numView reading "5".
     */
    private void showTicketRows()
    {
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(ticketAvailable >= 2 ? View.VISIBLE : View.GONE);
        layout3.setVisibility(ticketAvailable > 2 ? View.VISIBLE : View.GONE);
        if (ticketAvailable > 2)
        {
            numView.setText(String.valueOf(ticketAvailable));
        }
    }

    /**
     * Static accessor so that helper classes can resolve string resources through the owning
     * activity.
     */
    static String getStringById(InteractionVoteView view, int resId)
    {
        return view.getStringById(resId);
    }

    /**
     * The vote-type JSON object most recently read by updateVoteInfo.
     */
    JSONObject voteJson;
    int userType;
    /**
     * Remaining tickets; it drives row visibility and the submit state, and values of 0 or below
     * count as none left.
     */
    int ticketAvailable;
    TextView topLabelView;
    TextView differView;
    TextView editView;

    TextView groupTitleView;
    TextView aboutView;
    TextView ticketView;
    TextView userNameView;
    TextView authorView;
    TextView bookNameView;
    TextView monthCountView;
    EditText inputView;
    TextView numView;

    TextView submitView;
    ImageView userImageView;
    ImageView editIconView;

    ListView listView;
    LinearLayout headerView;
    LinearLayout footerView;

    RelativeLayout layout1;
    RelativeLayout layout2;
    RelativeLayout layout3;

    ImageView image1;
    ImageView image2;
    ImageView image3;

    LinearLayout ypLayout;// 用于当月票没有隐藏的layout
    TextView noRightView;

    RelativeLayout dialogLayout;

    int voteType = 1; // 投票类型，0表示投的是粉红票，1表示投得是月票
    VoteHistoryAdapter2 adapter;
    /**
     * Votes already cast this month; a value of five or more disables submit in both vote types.
     */
    int hadVoteCount;
    List items = new ArrayList();
    /**
     * The vote-log URL built by onAuthError for the background load.
     */
    String requestUrl;
    int initialMode = 1;
    /**
     * The amount picked in the three rows, sent as the vote's count; starts at the first row's 1.
     */
    int mode = 1;
    /**
     * Holds the id passed to onAuthError when the last vote-log request was built.
     */
    int bookId;
    /**
     * Created lazily on the first onAuthError that passes the pendingJson check.
     */
    ApiClient apiClient;
    /**
     * While this is non-null, onAuthError starts no new vote-log load.
     */
    JSONArray pendingJson;

    // Static accessors for the listener classes of this view.
    static TextView getSinaView(InteractionVoteView view) {
        return view.sinaView;
    }

    static TextView getQqView(InteractionVoteView view) {
        return view.qqView;
    }

    static int getSinaSelected(InteractionVoteView view) {
        return view.sinaSelected;
    }
    static int getQqSelected(InteractionVoteView view) {
        return view.qqSelected;
    }
    static void resetSinaState(InteractionVoteView view) {
        view.sinaSelected = 0;
    }

    static void resetQqState(InteractionVoteView view) {
        view.qqSelected = 0;
    }

    /**
     * Created during field initialisation, before the constructor body runs, and bound to this
     * view.
     */
    Handler handler = new ReviewDataHandler(this);
    AdView adView;

    private TextView sinaView;// 新浪微博分享view
    /**
     * 1 when Sina sharing is selected, 0 otherwise.
     */
    private int sinaSelected;// 控制新浪微博分享
    private TextView qqView;// qq微博分享view
    /**
     * 1 when QQ sharing is selected, 0 otherwise.
     */
    private int qqSelected;// qq微博分享

}
