/*
 * Shows one game in three pages (detail, news and gift bag) inside a QDViewPager, using the game
 * id passed in the intent extras. Each page is run by its own ViewManage object, created in
 * onCreate with the inherited inflater, API client and image loader, and handed to the pager
 * adapter in a fixed order. getStringRes colors the tab titles for a page position, and
 * TabIndicatorView moves the cursor image under the tabs. The static accessors let separate
 * listener classes read and update private fields. Swipe and tab-click listeners are attached only
 * by bindTabListeners.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情
 */
public class GameDetailActivity extends GameBaseActivity {

    private QDViewPager viewPager;
    // 返回按钮
    private View backButton;
    // 底部坐标指示Image
    private ImageView cursorImage;
    // tab指示View
    private TabIndicatorView tabCursor;
    // 游戏详情ViewManage
    private GameDetailViewManage detailViewManage;
    // 游戏新闻ViewManage
    private GameNewsViewManage newsViewManage;
    // 游戏礼包ViewManage
    private GameGiftBagViewManage giftBagViewManage;
    // tab 游戏详情
    private TextView gameDetailText;
    // tab 游戏新闻
    private TextView newsText;
    // tab游戏礼包
    private TextView giftBagText;
    // pageview集合
    private List pageList = new ArrayList();
    // pageviewAdapter
    private GameDetailPagerAdapter pagerAdapter;
    /**
     * Loaded in onCreate from the dragable header colors.
     */
    public int unselectedColor, selectedColor;
    /**
     * Updated through setTabIndex. Rotation uses it to rebuild the cursor at the current tab.
     */
    private int tabIndex;
    // 游戏Id
    private String gameId;
    private Context context;

    private LinearLayout loadingBar;

    private Button playButton;

    private TextView titleText;

    private ImageView lineImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.game_info_layout);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = this;
        // 获取上个页面到此页面传递的参数游戏id
        if (getIntent().getExtras() != null) {
            // gameId stays null when the extra is absent, and all three managers then receive
            // null.
            if (getIntent().getExtras().getString("gameId") != null)
                gameId = getIntent().getExtras().getString("gameId");
        }

        loadingBar = (LinearLayout) findViewById(R.id.loadingBar);
        playButton = (Button) findViewById(R.id.playGameBtn);
        lineImage = (ImageView) findViewById(R.id.imgLine);
        backButton = findViewById(R.id.btnBack);
        titleText = (TextView) findViewById(R.id.titleName);

        // 文字的选中与非选中颜色
        unselectedColor = getResources().getColor(
                R.color.v3_book_review_dragable_header_unselected);
        selectedColor = getResources().getColor(
                R.color.v3_book_review_dragable_header_selected);

        cursorImage = (ImageView) findViewById(R.id.imgCursor);
        // Three tabs, with the cursor starting on the first one.
        tabCursor = new TabIndicatorView(this, cursorImage, 3, 0);

        // 初始pageview
        viewPager = (QDViewPager) findViewById(R.id.gameViewPager);
        detailViewManage = new GameDetailViewManage(context, layoutInflater, viewPager, gameLoader, gameId, apiClient, titleText
                , loadingBar, playButton, lineImage);
        newsViewManage = new GameNewsViewManage(context, layoutInflater,
                apiClient, viewPager, gameId);
        giftBagViewManage = new GameGiftBagViewManage(context,
                layoutInflater, apiClient, viewPager, gameId);
        // Insertion order sets the page positions: 0 for detail, 1 for news and 2 for gift bag.
        // This matches the positions getStringRes expects.
        pageList.add(detailViewManage);
        pageList.add(newsViewManage);
        pageList.add(giftBagViewManage);
        pagerAdapter = new GameDetailPagerAdapter(this, pageList);
        viewPager.setAdapter(pagerAdapter);

        // tab textviews
        gameDetailText = (TextView) findViewById(R.id.gameDetailText);
        newsText = (TextView) findViewById(R.id.gameNewsText);
        giftBagText = (TextView) findViewById(R.id.gameGiftBagText);

        // 修改标题文字样式
        getStringRes(0);

        // The back button gets its handler here, separate from bindTabListeners.
        backButton.setOnClickListener(new BackButtonListener(this));
    }

    /**
     * 绑定tab button事件
     */
    public final void bindTabListeners() {
        // 绑定PageChangeListener事件
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        // 标题点击事件
        gameDetailText.setOnClickListener(new GameDetailActivityClickListener(this));
        newsText.setOnClickListener(new GameDetailTabClickListener(this));
        giftBagText.setOnClickListener(new GameDetailTabListener(this));
    }

    public final String getGameId(){

        // Reads the id kept by the detail manager, or an empty string if onCreate has not yet
        // created that manager.
        return detailViewManage != null ? detailViewManage.gameId : "";

    }


    /**
     * 加载不同标题的文字颜色
     *
     * @param position 选中的tab位置
     */
    public final void getStringRes(int position) {
        // The selected tab becomes btn_black and the other two become bst_top_text; a position
        // outside 0 to 2 leaves all colors unchanged.
        if (position == 0) {
            gameDetailText.setTextColor(getResources().getColor(
                    R.color.btn_black));
            newsText.setTextColor(getResources().getColor(
                    R.color.bst_top_text));
            giftBagText.setTextColor(getResources().getColor(
                    R.color.bst_top_text));
        } else if (position == 1) {
            newsText.setTextColor(getResources().getColor(
                    R.color.btn_black));
            gameDetailText.setTextColor(getResources().getColor(
                    R.color.bst_top_text));
            giftBagText.setTextColor(getResources().getColor(
                    R.color.bst_top_text));
        } else if (position == 2) {
            giftBagText.setTextColor(getResources().getColor(
                    R.color.btn_black));
            gameDetailText.setTextColor(getResources().getColor(
                    R.color.bst_top_text));
            newsText.setTextColor(getResources().getColor(
                    R.color.bst_top_text));
        }
    }

    /**
     * 配置变化（如屏幕旋转）
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the comment popup, updates the screen size and drops the cached detailView after
        // a rotation.
        if (detailViewManage != null) {
            detailViewManage.dismissCommentPopup();
            initScreenMetrics();
            detailViewManage.detailView = null;
        }
        // A new indicator at tabIndex keeps the cursor on the current tab instead of resetting it
        // to the first one.
        tabCursor = new TabIndicatorView(this, cursorImage, 3, tabIndex);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads the gift bag list and the comments.
        if (giftBagViewManage != null)
            giftBagViewManage.adapter.refresh();
        if (detailViewManage != null)
            detailViewManage.refreshComments();
    }

	/**
	 * Static accessors give the listener classes access to the activity's private fields.
	 */
	static Context getContext(GameDetailActivity o) {
		return o.context;
	}
	static ImageView getCursorImage(GameDetailActivity o) {
		return o.cursorImage;
	}
	static GameDetailViewManage getDetailViewManage(GameDetailActivity o) {
		return o.detailViewManage;
	}
	static GameGiftBagViewManage getGiftBagViewManage(GameDetailActivity o) {
		return o.giftBagViewManage;
	}
	static GameNewsViewManage getNewsViewManage(GameDetailActivity o) {
		return o.newsViewManage;
	}
	static QDViewPager getViewPager(GameDetailActivity o) {
		return o.viewPager;
	}
	static void setTabCursor(GameDetailActivity o, TabIndicatorView v) {
		o.tabCursor = v;
	}
	static void setTabIndex(GameDetailActivity o, int v) {
		o.tabIndex = v;
	}
}
