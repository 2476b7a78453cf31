/*
 * A list view that puts a pull-to-refresh layout into the refresh header built by the base class
 * and attaches a HeaderViewUpdater to it. This is done at construction and again each time
 * addRefreshHeader rebuilds the header. addRefreshHeader and removeRefreshHeader add and remove an
 * extra fixed-height TextView header, and the refreshTextView field records whether it is present.
 */
package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

public class PullToRefreshListView extends RefreshableListView {
    private TextView refreshTextView;

    public PullToRefreshListView(Context context) {
        super(context);
        initHeader(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        initHeader(context);
    }

    /**
     * Does nothing if the extra header is already present. Otherwise it removes the current
     * refresh header and adds the TextView. It then calls init, which adds a fresh refresh header
     * after it, so the TextView becomes the first header and the refresh header the second.
     */
    public final void addRefreshHeader(Context context) {
        if(refreshTextView == null) {
            setAdapter(new ArrayAdapter(context, R.layout.booksview_list_item));
            removeHeaderView(headerView);
            setAdapter(null);
            refreshTextView = new TextView(context);
            // The context must be a BaseActivity, or this cast throws ClassCastException.
            refreshTextView.setHeight(((BaseActivity)context).dpToPx(55F));
            refreshTextView.setTag(Integer.valueOf(1));
            addHeaderView(refreshTextView);
            // init builds a new header view, so the header content and refresh listener must
            // be attached again afterwards.
            super.init();
            initHeader(context);
        }
    }

    public final void removeRefreshHeader() {
        // Removal needs an adapter. Without one, refreshTextView stays set, and addRefreshHeader
        // keeps doing nothing.
        if(getAdapter() != null && refreshTextView != null) {
            removeHeaderView(refreshTextView);
            refreshTextView = null;
        }
    }

    private void initHeader(Context context) {
        inflateHeaderContent();
        setHeaderStateListener(new HeaderViewUpdater(this, context));
    }

    /**
     * Only the text colour changes; it is picked by the flag.
     */
    public final void setTextHighlight(boolean flag) {
        TextView tv = (TextView)headerView.findViewById(R.id.refresh_text);
        headerView.findViewById(R.id.refresh_icon);
        if(flag) {
            tv.setTextColor(-3355444);
        } else {
            tv.setTextColor(-10066330);
        }
    }

    /**
     * When false, isAtTop never enters the pull state, so new pulls cannot start.
     */
    public final void setPullEnabled(boolean pullEnabled) {
        this.pullEnabled = pullEnabled;
    }
}
