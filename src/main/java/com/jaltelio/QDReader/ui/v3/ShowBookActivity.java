/*
 * Shows one book on up to three swipeable screens inside a DragableSpace: detail, directory and,
 * for some books, forum. onCreate reads the book id, start screen and type from the intent extras
 * and loads the locally stored BookEntity. It builds the screens in a fixed order whose child
 * positions serve as screen indexes, then loads only the screen shown first. One shared click
 * listener, a screen-change listener and a menu listener each receive this activity. startBuy
 * makes sure the book is stored locally before opening BuyActivity, and onActivityResult sends
 * results back to the detail view or the forum view.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.service.download.DownloadManager2;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.controller.ShowBookController;
import com.jaltelio.QDReader.ui.view.BookDirectoryView;
import com.jaltelio.QDReader.ui.view.BookForumView;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.view.ShowBookHeaderView;
import com.jaltelio.QDReader.ui.widget.MorePopupMenu;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;
import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

public class ShowBookActivity extends BaseActivity {
    LayoutInflater inflater;
    DragableSpace dragableSpace;          //主布局
    public LinearLayout menuLayout;            //书籍详情页和目录页及书评页的主菜单
    View backButton;            //返回按钮
    public TextView titleText;    //主菜单title
    TextView descriptionTab;            //详情菜单
    TextView directoryTab;            //目录菜单
    TextView forumTab;            //书评菜单
    LinearLayout commentLayout;     //主菜单评论图标
    LinearLayout rewardLayout;    //主菜单打赏图标
    LinearLayout voteLayout;    //主菜单投票图标
    ImageView updateIcon;        //更新标志
    public RelativeLayout titleLayout;
    RelativeLayout mainLayout;
    ImageView moreButton;//更多点击区域
    public ShowBookController controller;

    private ImageView cursorView;
    TabIndicatorView tabIndicator;
    public TextView updateReminderText;//更新提醒文字
    public ImageView firstLine;
    public LinearLayout updateReminderLayout;//提醒功能区

    /**
     * Read only by startBuy, where the value 999 skips the whole purchase flow; a missing "type"
     * extra gives 0.
     */
    public int type;
    /**
     * Start screen taken from the "ViewIndex" extra: 0 is detail, 1 is directory and 2 is forum.
     * onRestart also uses it to choose which screen to reload.
     */
    int viewIndex;
    /**
     * Read by onConfigurationChanged as the position of the rebuilt tab indicator.
     */
    public int currentTab;
    public int bookId;
    /**
     * Loaded once in onCreate and may be null when the book is not stored locally. Its
     * updateNotify field drives both refresh methods below.
     */
    public BookEntity bookEntity;

    ShowBookHeaderView detailView;         //详情页
    BookDirectoryView directoryView;  //目录页
    BookForumView forumView;//书评页

    /**
     * One listener instance serves all nine clickable views wired up in onCreate, so it must tell
     * them apart by the view it receives.
     */
    View.OnClickListener clickListener = new ShowBookPageClickListener(this);

    /**
     * Package-level static accessor for the private cursor view.
     */
    static ImageView getCursorView(ShowBookActivity activity) {
        return activity.cursorView;
    }

    public String extraText = null;

    public boolean dataChanged = false;
    /**
     * When false, onRestart skips all reloading. It is public so other code can turn it off.
     */
    public boolean refreshOnRestart = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestFeature must run before setContentView, or Android throws. That is why the window
        // is set up before the layout is inflated.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        this.inflater = LayoutInflater.from(this);
        // A missing extra gives 0, and startBuy then skips its BookDao lookup because it requires
        // bookId > 0.
        this.bookId = getIntent().getIntExtra("QDBookId", 0);
        this.bookEntity = BookDao.getBook(this.bookId, this.app.getQdUserId());
        this.viewIndex = getIntent().getIntExtra("ViewIndex", 0);
        this.type = getIntent().getIntExtra("type", 0);

        // Created before the layout exists, and released in onDestroy.
        controller = new ShowBookController(this);

        setContentView(R.layout.v3_book_review_main);
        this.cursorView = (ImageView) findViewById(R.id.showbook_main_cursor);
        // Ids below 50000000 get a three-section indicator, and the forum view is created for them
        // further down. For example, id 1234 gives three sections starting at 0, while id 60000000
        // gives two.
        if (this.bookId < 50000000) {
            this.tabIndicator = new TabIndicatorView(this, this.cursorView, 3, 0);
        } else {
            this.tabIndicator = new TabIndicatorView(this, this.cursorView, 2, 0);
        }
        this.dragableSpace = (DragableSpace) findViewById(R.id.dragableSpace);
        this.backButton = findViewById(R.id.bookstore_back);
        this.titleText = (TextView) findViewById(R.id.v3_book_review_title_txt);
        descriptionTab = (TextView) findViewById(R.id.showbook_description);
        directoryTab = (TextView) findViewById(R.id.showbook_directory);
        this.forumTab = (TextView) findViewById(R.id.showbook_forum);

        this.moreButton = (ImageView) findViewById(R.id.v3_book_review_more);

        this.mainLayout = (RelativeLayout) findViewById(R.id.v3_book_review_main_layout);
        this.menuLayout = (LinearLayout) findViewById(R.id.v3_book_review_menu);
        this.updateReminderLayout = (LinearLayout) findViewById(R.id.v3_book_review_gengxintixing);
        this.updateReminderText = (TextView) findViewById(R.id.gengxingtixingtxt);
        this.firstLine = (ImageView) findViewById(R.id.first_line);
        this.commentLayout = (LinearLayout) findViewById(R.id.v3_book_review_pinglun);
        this.rewardLayout = (LinearLayout) findViewById(R.id.v3_book_review_dashang);
        this.voteLayout = (LinearLayout) findViewById(R.id.v3_book_review_toupiao);
        this.titleLayout = (RelativeLayout) findViewById(R.id.v3_book_review_title);
        this.updateIcon = (ImageView) findViewById(R.id.icon_update);


        this.backButton.setOnClickListener(this.clickListener);
        descriptionTab.setOnClickListener(this.clickListener);
        directoryTab.setOnClickListener(this.clickListener);
        this.forumTab.setOnClickListener(this.clickListener);
        this.updateReminderLayout.setOnClickListener(this.clickListener);
        this.commentLayout.setOnClickListener(this.clickListener);
        this.rewardLayout.setOnClickListener(this.clickListener);
        this.voteLayout.setOnClickListener(this.clickListener);
        this.moreButton.setOnClickListener(this.clickListener);

        // The order of addView fixes the screen indexes: detail is 0, directory is 1 and forum is
        // 2. setCurrentScreen, viewIndex and removeExtraPage all depend on this order.
        this.detailView = new ShowBookHeaderView(this, this.bookId, this.menuLayout);
        this.dragableSpace.addView(this.detailView);
        this.directoryView = new BookDirectoryView(this, this.bookId);
        this.dragableSpace.addView(this.directoryView);
        // Uses the same threshold as the indicator. Otherwise no screen 2 exists, forumView stays
        // null and the forum tab is hidden.
        if (this.bookId < 50000000) {
            this.forumView = new BookForumView(this, this.bookId);
            this.dragableSpace.addView(this.forumView);
        } else {
            this.forumTab.setVisibility(View.GONE);
        }

        // For example, id 60000000 with ViewIndex 2 falls back to 0. This prevents
        // setCurrentScreen(2) on a missing screen and a call on a null forumView.
        if (viewIndex == 2 && this.forumView == null) viewIndex = 0;
        updateTabColors(viewIndex);
        this.dragableSpace.setOnScreenChangeListener(new ShowBookPageListener(this));

        // Only the selected screen loads data here. The menu bar stays visible only for the detail
        // screen. A viewIndex outside 0–2 loads nothing and leaves the tabs uncoloured.
        if (viewIndex == 0) {
            this.dragableSpace.setCurrentScreen(0);
            this.detailView.loadBook(bookId);
        } else if (viewIndex == 1) {
            this.menuLayout.setVisibility(View.GONE);
            this.dragableSpace.setCurrentScreen(1);
            this.directoryView.loadDirectory();
        } else if (viewIndex == 2) {
            this.menuLayout.setVisibility(View.GONE);
            this.dragableSpace.setCurrentScreen(2);
            this.forumView.loadForumPage();
        }
        refreshUpdateReminder();

        // Uses strict greater-than, so an id of exactly 50000000 gets two tabs but keeps the more
        // button.
        if (this.bookId > 50000000) {
            this.moreButton.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLogger.onActivityStop(this);
    }

    /**
     * The chosen tab gets btn_black and the other two get bst_top_text. Any index other than 0, 1
     * or 2 leaves every colour unchanged.
     */
    public final void updateTabColors(int index) {
        if (index == 0) {
            this.descriptionTab.setTextColor(getResources().getColor(R.color.btn_black));
            this.directoryTab.setTextColor(getResources().getColor(R.color.bst_top_text));
            this.forumTab.setTextColor(getResources().getColor(R.color.bst_top_text));

        } else if (index == 1) {
            this.directoryTab.setTextColor(getResources().getColor(R.color.btn_black));
            this.descriptionTab.setTextColor(getResources().getColor(R.color.bst_top_text));
            this.forumTab.setTextColor(getResources().getColor(R.color.bst_top_text));

        } else if (index == 2) {
            this.forumTab.setTextColor(getResources().getColor(R.color.btn_black));
            this.directoryTab.setTextColor(getResources().getColor(R.color.bst_top_text));
            this.descriptionTab.setTextColor(getResources().getColor(R.color.bst_top_text));
        }

    }

    /**
     * screenIndex is passed to BuyActivity as DefaultScreenIndex, and bObj is the book JSON used
     * to store the book locally. Any early return leaves no activity started.
     */
    public final void startBuy(int screenIndex, JSONObject bObj) {
        if (this.type != 999) {//type为999时不进入购买流程
            // While a download task exists for this book, the user only gets a toast and no
            // purchase starts.
            if (DownloadManager2.getInstance().findTask(this.bookId) != null) {//该书正在下载时提示稍后再试
                toaster.show(this, getResString(R.string.xiazaizhong_shaohouzaishi), 1);
                return;
            }

            BookEntity bEntity = null;
            // A book not yet stored locally, or stored with a nonzero status, is first saved
            // from bObj and read back. The purchase decision then uses fresh local data.
            if (this.bookId > 0) {
                bEntity = BookDao.getBook(this.bookId, this.app.getQdUserId());
                if (bEntity == null || bEntity.status != 0) {
                    try {
                        BookManager.saveBook(this.bookId, bObj, this.app, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        toaster.show(this, R.string.dakaishujishibai_qingjianchasdkahou);
                        return;
                    }
                    bEntity = BookDao.getBook(this.bookId, this.app.getQdUserId());
                }
            }

            // BuyActivity opens only when the stored book has status 0. Request code 1111 is
            // matched in onActivityResult.
            if (bEntity != null && bEntity.status == 0) {
                Intent intent = new Intent();
                intent.setClass(this, BuyActivity.class);
                intent.putExtra("QDBookId", this.bookId);
                intent.putExtra("Source", "ShowBook");
                intent.putExtra("DefaultScreenIndex", screenIndex);
                intent.putExtra("isRead", true);
                startActivityForResult(intent, 1111);
            }

        }
    }

    /**
     * Acts only when a fourth child exists beyond the three screens and index is not 1. For
     * example, with four children and index 0, child 3 is removed; with index 1 it is kept.
     */
    public final void removeExtraPage(int index) {
        if (index != 1 && dragableSpace.getChildCount() >= 4) {
            this.dragableSpace.removeViewAt(3);
        }
    }

    @Override
    protected void onDestroy() {

        if (controller != null) controller.release();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for 1111 with RESULT_OK reloads the detail view, and one with 0 is ignored. Any
        // other result with code 2, including 1111 with 2, goes to the forum's Tencent handler.
        // Any remaining RESULT_OK goes to its Sina handler.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            if (this.detailView != null) this.detailView.reloadData();
        } else if (requestCode == 1111 && resultCode == 0) {
            return;

        } else if (resultCode == 2) {
            if (this.forumView != null)
                this.forumView.onTencentActivityResult(requestCode, resultCode, data);

        } else if (resultCode == Activity.RESULT_OK) {
            if (this.forumView != null)
                this.forumView.onSinaActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Only moves DragableSpace to child 1, the directory view added in onCreate.
     */
    public final void showDirectory() {
        this.dragableSpace.setCurrentScreen(1);
    }

    /**
     * The isFinishing check stops a popup from being attached to an activity that is closing. The
     * two items appear in the order they are added.
     */
    public final void showMoreMenu() {
        if (!isFinishing()) {
            MorePopupMenu v5Menu = new MorePopupMenu(this);
            v5Menu.addTextItem(getString(R.string.fenxiang));
            v5Menu.addTextItem(getString(R.string.wangzhan_yuedu));
            v5Menu.setOnItemClickListener(new ShowBookMenuListener(this));
            v5Menu.showAt(moreButton);
        }
    }

    /**
     * Sets the reminder text for both states, but changes the icon only when reminders are on.
     * refreshUpdateIcon sets the icon for both states.
     */
    public final void refreshUpdateReminder() {
        if (this.bookEntity != null && this.bookEntity.updateNotify != 0) {
            this.updateReminderText.setText(getResString(R.string.quxiao_tixing));
            this.updateIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.v5_showbook_update_icon_selected));
        } else {
            this.updateReminderText.setText(getResString(R.string.gengxintixing));
        }
    }

    public final void refreshUpdateIcon() {
        if (this.bookEntity != null && this.bookEntity.updateNotify != 0) {
            this.updateIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.v5_showbook_update_icon_selected));
        } else {
            this.updateIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.v5_showbook_update_icon));
        }
    }


    @Override
    protected void onResume() {
        System.out.println("ShowBookActivity  onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        System.out.println("ShowBookActivity  onPause");
        super.onPause();
        // Open popups from the detail view are dismissed whenever the activity leaves the
        // foreground.
        if (this.detailView != null) {
            this.detailView.dismissPopups();
        }
    }

    /**
     * Static accessor that gives code holding an activity the benshu_zanbu_hici_cigongneng string.
     */
    static String getZanbuHintText(ShowBookActivity activity) {
        return activity.getResString(R.string.benshu_zanbu_hici_cigongneng);
    }

    private String getResString(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The forum view gets the Back key first, and the activity closes only if that view does
        // not consume it. Back is always reported as handled, and every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.forumView == null || !this.forumView.onKeyDown(keyCode, event)) {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    protected void onRestart() {
        System.out.println("ShowBookActivity  onRestart");
        // The reload depends on viewIndex, so a viewIndex of 1 reloads nothing.
        if (detailView != null && this.refreshOnRestart) {
            if (this.detailView != null && this.viewIndex == 0) this.detailView.reloadData();
            if (this.forumView != null && this.viewIndex == 2) this.forumView.loadForumPage();
        }
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.bookId < 50000000) {
            this.tabIndicator = new TabIndicatorView(this, this.cursorView, 3, this.currentTab);
        } else {
            this.tabIndicator = new TabIndicatorView(this, this.cursorView, 2, this.currentTab);
        }
    }
}
