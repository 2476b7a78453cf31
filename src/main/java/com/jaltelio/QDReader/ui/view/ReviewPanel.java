/*
 * Builds the review panel. It inflates the layout, wires the star rows, type rows and submit
 * button to one ReviewOptionClickListener, and sets the Sina and QQ share buttons from stored
 * tokens. The fields selectedOption, pjType, sinaSelected, qqSelected and errorCode are shared
 * state: the click listeners and the login and auth callbacks write them, and submit reads them.
 * loadUserInfo fills the user details from the provider's share JSON and needs that JSON to hold a
 * "PingJia" object.
 */
package com.jaltelio.QDReader.ui.view;
import com.jaltelio.QDReader.dao.BookDao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.model.ShareTokens;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书评
 */
public final class ReviewPanel extends WeiboLoginView {
    /**
     * Holds the last code passed to onAuthError; it is only reported in the submit log.
     */
    int errorCode;
    JSONObject pingJiaJson;
    RelativeLayout optionLayout1, optionLayout2, optionLayout3,
            optionLayout4, optionLayout5, optionLayout6, optionLayout7, optionLayout8,
            rootLayout;
    /**
     * 评价星数
     */
    int selectedOption = 5;
    TextView balanceText, ticketText, countText;
    ImageView userImage, optionImage1, optionImage2, optionImage3, optionImage4, optionImage5,
            optionImage6, optionImage7, optionImage8;
    TextView userName;
    Spinner countSpinner;
    /**
     * 评价类型
     */
    int pjType = 1;
    AdView adView;
    Button submitButton;
    BaseApplication app;
    /**
     * Each share button's tag holds the drawable id it currently shows, and the click listeners
     * read that tag to tell normal from selected.
     */
    private TextView sinaButton;
    private TextView qqButton;
    /**
     * The share flags are 0 or 1 and go as they are to shareContent; each one changes together
     * with its button's tag.
     */
    private int sinaSelected = 0;
    private int qqSelected = 0;

    TextView getSinaButton() {
        return sinaButton;
    }

    TextView getQqButton() {
        return qqButton;
    }

    void resetSinaSelected() {
        sinaSelected = 0;
    }

    int getSinaSelected() {
        return sinaSelected;
    }

    int getQqSelected() {
        return qqSelected;
    }

    void resetQqSelected() {
        qqSelected = 0;
    }

