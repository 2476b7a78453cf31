/*
 * Shows a comic's detail screen as three swipeable pages (description, directory, forum) under
 * three tabs with a sliding cursor image. onCreate reads the book id and the starting page index
 * from the intent, loads the book for the current user, and attaches one shared click listener to
 * the tabs, back button, action layouts and more button. It then opens the requested page.
 * refreshReminderText sets the update-reminder label from the book's updateNotify flag, and
 * showShareDialog builds a popup menu anchored on the more button. selectedIndex, set through a
 * static setter, decides where the cursor is rebuilt after a configuration change.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.comic.ui.view.dir.DirectoryView;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookForumView;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.view.ShowComicDetailView;
import com.jaltelio.QDReader.ui.widget.MorePopupMenu;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;
import com.jaltelio.QDReader_C90.R;

public class ShowComicActivity extends BaseActivity
{

    /**
     * Both hold the BookId extra, which is 0 when missing; bookIdValue is used for the database
     * lookup and the forum view, bookId for the directory view.
     */
    public int bookId;
    public int bookIdValue;
    public BookEntity bookInfo;
    public TextView titleText;
    public TextView backButton;
    public TextView reminderText;
    public LinearLayout updateReminderLayout;
    RelativeLayout mainLayout;
    TextView descriptionTab;
    TextView directoryTab;
    TextView forumTab;
    private ImageView cursorImage;
    /**
     * Written only through setSelectedIndex and read in onConfigurationChanged to place the
     * rebuilt cursor.
     */
    private int selectedIndex;
    TabIndicatorView tabCursorHelper;
    LinearLayout rewardLayout;
    LinearLayout commentLayout;
    LinearLayout voteLayout;
    LinearLayout menuLayout;
    DirectoryView directory;
    ShowComicDetailView extraView;
    BookForumView forumView;
    DragableSpace dragableSpace;
    ImageView moreButton;
    View.OnClickListener clickListener = new ShowComicClickListener(this);
    /**
     * Starting page taken from the ViewIndex extra, 0 when missing.
     */
    int viewIndex;

    static ImageView getCursorImage(ShowComicActivity activity)
    {
        return activity.cursorImage;
    }

    static void setSelectedIndex(ShowComicActivity activity, int i)
    {
        activity.selectedIndex = i;
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        bookId = getIntent().getIntExtra("BookId", 0);
        bookIdValue = bookId;
        // bookInfo may be null; refreshReminderText handles that case, and nothing else in this
        // class reads it.
        bookInfo = BookDao.getBook(bookIdValue,
            app.getQdUserId());
        viewIndex = getIntent().getIntExtra("ViewIndex", 0);
        setContentView(R.layout.v3_book_review_main);
        dragableSpace = (DragableSpace)findViewById(R.id.dragableSpace);
        descriptionTab = (TextView)findViewById(R.id.showbook_description);
        directoryTab = (TextView)findViewById(R.id.showbook_directory);
        forumTab = (TextView)findViewById(R.id.showbook_forum);
        moreButton = (ImageView)findViewById(R.id.v3_book_review_more);
        menuLayout = (LinearLayout)findViewById(R.id.v3_book_review_menu);
        mainLayout = (RelativeLayout)findViewById(R.id.v3_book_review_main_layout);
        titleText = (TextView)findViewById(R.id.v3_book_review_title_txt);
        backButton = (TextView) findViewById(R.id.bookstore_back);
        cursorImage = (ImageView)findViewById(R.id.showbook_main_cursor);
        // The cursor starts at tab 0 even when viewIndex opens another page.
        tabCursorHelper = new TabIndicatorView(this, cursorImage, 3, 0);
        reminderText = (TextView)findViewById(R.id.gengxingtixingtxt);

        updateReminderLayout = (LinearLayout)findViewById(R.id.v3_book_review_gengxintixing);
        commentLayout = (LinearLayout)findViewById(R.id.v3_book_review_pinglun);
        rewardLayout = (LinearLayout)findViewById(R.id.v3_book_review_dashang);
        voteLayout = (LinearLayout)findViewById(R.id.v3_book_review_toupiao);
        backButton.setOnClickListener(clickListener);
        descriptionTab.setOnClickListener(clickListener);
        directoryTab.setOnClickListener(clickListener);
        forumTab.setOnClickListener(clickListener);
        updateReminderLayout.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(clickListener);
        rewardLayout.setOnClickListener(clickListener);
        voteLayout.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        directory = new DirectoryView(this, bookId);
        extraView = new ShowComicDetailView(this);
        forumView = new BookForumView(this, bookIdValue);
        // Explicit indices put the pages at positions 0 to 2, the same numbering used by
        // viewIndex, updateTabColors and setToScreen.
        dragableSpace.addView(extraView, 0);
        dragableSpace.addView(directory, 1);
        dragableSpace.addView(forumView, 2);
        updateTabColors(viewIndex);


        // Only the description page shows the bottom menu; for example, ViewIndex 2 hides the menu
        // and opens the forum page. A value outside 0 to 2 matches no branch, so no page is chosen
        // here, no tab is highlighted and the menu keeps its layout visibility.
        if (viewIndex == 0)
        {
            menuLayout.setVisibility(View.VISIBLE);
            dragableSpace.setToScreen(0);

        }
        else if (viewIndex == 1)
        {
            menuLayout.setVisibility(View.GONE);
            dragableSpace.setToScreen(1);
        }
        else if (viewIndex == 2)
        {
            menuLayout.setVisibility(View.GONE);
            dragableSpace.setToScreen(2);
        }
        dragableSpace.setOnScreenChangeListener(new ShowComicTabListener(this));
        refreshReminderText();
    }

    /**
     * Static wrapper that lets other classes in this package call the private updateTabColors.
     */
    static void selectTab(ShowComicActivity activity, int i)
    {
        activity.updateTabColors(i);
    }

    /**
     * Reads both colours once, then gives the selected colour to tab i and the unselected colour
     * to the other two; any value outside 0 to 2 leaves every tab unchanged.
     */
    private void updateTabColors(int i)
    {
        int unselectedColor = getResources().getColor(R.color.v3_book_review_dragable_header_unselected);
        int selectedColor = getResources().getColor(R.color.v3_book_review_dragable_header_selected);

        if (i == 0)
        {
            descriptionTab.setTextColor(selectedColor);
            directoryTab.setTextColor(unselectedColor);
            forumTab.setTextColor(unselectedColor);
        }
        else if (i == 1)
        {
            descriptionTab.setTextColor(unselectedColor);
            directoryTab.setTextColor(selectedColor);
            forumTab.setTextColor(unselectedColor);
        }
        else if (i == 2)
        {
            descriptionTab.setTextColor(unselectedColor);
            directoryTab.setTextColor(unselectedColor);
            forumTab.setTextColor(selectedColor);
        }
    }


    public void onConfigurationChanged(Configuration paramConfiguration)
    {
        super.onConfigurationChanged(paramConfiguration);
        // Uses selectedIndex so the rebuilt cursor sits under the last selected tab; it is 0 until
        // setSelectedIndex is called.
        this.tabCursorHelper = new TabIndicatorView(this, this.cursorImage, 3, selectedIndex);
    }

    /**
     * 刷新更新提醒文字
     */
    public final void refreshReminderText()
    {
        // Shows gengxintixing when there is no book or its updateNotify is 0, and quxiao_tixing
        // otherwise; for example, updateNotify 1 gives quxiao_tixing.
        if ((bookInfo == null) || (bookInfo.updateNotify == 0))
            reminderText.setText(loadString(R.string.gengxintixing));
        else
            reminderText.setText(loadString(R.string.quxiao_tixing));
    }

    public final void showShareDialog()
    {
        // No popup is shown while the activity is finishing, since its window is going away.
        if (!isFinishing())
        {
            MorePopupMenu menu = new MorePopupMenu(ShowComicActivity.this);
            menu.addTextItem(getString(R.string.fenxiang));
            menu.addTextItem(getString(R.string.wangzhan_yuedu));
            menu.setOnItemClickListener(new ShowComicMenuListener(ShowComicActivity.this));
            menu.showAt(moreButton);
        }
    }

    /**
     * Gives classes in this package the benshu_zanbu_hici_cigongneng string, because they cannot
     * call the private loadString.
     */
    static String getUnsupportedMessage(ShowComicActivity activity)
    {
        return activity.loadString(R.string.benshu_zanbu_hici_cigongneng);
    }
    
    private String loadString(int i)
    {
        return getResources().getString(i);
    }

    protected void onPause()
    {
        System.out.println("ShowBookActivity  onPause");
        super.onPause();
        // Closes the detail view's popups whenever the activity pauses.
        if (extraView != null)
        {
            extraView.dismissPopups();
        }
    }

}
