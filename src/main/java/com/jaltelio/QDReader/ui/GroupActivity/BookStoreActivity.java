/*
 * Hosts a five-page book store pager whose pages are views built here and kept in the pages list
 * in a fixed order, with five tab labels and a sliding cursor above them. Tab clicks and incoming
 * intents move the pager. BookStorePageListener reacts to each page change by loading that page,
 * highlighting its tab, recording pageIndex and rebuilding the cursor animator. Switching the
 * reading preference stores the site type, clears each page's held data and reloads all five
 * pages, while Back is routed to the hosting group activity instead of closing this screen.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.callback.LoadablePage;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.view.BookStoreTitleView;
import com.jaltelio.QDReader.ui.view.BookStoreCompleteView;
import com.jaltelio.QDReader.ui.view.BookStoreChannelView;
import com.jaltelio.QDReader.ui.view.BookStoreRecommendView;
import com.jaltelio.QDReader.ui.view.BookStoreRankView;
import com.jaltelio.QDReader.ui.view.BookStoreRecommendView2;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;
import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader.util.ImageHelper;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

public class BookStoreActivity extends BaseActivity
{
    private ImageView cursor;         // 动画图片
    /**
     * Index of the last page reported by the page listener. It stays 0 until a page change fires,
     * and onConfigurationChanged reads it to rebuild the cursor.
     */
    public int pageIndex;
    public QDViewPager pager;

    public com.jaltelio.QDReader.ui.chapter.ChapterNavigator navigator;

    /**
     * Page views in pager order: 0 BookStoreRecommendView2, 1 channel, 2 rank, 3 complete, 4
     * BookStoreRecommendView. onNewIntent and the page listener look pages up by position, so any
     * change to this order must be made in those places as well.
     */
    ArrayList pages;

    public TextView tab1;
    public TextView tab2;
    public TextView tab3;
    public TextView tab4;
    public TextView tab5;

    public BookStoreTitleView titleView;

    // 五个页面
    BookStoreRecommendView2 recommendView; // 推荐页面
    BookStoreChannelView categoryView; // 分类页面
    BookStoreRankView finishedView; // 排行榜页面
    BookStoreCompleteView zhongPianView; // 完本页面
    BookStoreRecommendView topListView; // 中篇页面

    BookStorePagerAdapter pagerAdapter;

    View.OnClickListener clickListener = new BookStoreClickListener(this);
    /**
     * Not updated in place; a new instance replaces it on every page change and every
     * configuration change.
     */
    TabIndicatorView cursorAnimator;

    /**
     * Static accessor so that BookStorePageListener, in the same package, can reach the private
     * cursor image.
     */
    static ImageView getCursor(BookStoreActivity activity)
    {
        return activity.cursor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bookstore_main);
        navigator = new com.jaltelio.QDReader.ui.chapter.ChapterNavigator(this);
        this.logCmfuEvent("preference", "", "", String.valueOf(app.siteTypeId), "",
				app.imei);
        final Intent intent = getIntent();
    	
        tab1 = (TextView)findViewById(R.id.bookstore_btn1);
        tab2 = (TextView)findViewById(R.id.bookstore_btn2);
        tab3 = (TextView)findViewById(R.id.bookstore_btn3);
        tab4 = (TextView)findViewById(R.id.bookstore_btn4);
        tab5 = (TextView)findViewById(R.id.bookstore_btn5);

        titleView = (BookStoreTitleView)findViewById(R.id.bookstore_title);
        pager = (QDViewPager)findViewById(R.id.bookstore_viewpager); // 页面滑动效果
        cursor = (ImageView)findViewById(R.id.cursor); // 动画图片

        // The first indicator is built for 5 tabs at position 0, before any page has been
        // selected.
        cursorAnimator = new TabIndicatorView(this,cursor,5,0);
        // The listener must be attached before selectPage below, so that an initial setCurrentItem
        // to a nonzero index reaches it.
        pager.setOnPageChangeListener(new BookStorePageListener(this));

        tab1.setOnClickListener(clickListener);
        tab2.setOnClickListener(clickListener);
        tab3.setOnClickListener(clickListener);
        tab4.setOnClickListener(clickListener);
        tab5.setOnClickListener(clickListener);

        // Filled in the same order the tabs and the click listener use.
        pages = new ArrayList();
        recommendView = new BookStoreRecommendView2(this,pager);
        pages.add(recommendView);

        categoryView = new BookStoreChannelView(this,pager);
        pages.add(categoryView);

        finishedView = new BookStoreRankView(this);
        pages.add(finishedView);

        zhongPianView = new BookStoreCompleteView(this);
        pages.add(zhongPianView);

        topListView = new BookStoreRecommendView(this,pager);
        pages.add(topListView);

        // 分页设置
	    pagerAdapter = new BookStorePagerAdapter(this);
	    pager.setAdapter(pagerAdapter);

      //初始化选择的页面，如果是指定行为则按指定的行为来，默认是0
    	int index = 0;
    	// A missing extra leaves index 0. There is no range check here: selectTab ignores values
    	// outside 0 to 4, and ViewPager clamps setCurrentItem to its page count.
    	if(intent.hasExtra("ScreenIndex")){
    		index = intent.getIntExtra("ScreenIndex", 0);
    	}
        this.selectPage(index);//选中初始页面

        // 加载第一个页面数据
        LoadablePage page1 = (LoadablePage)pages.get(0);
        page1.loadData();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Runs on every stop, so it happens each time the screen goes to the background, not only
        // when it is destroyed.
        ImageHelper.recycle(this);
    }

    /**
     * Highlights the tab at once, then animates the pager. If the page actually changes, the page
     * listener repeats selectTab and also loads the page.
     */
    public void selectPage(int index)
    {
        this.selectTab(index);
        pager.setCurrentItem(index, true);
    }

    /**
     * Stores site type 0 both in app memory and as the string "0" under SettingSiteTypeId. It then
     * clears each page's held data field before calling that page's loadData, so every page is
     * reloaded, not only the visible one.
     */
    public final void setBoyPreference()
    {
        app.siteTypeId = 0; // 男
        SettingsStore.putString("SettingSiteTypeId", "0");

        recommendView.groupJson = null;
        categoryView.mainChannels = null;
        finishedView.groupData = null;
        zhongPianView.currentList = null;
        topListView.recommendList = null;

        recommendView.loadData();
        categoryView.loadData();
        finishedView.loadData();
        zhongPianView.loadData();
        topListView.loadData();

        android.widget.Toast.makeText(BookStoreActivity.this, loadString(R.string.yiqiehuan_nansheng_pianhao),
				Toast.LENGTH_SHORT).show();

        this.logCmfuEvent("ChangePreference", "", "", "BoyPreference", "",
				app.imei);
    }

    private String loadString(int id)
    {
        return getResources().getString(id);
    }

    /**
     * Same steps as setBoyPreference, with site type 1 and the matching toast and log label. Keep
     * the two methods in step when changing either.
     */
    public final void setGirlPreference()
    {
        app.siteTypeId = 1; // 女
        SettingsStore.putString("SettingSiteTypeId", "1");

        recommendView.groupJson = null;
        categoryView.mainChannels = null;
        finishedView.groupData = null;
        zhongPianView.currentList = null;
        topListView.recommendList = null;

        recommendView.loadData();
        categoryView.loadData();
        finishedView.loadData();
        zhongPianView.loadData();
        topListView.loadData();

        android.widget.Toast.makeText(BookStoreActivity.this, loadString(R.string.yiqiehuan_nvsheng_pianhao),
				Toast.LENGTH_SHORT).show();
        
        this.logCmfuEvent("ChangePreference", "", "", "GirlPreference", "",
				app.imei);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean consumed = false;
        switch (keyCode)
        {
            // BACK always returns true, so this activity never finishes on back. When hosted in
            // MainGroupActivity the host switches to tab 0; otherwise the key is simply swallowed.
            // Every other key returns false without calling super.
            case KeyEvent.KEYCODE_BACK:
                Activity parent = this.getParent();
                if (parent != null && parent instanceof MainGroupActivity)
                {
                    MainGroupActivity group = (MainGroupActivity)parent;
                    group.switchTab(0);
                }
                consumed = true;
                break;
        }
        return consumed;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Repeats selectPage's steps for an intent delivered to an instance that already exists.
        if (intent.hasExtra("ScreenIndex"))
        {
            int targetIndex = intent.getIntExtra("ScreenIndex", 0);
            selectTab(targetIndex);
            pager.setCurrentItem(targetIndex, true);
        }

        // Relies on the channel view being at position 1 of pages. The category value and the
        // ChannelId string are both passed to switchChannel; ChannelId is null when that extra is
        // absent.
        if (intent.hasExtra("GoToCategory"))
        {
            BookStoreChannelView category = (BookStoreChannelView)pages.get(1);
            if (category != null)
            {
                category.switchChannel(intent.getStringExtra("GoToCategory"),  intent.getStringExtra("ChannelId"));
            }
        }

    }

    /**
     * 高亮选中的标签，其余标签恢复默认颜色
     * 
     * @param indext
     */
    public void selectTab(int indext)
    {
        // Each branch sets one tab to btn_black and the other four to bst_top_text. An index
        // outside 0 to 4 leaves every color unchanged.
        if (indext == 0)
        {
            tab1.setTextColor(getResources().getColor(R.color.btn_black));
            tab2.setTextColor(getResources().getColor(R.color.bst_top_text));
            tab3.setTextColor(getResources().getColor(R.color.bst_top_text));
            tab4.setTextColor(getResources().getColor(R.color.bst_top_text));
            tab5.setTextColor(getResources().getColor(R.color.bst_top_text));
        }
        else if (indext == 1)
        {
            tab2.setTextColor(getResources().getColor(R.color.btn_black));
            tab1.setTextColor(getResources().getColor(R.color.bst_top_text));
            tab3.setTextColor(getResources().getColor(R.color.bst_top_text));
            tab4.setTextColor(getResources().getColor(R.color.bst_top_text));
            tab5.setTextColor(getResources().getColor(R.color.bst_top_text));
        }
        else if (indext == 2)
        {
            tab3.setTextColor(getResources().getColor(R.color.btn_black));
            tab2.setTextColor(getResources().getColor(R.color.bst_top_text));
            tab1.setTextColor(getResources().getColor(R.color.bst_top_text));
            tab4.setTextColor(getResources().getColor(R.color.bst_top_text));
            tab5.setTextColor(getResources().getColor(R.color.bst_top_text));
        }
        else if (indext == 3)
        {
            tab4.setTextColor(getResources().getColor(R.color.btn_black));
            tab2.setTextColor(getResources().getColor(R.color.bst_top_text));
            tab3.setTextColor(getResources().getColor(R.color.bst_top_text));
            tab1.setTextColor(getResources().getColor(R.color.bst_top_text));
            tab5.setTextColor(getResources().getColor(R.color.bst_top_text));
        }
        else if (indext == 4)
        {
            tab5.setTextColor(getResources().getColor(R.color.btn_black));
            tab2.setTextColor(getResources().getColor(R.color.bst_top_text));
            tab3.setTextColor(getResources().getColor(R.color.bst_top_text));
            tab4.setTextColor(getResources().getColor(R.color.bst_top_text));
            tab1.setTextColor(getResources().getColor(R.color.bst_top_text));
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {  
        super.onConfigurationChanged(newConfig);  
        // Recreates the cursor animator for the current page under the new configuration, using
        // the index last stored by the page listener.
        cursorAnimator = new TabIndicatorView(this,cursor,5,pageIndex); 
	}
}