    public ReviewPanel(Context context, ShareDataProvider entity) {
        super(context, entity);

        rootLayout = (RelativeLayout) inflater.inflate(R.layout.interaction_pj, null);
        app = (BaseApplication) activity.getApplication();

        // The root is attached before the share buttons are looked up through the panel's own
        // findViewById, which only finds views already among its descendants.
        addView(rootLayout, layoutParams);

        countSpinner = (Spinner) rootLayout.findViewById(R.id.interaction_pj_spinner_count);
        // The spinner entries come from a string array resource and are shown with the platform's
        // stock item layouts.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                R.array.interaction_pj_count,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countSpinner.setAdapter(adapter);
        countText = (TextView) rootLayout.findViewById(R.id.interaction_pj_count);
        userImage = (ImageView) rootLayout.findViewById(R.id.bookstore_usercenter_img);
        submitButton = (Button) rootLayout.findViewById(R.id.ds_submit_btn);
        userName = (TextView) rootLayout.findViewById(R.id.cg_user_name);
        balanceText = (TextView) rootLayout.findViewById(R.id.cg_user_yu_e);
        ticketText = (TextView) rootLayout.findViewById(R.id.cg_user_gengxinpiao);
        adView = (AdView) rootLayout.findViewById(R.id.pj_view_ad);

        optionImage1 = (ImageView) rootLayout.findViewById(R.id.image1);
        optionImage2 = (ImageView) rootLayout.findViewById(R.id.image2);
        optionImage3 = (ImageView) rootLayout.findViewById(R.id.image3);
        optionImage4 = (ImageView) rootLayout.findViewById(R.id.image4);
        optionImage5 = (ImageView) rootLayout.findViewById(R.id.image5);
        optionImage6 = (ImageView) rootLayout.findViewById(R.id.image6);
        optionImage7 = (ImageView) rootLayout.findViewById(R.id.image7);
        optionImage8 = (ImageView) rootLayout.findViewById(R.id.image8);
        optionLayout1 = (RelativeLayout) rootLayout.findViewById(R.id.ds_layout1);
        optionLayout2 = (RelativeLayout) rootLayout.findViewById(R.id.ds_layout2);
        optionLayout3 = (RelativeLayout) rootLayout.findViewById(R.id.ds_layout3);
        optionLayout4 = (RelativeLayout) rootLayout.findViewById(R.id.ds_layout4);
        optionLayout5 = (RelativeLayout) rootLayout.findViewById(R.id.ds_layout5);
        optionLayout6 = (RelativeLayout) rootLayout.findViewById(R.id.ds_layout6);
        optionLayout7 = (RelativeLayout) rootLayout.findViewById(R.id.ds_layout7);
        optionLayout8 = (RelativeLayout) rootLayout.findViewById(R.id.ds_layout8);

        // These two disabled rows match the defaults selectedOption 5 and pjType 1, because a
        // disabled row is how the listener marks the current choice.
        optionLayout5.setEnabled(false);
        optionLayout6.setEnabled(false);

        // One listener serves all eight rows and the submit button, switching on the view id.
        ReviewOptionClickListener listener = new ReviewOptionClickListener(this);

        optionLayout1.setOnClickListener(listener);
        optionLayout2.setOnClickListener(listener);
        optionLayout3.setOnClickListener(listener);
        optionLayout4.setOnClickListener(listener);
        optionLayout5.setOnClickListener(listener);
        optionLayout6.setOnClickListener(listener);
        optionLayout7.setOnClickListener(listener);
        optionLayout8.setOnClickListener(listener);
        submitButton.setOnClickListener(listener);

        // The ad view may be absent from the layout; ads load only when it is found.
        if (adView != null) {
            adView.setPositionMark("pj");
            adView.loadAds();
        }

        sinaButton = (TextView) findViewById(R.id.sina);
        ShareTokens token = null;
        String sinaToken = null;
        long sinaExpires = 0;
        long qqExpires = 0;
        String qqToken = null;
        // Assumes loadUserToken returns a record for a positive user id; a null record here would
        // throw.
        if (weiboHelper.user != null && weiboHelper.user.uid > 0) {
            token = BookDao.loadUserToken(weiboHelper.user.uid);
            sinaToken = token.sinaToken;
            sinaExpires = token.sinaOverdueTime;
        }
        // The Sina token belongs to the weibo helper's user and the QQ token to the session user,
        // so each may be loaded for a different id.
        if (session.user != null && session.user.uid > 0) {
            token = BookDao.loadUserToken(session.user.uid);
            qqToken = token.tencentToken;
            qqExpires = token.tencentOverdueTime;
        }
        // A button starts selected only with a non-empty token whose expiry, compared in
        // milliseconds, is still ahead of the clock. For example, the expiry of 0 left when there
        // is no user always starts the button normal.
        if (sinaToken != null && !"".equals(sinaToken) && sinaExpires > System.currentTimeMillis()) {
            sinaButton.setTag(R.drawable.v5_share_sina_weibo_selected);
            sinaButton.setBackgroundResource(R.drawable.v5_share_sina_weibo_selected);
            sinaSelected = 1;
        } else {
            sinaButton.setTag(R.drawable.v5_share_sina_weibo_normal);
            sinaButton.setBackgroundResource(R.drawable.v5_share_sina_weibo_normal);
            sinaSelected = 0;
        }
        qqButton = (TextView) findViewById(R.id.qq);
        if (qqToken != null && !"".equals(qqToken) && qqExpires > System.currentTimeMillis()) {
            qqButton.setTag(R.drawable.v5_share_qq_weibo_selected);
            qqButton.setBackgroundResource(R.drawable.v5_share_qq_weibo_selected);
            qqSelected = 1;
        } else {
            qqButton.setTag(R.drawable.v5_share_qq_weibo_normal);
            qqButton.setBackgroundResource(R.drawable.v5_share_qq_weibo_normal);
            qqSelected = 0;
        }
        // Listeners are attached last, after each tag is set, because their onClick casts the tag
        // to Integer.
        sinaButton.setOnClickListener(new SinaShareClickListener2(this));
        qqButton.setOnClickListener(new QqShareClickListener(this));
    }

    /**
     * Loads the information about the user.
     */
    public final void loadUserInfo() {
        try {
            // A null or empty avatar path leaves the image view as the layout set it.
            String imagePath = UserCenterProfileView.getAvatarPath(activity.app);

            if (imagePath != null && imagePath.length() > 0) {
                Bitmap bm = BitmapFactory.decodeFile(imagePath);

                userImage.setVisibility(View.VISIBLE);
                userImage.setImageBitmap(bm);
            }

            // If PingJia or one of its fields is missing, the JSONException is only printed, and
            // any text set before the failing read stays on screen.
            pingJiaJson = provider.getShareJson().getJSONObject("PingJia");
            userName.setText(provider.getShareJson().optString("NickName"));

            // Both counts are wrapped in a red font tag. countText reuses the ticket value, so it
            // also shows ticketAvailable.
            Spanned spannedTicket = Html
                    .fromHtml("<font color='#CC0000'>"
                            + pingJiaJson.getInt("ticketAvailable") + "</font>");
            Spanned spannedBalance = Html.fromHtml("<font color='#CC0000'>"
                    + pingJiaJson.getInt("balance") + "</font>");
            balanceText.setText(spannedBalance);
            ticketText.setText(spannedTicket);
            countText.setText(spannedTicket);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tag and background change together so that the next click on the button reads the new state.
     */
    public final void selectSina() {
        sinaButton.setTag(R.drawable.v5_share_sina_weibo_selected);
        sinaButton.setBackgroundResource(R.drawable.v5_share_sina_weibo_selected);
        sinaSelected = 1;
    }

    public final void selectQq() {
        qqButton.setTag(R.drawable.v5_share_qq_weibo_selected);
        qqButton.setBackgroundResource(R.drawable.v5_share_qq_weibo_selected);
        qqSelected = 1;
    }

    @Override
    public final void onLoginSuccess() {
        selectSina();
    }

    @Override
    public final void onAuthComplete(boolean success) {
        if (success) {
            selectQq();
        }
    }

    @Override
    public final void onAuthError(int code) {
        errorCode = code;
    }
}
