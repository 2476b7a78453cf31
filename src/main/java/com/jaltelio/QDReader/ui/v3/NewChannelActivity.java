/*
 * Builds a channel screen entirely in code: a title bar whose back button shows the channel name,
 * a horizontal strip of category tabs, and a QDViewPager of BookListView pages. onCreate creates
 * the first page, attaches ChannelPagerAdapter and starts that page loading through
 * loadChannelPage. loadChannels then uses tabsJson to append one page per further tab, rebuild the
 * tab strip and select page 0. Page position, tabItems position and child position in
 * topCategoryLayout all refer to the same tab, which is how highlightTab, selectTab and selectPage
 * address a tab by one index.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.view.BookListView;
import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewChannelActivity extends BookStoreActivity {
    LinearLayout topCategoryLayout;
    /**
     * Index i holds the BookListView page for tab i.
     */
    ArrayList pageViews;
    ChannelPagerAdapter pagerAdapter;
    QDViewPager viewPager;
    HorizontalScrollView categoryScrollView;
    LinearLayout rootLayout = null;
    String selectedTabKey = null;
    /**
     * Holds the TabId of the tab last passed to selectTab, not its position; stays 0 until then.
     */
    public int currentTabId = 0;
    String channelKey = null;
    public LoadingDialog loader;

    /**
     * One ChannelItemHolder per tab, kept in the same order as the views in topCategoryLayout.
     */
    private List tabItems = new ArrayList();
    private int selectedTextColor;
    private int normalTextColor;
    JSONArray tabsJson;
    Handler handler = new TabsMessageHandler(this);
    LayoutInflater inflater;
    public int channelId;
    public String channelName;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        selectedTextColor = getResources().getColor(R.color.btn_black);
        normalTextColor = getResources().getColor(R.color.bst_top_text);
        // Falls back to 0 when the intent carries no channelId.
        channelId = getIntent().getIntExtra("channelId", 0);
        channelName = getIntent().getStringExtra("channelName");
        final LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        setContentView(rootLayout, localLayoutParams);
        final LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        final RelativeLayout localRelativeLayout = (RelativeLayout) inflater.inflate(R.layout.title_layout, null);
        TextView viewBack = (TextView) localRelativeLayout.findViewById(R.id.btnBack);
        viewBack.setText(channelName);
        viewBack.setOnClickListener(new NewChannelCloseListener(this));

        rootLayout.addView(localRelativeLayout,
                localLayoutParams3);
        final LinearLayout localLinearLayout = (LinearLayout) inflater.inflate(R.layout.bookstore_paihang_topgroup_layout, null);
        categoryScrollView = (HorizontalScrollView) localLinearLayout.findViewById(R.id.scrollView);
        topCategoryLayout = (LinearLayout) categoryScrollView.findViewById(R.id.booksview_activity_top_category);
        categoryScrollView.setId(999);
        rootLayout.addView(localLinearLayout);
        viewPager = new QDViewPager(this);
        final LinearLayout.LayoutParams localLayoutParams23 = new LinearLayout.LayoutParams(-1, -2);
        // Weight 1 with wrap-content height lets the pager take all vertical space left below the
        // title bar and tab strip.
        localLayoutParams23.weight = 1.0F;
        rootLayout.addView(viewPager, localLayoutParams23);
        // The dialog is created only if absent, then shown with empty text.
        if (loader == null) {
            loader = new LoadingDialog(this, (byte) 0);
        }
        loader.showMessage("");
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        pageViews = new ArrayList();
        BookListView bookListView = new BookListView(this);
        // Unlike the pages added in loadChannels, this first page gets no category ids; its
        // listener is a TabsResultCallback holding this activity.
        bookListView.setFooterName("p");
        pageViews.add(bookListView);
        bookListView.listener = new TabsResultCallback(this);
        pagerAdapter = new ChannelPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // The adapter is attached before loading starts, so the first page is already in the
        // pager.
        bookListView.loadChannelPage();
    }

    /**
     * Example with three tabs: pages for i=1 and i=2 are appended (three pages in all), three tab
     * views are built, the first highlighted, then page 0 is selected. With one tab no page is
     * added, the strip is hidden and page 0 is still selected; with none, no page is selected.
     */
    static void loadChannels(NewChannelActivity activity) {
        // the first page already exists; add one page per further tab
        if (activity.tabsJson != null && activity.tabsJson.length() > 1) {
            for (int i = 1; i < activity.tabsJson.length(); i++) {
                BookListView localBookListView = new BookListView(activity);
                localBookListView.setFooterName("p");
                // A later page is identified by its position as a string, so tab 2 gets
                // channelChild "2".
                localBookListView.setCategoryIds("channelChild", new StringBuilder().append(i).toString());
                activity.pageViews.add(localBookListView);
            }
        }
        if ((activity.tabsJson != null) && (activity.tabsJson.length() > 1)) {
            activity.categoryScrollView.setVisibility(View.VISIBLE);
            // Clearing both the holders and the views keeps tabItems and the strip the same length
            // and order.
            activity.tabItems.clear();
            activity.topCategoryLayout.removeAllViews();
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
            localLayoutParams.weight = 1.0F;
            // The view order in topCategoryLayout matches tabItems and the page index, which
            // highlightTab and selectTab rely on.
            for (int k = 0; k < activity.tabsJson.length(); k++) {
                JSONObject tabJson = activity.tabsJson.optJSONObject(k);
                LinearLayout itemView = (LinearLayout) activity.inflater.inflate(R.layout.bookstore_paihang_titleitem, null);
                TextView titleTextView = (TextView) itemView.findViewById(R.id.group_title);
                ImageView lineImageView = (ImageView) itemView.findViewById(R.id.imgLine);
                // The holder keeps the title and underline views so highlightTab can restyle a tab
                // without looking them up again.
                ChannelItemHolder itemHolder = new ChannelItemHolder(activity, (byte) 0);
                itemHolder.label = titleTextView;
                itemHolder.icon = lineImageView;
                activity.tabItems.add(itemHolder);
                titleTextView.setText(tabJson.optString("Name"));
                TabTag channelTag = new TabTag(activity, (byte) 0);
                channelTag.index = k;
                channelTag.channelId = tabJson.optInt("TabId");
                channelTag.title = tabJson.optString("Name");
                (titleTextView).setTag(channelTag);
                activity.topCategoryLayout.addView(itemView, localLayoutParams);
                // Only tab 0 is styled as selected here; the others keep the layout's own text
                // color, since normalTextColor is not applied.
                if (k == 0) {
                    lineImageView.setVisibility(View.VISIBLE);
                    titleTextView.setTextColor(activity.selectedTextColor);
                } else {
                    lineImageView.setVisibility(View.INVISIBLE);
                }
                titleTextView.setOnClickListener(new TabClickListener(activity));
            }
        } else {
            activity.categoryScrollView.setVisibility(View.GONE);
        }
        // Called after the pages are appended so the pager picks up the new page count.
        activity.pagerAdapter.notifyDataSetChanged();
        if ((activity.tabsJson != null) && (activity.tabsJson.length() > 0)) {
            activity.selectPage(0);
        }
    }

    /**
     * The loop ends only through the return once i reaches the holder count. Example: index 1 of
     * three tabs shows tab 1's underline in selectedTextColor and hides tabs 0 and 2 in
     * normalTextColor; an index out of range leaves every tab unhighlighted.
     */
    static void highlightTab(NewChannelActivity activity, int index) {
        for (int i = 0; ; i++) {
            if (i >= activity.tabItems.size()) {
                return;
            }
            if (i == index) {
                ((ChannelItemHolder) activity.tabItems.get(i)).icon.setVisibility(View.VISIBLE);
                ((ChannelItemHolder) activity.tabItems.get(i)).label.setTextColor(activity.selectedTextColor);
            } else {
                ((ChannelItemHolder) activity.tabItems.get(i)).icon.setVisibility(View.INVISIBLE);
                ((ChannelItemHolder) activity.tabItems.get(i)).label.setTextColor(activity.normalTextColor);
            }
        }
    }

    @Override
    public final void selectTab(int index) {
        // Does nothing unless the strip exists and the item at index has a first child, the title
        // view carrying the TabTag.
        if ((topCategoryLayout != null) && (topCategoryLayout.getChildAt(index) != null) && (((LinearLayout) topCategoryLayout.getChildAt(index)).getChildAt(0) != null)) {
            currentTabId = ((TabTag) ((LinearLayout) topCategoryLayout.getChildAt(index)).getChildAt(0).getTag()).channelId;
            for (int i = 0; (i < this.topCategoryLayout.getChildCount()); i++) {
                LinearLayout localLinearLayout = (LinearLayout) this.topCategoryLayout.getChildAt(i);
                localLinearLayout.getChildAt(0);
                if (i == index) {
                    // Scrolls so the selected tab starts about 100 pixels from the strip's left
                    // edge, clamped at 0: a tab at left 60 gives -40, so 0; a tab at left 400
                    // gives 300.
                    int j = localLinearLayout.getLeft() - 100;
                    if (j < 0) {
                        j = 0;
                    }
                    this.categoryScrollView.smoothScrollTo(j, 0);
                }
            }
        }
    }

    @Override
    public final void selectPage(int index) {
        // selectTab here updates currentTabId and the scroll position but not the highlight, which
        // only highlightTab changes.
        if (this.viewPager != null) {
            selectTab(index);
            this.viewPager.setCurrentItem(index, true);
            this.app.pendingCount = (215 + index);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
        }
        return result;
    }
}
