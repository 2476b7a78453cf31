/*
 * Builds a panel for sharing a short impression of a book. The constructor inflates the layout,
 * wires the submit button and ads, and sets each share toggle from the stored tokens. loadLabels
 * then fills two rows of tappable labels from the provider's share JSON, and a tap copies the
 * label's text into the edit box. Each toggle keeps its state twice: as the drawable id in its
 * view tag, which click listeners compare against, and as a 0/1 count field. The login and auth
 * callbacks switch the toggles on.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.ShareTokens;
import com.jaltelio.QDReader.ui.widget.PositionLayoutParams;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InteractionYxView extends WeiboLoginView {

    EditText editText;
    int mode;

    Button submitButton;
    PredicateLayout labelLayout;
    PredicateLayout defaultLabelLayout;
    JSONArray labelList;
    JSONArray defaultLabels;
    View.OnClickListener labelClickListener;

    AdView adView;

    RelativeLayout root;

    private TextView sinaView;
    private TextView qqView;
    private int qqCount;
    private int sinaCount;

    /**
     * These static accessors let listener classes in the same package reach the private toggle
     * views and counts.
     */
    static TextView getSinaView(InteractionYxView param) {
        return param.sinaView;
    }

    static TextView getQqView(InteractionYxView param) {
        return param.qqView;
    }

    static void resetSinaCount(InteractionYxView param) {
        param.sinaCount = 0;
    }

    static int getSinaCount(InteractionYxView param) {
        return param.sinaCount;
    }

    static int getQqCount(InteractionYxView param) {
        return param.qqCount;
    }

    static void resetQqCount(InteractionYxView param) {
        param.qqCount = 0;
    }

    public InteractionYxView(Context viewContext, ShareDataProvider dataProvider) {
        super(viewContext, dataProvider);

        // Created before any label exists because createLabelView attaches this listener to every
        // label it builds.
        labelClickListener = new LabelClickListener(this);

        root = (RelativeLayout) inflater.inflate(R.layout.interaction_yx, null);
        this.addView(root, layoutParams);

        editText = ((EditText) root.findViewById(R.id.interaction_yx_edittext));

        submitButton = ((Button) root.findViewById(R.id.yx_submit_btn));
        labelLayout = ((PredicateLayout) root.findViewById(R.id.interaction_yx_gv));
        defaultLabelLayout = ((PredicateLayout) root.findViewById(R.id.interaction_yx_gv2));

        adView = (AdView) root.findViewById(R.id.yx_view_ad);

        ShareReportClickListener leaveClickListener = new ShareReportClickListener(this);
        submitButton.setOnClickListener(leaveClickListener);

        // The layout may have no ad view, so ads load only when one is found.
        if (adView != null) {
            adView.setPositionMark("yx");
            adView.loadAds();
        }

        sinaView = ((TextView) findViewById(R.id.sina));
        String sinaToken = null;
        String qqToken = null;


        // Zero defaults make the expiry checks below fail when no user is logged in, so the toggle
        // starts unselected.
        long sinaEndTime = 0L;
        long qqStartTime = 0L;
        // Tokens are looked up only for a user with a positive uid.
        if ((weiboHelper.user != null) && (weiboHelper.user.uid > 0L)) {
            ShareTokens record = BookDao.loadUserToken(weiboHelper.user.uid);
            sinaToken = record.sinaToken;
            sinaEndTime = record.sinaOverdueTime;
        }
        if ((session.user != null) && (session.user.uid > 0L)) {
            ShareTokens record2 = BookDao.loadUserToken(session.user.uid);
            qqToken = record2.tencentToken;
            qqStartTime = record2.tencentOverdueTime;
        }

        // Selected only when the token is non-empty and its expiry in milliseconds is after now.
        // For example, an expiry of 0 fails the check and gives the normal state.
        if ((sinaToken != null) && (!"".equals(sinaToken)) && (sinaEndTime > System.currentTimeMillis())) {
            sinaView.setTag(R.drawable.v5_share_sina_weibo_selected);
            sinaView.setBackgroundResource(R.drawable.v5_share_sina_weibo_selected);
            sinaCount = 1;
        } else {
            sinaView.setTag(R.drawable.v5_share_sina_weibo_normal);
            sinaView.setBackgroundResource(R.drawable.v5_share_sina_weibo_normal);
            sinaCount = 0;
        }

        qqView = ((TextView) findViewById(R.id.qq));

        // Uses the same rule as Sina, with tencentOverdueTime compared as the expiry.
        if ((qqToken != null) && (!"".equals(qqToken)) && (qqStartTime > System.currentTimeMillis())) {
            qqView.setTag(R.drawable.v5_share_qq_weibo_selected);
            qqView.setBackgroundResource(R.drawable.v5_share_qq_weibo_selected);
            qqCount = 1;
        } else {
            qqView.setTag(R.drawable.v5_share_qq_weibo_normal);
            qqView.setBackgroundResource(R.drawable.v5_share_qq_weibo_normal);
            qqCount = 0;
        }

        sinaView.setOnClickListener(new SinaWeiboShareClickListener(this));
        qqView.setOnClickListener(new QqWeiboShareClickListener(this));
    }

    /**
     * Can be called again safely because each row is cleared before it is refilled. If a JSON read
     * throws, that field and any later one keep their previous values, which are null on the first
     * call.
     */
    public final void loadLabels() {
        try {
            labelList = provider.getShareJson().getJSONObject("YinXiang").getJSONArray("LabelList");
            defaultLabels = provider.getShareJson().getJSONObject("YinXiang").getJSONArray("DefaultLabel");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        labelLayout.removeAllViews();
        // If the JSON read failed, labelList may still be null here, so the row is left empty.
        for (int i=0; labelList != null && i<labelList.length(); i++) {
            View view = createLabelView(i, true);
            labelLayout.addView(view, new PositionLayoutParams(15, 15));
        }

        defaultLabelLayout.removeAllViews();
        for (int i=0; defaultLabels != null && i<defaultLabels.length(); i++) {
            View view = createLabelView(i, false);
            defaultLabelLayout.addView(view, new PositionLayoutParams(15, 15));
        }

    }

    /**
     * When isLabel is true, the entry at position is read from labelList as an object, so
     * {"Name":"A","Count":3} shows "A" and "(3)". Otherwise a plain string is read from
     * defaultLabels and the count is hidden.
     */
    private View createLabelView(int position, boolean isLabel) {
        View view = inflater.inflate(R.layout.interaction_yx_item, null);
        TextView text = (TextView) view.findViewById(R.id.interaction_yx_item_txt);
        TextView count = (TextView) view.findViewById(R.id.interaction_yx_item_count);
        // Each label gets a randomly picked text color.
        int[] color = new int[] { 0xFFFF5193, 0xFF4AB239, 0xFFFFA247, 0xFF575757 };
        // Math.random() is in [0,1), so the index is always 0 to 3.
        int index = (int) (Math.random() * color.length);
        int textColor = color[index];

        view.setBackgroundResource(R.drawable.v5_bookstore_grid_selector);
        // Only the text view gets the listener, because LabelClickListener casts the clicked view
        // to TextView.
        text.setOnClickListener(labelClickListener);
        view.setPadding(activity.dpToPx(10f),
                activity.dpToPx(5f), activity.dpToPx(10f), activity.dpToPx(5f));
        if (isLabel) {
            try {
                JSONObject label = labelList.getJSONObject(position);
                text.setText(label.getString("Name"));
                text.setTextColor(textColor);
                count.setTextColor(textColor);
                count.setText("(" + label.getInt("Count") + ")");
                count.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // A malformed entry is only logged, and the view is still returned and added with
                // its layout defaults.
                e.printStackTrace();
            }
        } else {
            try {
                text.setText(defaultLabels.getString(position));
                count.setVisibility(View.GONE);
                count.setTextColor(0xFF333333);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    /**
     * Sets both the tag and the count so that listeners and the counts getters agree.
     */
    public final void selectSina() {
        sinaView.setTag(R.drawable.v5_share_sina_weibo_selected);
        sinaView.setBackgroundResource(R.drawable.v5_share_sina_weibo_selected);
        sinaCount = 1;
    }

    public final void selectQq() {
        qqView.setTag(R.drawable.v5_share_qq_weibo_selected);
        qqView.setBackgroundResource(R.drawable.v5_share_qq_weibo_selected);
        qqCount = 1;
    }

    @Override
    public final void onLoginSuccess() {
        // Selects Sina on any successful login without checking the token's expiry.
        selectSina();
    }

    @Override
    public final void onAuthComplete(boolean isSuccess) {
        // A failed auth leaves the QQ toggle as it was.
        if (isSuccess) {
            selectQq();
        }
    }

    @Override
    public final void onAuthError(int errCode) {
        mode = errCode;
    }
}
