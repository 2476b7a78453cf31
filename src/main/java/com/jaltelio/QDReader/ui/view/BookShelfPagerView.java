/*
 * Shows a swipeable shelf of book pages, one page per VolumeRecord in bookList, with an ad view
 * pinned to the bottom, and holds the edit mode, selection and per-book actions that all pages
 * share. The host calls setData and then refreshPages, which builds the adapter on first use and
 * restores the saved page; most other methods read pageAdapter, so they depend on that order. Each
 * page is a BooksThumbView or a BookListView, and methods either act on
 * pageAdapter.bookView.currentView or walk every pager child and dispatch by type. Batch actions
 * read selectedItems and open CustomAlertDialogs on the activity's parent, whose helper listeners
 * reach private state through the static accessors.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.BaseActivity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.FileBrowserActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.ActionCallback;
import com.jaltelio.QDReader.ui.UpdateNotifyHelper;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

public final class BookShelfPagerView extends RelativeLayout
{

    /**
     * Added with -1 for width and height, so it fills this layout; its children are the shelf
     * pages.
     */
    QDViewPager viewPager;
    /**
     * Aligned to the parent bottom by rule 12, so it sits over the lower edge of the pager;
     * refreshPages reloads its ads on every call.
     */
    AdView adView;
    LayoutInflater inflater;
    public View currentView;
    /**
     * Null until the first refreshPages and again after clearViews or resetViews; its
     * bookView.currentView is the page that edit, select-all and sync calls act on.
     */
    BooksPagerAdapter pageAdapter;
    BooksViewActivity activity;
    /**
     * One VolumeRecord per page, set by setData; the pager's current item indexes into it.
     */
    ArrayList bookList;
    /**
     * When 0, deleteSelected hides its checkbox, and the edit-mode calls pass true as the second
     * argument to the parent activity.
     */
    int categoryType;
    int groupId;
    String sourceTag;
    /**
     * Guards enterEditMode and exitEditMode so each acts only on a real change of state.
     */
    private boolean isSelectMode;
    /**
     * Set from the mode argument of the edit-mode calls: 0 makes it false, 1 makes it true, and
     * any other value leaves it unchanged.
     */
    private boolean autoRefresh;
    /**
     * Null until the first enterEditMode; select-all and reset swap in a new list instead of
     * emptying the old one. shareBooks, showUpdateSettings, startBatchUpdate and deleteSelected
     * read it without a null check, so they need enterEditMode to have run first.
     */
    public ArrayList selectedItems;
    public ArrayList shownBooks;
    private GuideReadingView guideView;
    private LoadingDialog loadingDialog;
    /**
     * Comma-joined ids of the selected books, rebuilt by shareBooks before its background task
     * starts.
     */
    String selectedBookIds = null;
    /**
     * Receives message 15 from loadData and runs the deferred refresh posted by
     * scheduleRefreshChildren.
     */
    Handler uiHandler;
    Handler postHandler;
    Runnable refreshTask;
    private ActionCallback bookEventListener;
    ItemSelectionListener selectionListener;
    /**
     * Created on the first share and kept for later ones.
     */
    ApiClient shareHelper;

    public BookShelfPagerView(BooksViewActivity activity1, ItemSelectionListener itemselectionlistener, GuideReadingView guideReadingView)
    {
        super(activity1);
        // The handler and callbacks only take a reference to this view here; the activity and
        // dialog fields are assigned afterwards.
        uiHandler = new BookShelfPagerHandler(this);
        postHandler = new Handler();
        refreshTask = new PagerChangeRunnable(this);
        bookEventListener = new BookSyncCallback(this);
        nameWatcher = new ShelfSearchTextWatcher(this);
        activity = activity1;
        selectionListener = itemselectionlistener;
        guideView = guideReadingView;
        loadingDialog = new LoadingDialog(activity, (byte) 0);
        viewPager = new QDViewPager(activity);
        addView(viewPager, -1, -1);
        adView = new AdView(activity, "main");
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        // Rule 12 aligns the ad to the bottom of this RelativeLayout, under the full-size pager
        // that was added before it.
        layoutparams.addRule(12);
        addView(adView, layoutparams);
        inflater = LayoutInflater.from(activity);
        new android.widget.RelativeLayout.LayoutParams(-1, -2);
        // Page swipes are reported to PageChangeListener2, which keeps a reference to this view.
        viewPager.setOnPageChangeListener(new PageChangeListener2(this));
        // Actions from the guide overlay are routed back into this view through
        // ChildViewsDispatcher.
        guideReadingView.setActionCallback(new ChildViewsDispatcher(this));
    }

    // Static accessors used by the helper classes of this view.
    static LoadingDialog getLoadingDialog(BookShelfPagerView pagerView)
    {
        return pagerView.loadingDialog;
    }

    static GuideReadingView getGuideView(BookShelfPagerView pagerView)
    {
        return pagerView.guideView;
    }

    static ActionCallback getBookEventListener(BookShelfPagerView pagerView)
    {
        return pagerView.bookEventListener;
    }

    static String getResString(BookShelfPagerView pagerView, int i)
    {
        return pagerView.getStringFromRes(i);
    }

    private String getStringFromRes(int i)
    {
        return activity.getString(i);
    }

    /**
     * Defers refreshChildren by 100 ms through uiHandler, so it runs after the current click
     * handling has returned.
     */
    private void scheduleRefreshChildren()
    {
        uiHandler.postDelayed(new RefreshChildrenRunnable(this), 100L);
    }

    private void showAlert(String s)
    {
        // Nothing is shown once the activity is finishing. The dialog has one confirm button with
        // no listener, so it only closes.
        if (!activity.isFinishing())
        {
            (new CustomAlertDialog(activity.getParent())).setTitle(getStringFromRes(R.string.tishi)).setDesc(s).setPositiveButton(getStringFromRes(R.string.queren), null).show();
        }
    }

    public final void clearSelection()
    {
        if (selectedItems != null)
        {
            selectedItems.clear();
        }
    }

    public final void clearCurrentSelection()
    {
        // Only the list choice state of the current page is cleared; selectedItems keeps its
        // entries.
        View view = pageAdapter.bookView.currentView;
        if (view != null)
        {
            if (view instanceof BooksThumbView)
            {
                ((BooksThumbView)view).listView.clearChoices();
            } else
            if (view instanceof BookListView)
            {
                ((BookListView)view).listView.clearChoices();
            }
        }
    }

    /**
     * Syncs the shelf as a pull on the current page's list does.
     */
    public final void syncCurrentPage()
    {
        View view = pageAdapter.bookView.currentView;
        if (view instanceof BooksThumbView)
        {
            ((BooksThumbView)view).listView.completeRefresh();
        } else
        if (view instanceof BookListView)
        {
            ((BookListView)view).listView.completeRefresh();
        }
    }

    public final void clearViews()
    {
        // With the adapter dropped, the next refreshPages builds a new one and jumps back to the
        // saved page.
        viewPager.removeAllViews();
        pageAdapter = null;
    }

    public final int getCurrentPosition()
    {
        return activity.bookDataLoader.syncBookshelf();
    }

    // Returns the index of the shelf saved in the settings, falling back to the first one.
    private int getSavedBookIndex()
    {
        if (bookList != null)
        {
            // The setting holds a shelf id, not a page index, and defaults to -1 when unset.
            // Example: with record ids 3, 7 and 9 and a saved "7", the scan stops at i = 1 and
            // returns 1.
            int l = Integer.parseInt(SettingsStore.getString("SettingWhitchBookView", "-1"));
            int j = -1;
            int k = bookList.size();
            int i = 0;
            do
            {
label0:
                {
                    // A mismatch breaks out of the labelled block to i++; a match, or reaching the
                    // end of the list, falls through to the return.
                    if (i < k)
                    {
                        if (((VolumeRecord)bookList.get(i)).id != l)
                        {
                            break label0;
                        }
                        j = i;
                    }
                    // Example: a saved "5" matches none of 3, 7 and 9, so index 0 is returned and
                    // "3" is written back, and the next call finds it directly.
                    if (j == -1)
                    {
                        j = 0;
                        SettingsStore.putString("SettingWhitchBookView", (new StringBuilder()).append(((VolumeRecord)bookList.get(0)).id).toString());
                    }
                    return j;
                }
                i++;
            } while (true);
        } else
        {
            return -1;
        }
    }

    public final boolean isAutoRefresh()
    {
        return autoRefresh;
    }

    public final boolean isSelectMode()
    {
        return isSelectMode;
    }

    public final void enterEditMode(int mode)
    {
        // Repeated calls while already editing do nothing, so a new selection list is created only
        // on entry.
        if (!isSelectMode)
        {
            isSelectMode = true;
            if (mode == 0)
            {
                autoRefresh = false;
            } else
            if (mode == 1)
            {
                autoRefresh = true;
            }
            // Pull-to-refresh is turned off only on the current page; exitEditMode turns it back
            // on for whichever page is current then.
            View view = pageAdapter.bookView.currentView;
            if (view instanceof BooksThumbView)
            {
                ((BooksThumbView)view).setPullEnabled(false);
            } else
            if (view instanceof BookListView)
            {
                ((BookListView)view).setPullEnabled(false);
            }
            // Each entry into edit mode starts with an empty selection.
            selectedItems = new ArrayList();
            // Redraws every page and sets activity.sortOrder to the selection size, which is 0 at
            // this point.
            refreshChildren();
            // The record of the page being edited is passed to the parent together with the
            // category flag and the mode.
            VolumeRecord volumerecord = (VolumeRecord)bookList.get(viewPager.getCurrentItem());
            ((MainGroupActivity)activity.getParent()).updateEditMode(true, categoryType == 0, volumerecord, mode);
            // Pager interception stays off for the whole edit session and is turned back on by
            // exitEditMode.
            viewPager.disableIntercept();
        }
    }

    public final void exitEditMode(int mode)
    {
        if (isSelectMode)
        {
            // selectedItems keeps its contents on exit; clearSelection is the call that empties
            // it.
            isSelectMode = false;
            if (mode == 0)
            {
                autoRefresh = false;
            } else
            if (mode == 1)
            {
                autoRefresh = true;
            }
            View view = pageAdapter.bookView.currentView;
            if (view instanceof BooksThumbView)
            {
                ((BooksThumbView)view).setPullEnabled(true);
            } else
            if (view instanceof BookListView)
            {
                ((BookListView)view).setPullEnabled(true);
            }
            refreshChildren();
            MainGroupActivity maingroupactivity = (MainGroupActivity)activity.getParent();
            VolumeRecord volumerecord = (VolumeRecord)bookList.get(viewPager.getCurrentItem());
            maingroupactivity.updateEditMode(false, categoryType == 0, volumerecord, mode);
            viewPager.enableIntercept();
        }
    }

    public final void loadData(String s)
    {
        // A non-empty query is searched on a new thread by SearchBooksRunnable; a null or empty
        // one sends message 15 with arg1 set to 1 to the UI handler instead.
        if (s != null && s.length() > 0)
        {
            (new Thread(new SearchBooksRunnable(this, s))).start();
            return;
        }
        Message message = new Message();
        message.what = 15;
        message.arg1 = 1;
        uiHandler.sendMessage(message);
    }

    public final void onResetClicked(Button button)
    {
        if (pageAdapter.bookView.currentView != null)
        {
            // The button's label is the state: only when it shows the chongzhi_set text is the
            // selection replaced and a count of 0 shown. Either way the pages are redrawn.
            if (button.getText().toString().equalsIgnoreCase(getStringFromRes(R.string.chongzhi_set)))
            {
                selectedItems = new ArrayList();
                activity.showSelectedCount(selectedItems.size());
            }
            refreshChildren();
        }
    }

    public final void onSelectAllClicked(Button button)
    {
        View view = pageAdapter.bookView.currentView;
        if (view != null)
        {
            ArrayList arraylist;
            // Any page that is not a thumbnail page is cast to BookListView, so the pager must
            // hold only these two page types.
            if (view instanceof BooksThumbView)
            {
                arraylist = ((BooksThumbView)view).displayList;
            } else
            {
                arraylist = ((BookListView)view).shownBooks;
            }
            // The label works as a toggle. Example: with 4 books shown and the label at quanxuan,
            // all 4 become selected and the label switches to quxiao; the next click empties the
            // selection and switches it back.
            if (button.getText().toString().equalsIgnoreCase(getStringFromRes(R.string.quanxuan)))
            {
                selectedItems = new ArrayList();
                for (int i = 0; i < arraylist.size(); i++)
                {
                    BookEntity bookentity = (BookEntity)arraylist.get(i);
                    selectedItems.add(bookentity);
                }

                button.setText(getStringFromRes(R.string.quxiao));
            } else
            {
                selectedItems = new ArrayList();
                button.setText(getStringFromRes(R.string.quanxuan));
            }
            refreshChildren();
        }
    }

    public final void openInteraction(BookEntity bookentity)
    {
        Intent intent = new Intent();
        intent.setClass(activity, InteractionActivity.class);
        intent.putExtra("BookName", bookentity.bookName);
        // positionThree is passed as the book id here and in the other intents of this view.
        intent.putExtra("qdbookid", bookentity.positionThree);
        activity.startActivity(intent);
    }

    public final void openFileBrowser(int categoryId)
    {
        Intent intent = new Intent(activity, FileBrowserActivity.class);
        intent.putExtra("categoryId", categoryId);
        // Request code 111 is what the activity's result handler receives when the browser closes.
        activity.startActivityForResult(intent, 111);
    }

    public final void showBookDetail(BookEntity bookentity)
    {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", bookentity.positionThree);
        intent.setClass(activity, ShowBookActivity.class);
        activity.startActivity(intent);
    }

    public final void resetViews()
    {
        viewPager.removeAllViews();
        pageAdapter = null;
    }

    public final void notifyChildChanged(int i)
    {
        // Walks every page the pager holds, not only the current one, and skips pages whose
        // adapter is not built yet.
        for (int j = 0; j < viewPager.getChildCount(); j++)
        {
            View view = viewPager.getChildAt(j);
            if (view instanceof BooksThumbView)
            {
                BooksThumbView booksthumbview = (BooksThumbView)view;
                if (booksthumbview.adapter != null)
                {
                    booksthumbview.adapter.refreshProgress(i);
                }
            } else
            if (view instanceof BookListView)
            {
                BookListView booklistview = (BookListView)view;
                if (booklistview.adapter != null)
                {
                    booklistview.adapter.setDownloadProgress(i);
                }
            }
        }

    }

    public final void readChapter(BookEntity bookentity)
    {
        // A book with status -1 only gets a toast; nothing is opened.
        if (bookentity.status == -1)
        {
            activity.toaster.showToast(activity, getStringFromRes(R.string.qing_xiazaihou_goumai), 0);
        } else
        {
            try
            {
                // A result of 0 means no VIP chapter is left to buy, which also ends with a toast.
                int i = BookDatabase.getInstance(bookentity.positionThree).getFirstUndownloadedVipChapterId();
                if (i == 0)
                {
                    activity.toaster.showToast(activity, getStringFromRes(R.string.meiyou_kegoumai_zhangjie), 0);
                    return;
                }
                // The book is saved before BuyActivity starts, which opens on the found chapter
                // with isRead set.
                BookManager.saveBook(bookentity, null, new ArrayList(), activity.app);
                Intent intent = new Intent();
                intent.putExtra("QDBookId", bookentity.positionThree);
                intent.putExtra("ChapterId", i);
                intent.setClass(activity, BuyActivity.class);
                intent.putExtra("isRead", true);
                activity.startActivity(intent);
                return;
            }
            catch (Exception exception)
            {
                // Any failure in the database lookup, the save or the launch falls through to the
                // generic failure toast; the return above means that toast shows only after an
                // exception.
                exception.printStackTrace();
            }
            activity.toaster.showToast(activity, R.string.dakaishujishibai_qingjianchasdkahou);
        }
    }

    public final void refreshBooks()
    {
        activity.refreshBooks();
    }

    public final void refreshChildren()
    {
        // Needs pageAdapter, so refreshPages must have run. The selection size becomes sortOrder:
        // 3 selected books give 3, and a null selection gives 0.
        pageAdapter.notifyDataSetChanged();
        View view;
        if (selectedItems == null)
        {
            activity.sortOrder = 0;
        } else
        {
            activity.sortOrder = selectedItems.size();
        }
        for (int i = 0; i < viewPager.getChildCount(); i++)
        {
            view = viewPager.getChildAt(i);
            // Thumbnail pages are refreshed with refreshBooks and list pages with resetBookList;
            // other children are skipped.
            if (view instanceof BooksThumbView)
            {
                ((BooksThumbView)view).refreshBooks();
                continue;
            }
            if (view instanceof BookListView)
            {
                ((BookListView)view).resetBookList();
            }
        }

    }

    public final void refreshPages()
    {
        adView.loadAds();
        // The adapter is built only on the first call or after clearViews or resetViews, and only
        // then is the saved page restored.
        if (pageAdapter == null)
        {
            pageAdapter = new BooksPagerAdapter(this, (byte) 0);
            viewPager.setAdapter(pageAdapter);
            viewPager.setCurrentItem(getSavedBookIndex());
        }
        int i = viewPager.getCurrentItem();
        // When bookList has shrunk below the current page, the saved index is used instead.
        // Example: 5 shelves cut to 3 while on page 4 gives the saved index.
        if (i >= bookList.size())
        {
            i = getSavedBookIndex();
        }
        if (selectionListener != null)
        {
            // The listener gets the index that was checked, which is the saved one after a
            // fallback.
            selectionListener.onItemSelected(i);
        }
        bookList.get(i);
        viewPager.getChildAt(viewPager.getCurrentItem());
        if (viewPager != null)
        {
            // Every page the pager holds starts its own sync (thumbnails) or load (lists).
            for (i = 0; i < viewPager.getChildCount(); i++)
            {
                View view = viewPager.getChildAt(i);
                if (view instanceof BooksThumbView)
                {
                    ((BooksThumbView)view).startSync();
                } else
                if (view instanceof BookListView)
                {
                    ((BookListView)view).startLoad();
                }
            }

        }
        // Cleared before the redraw so no earlier book list is carried into the refreshed pages.
        shownBooks = null;
        refreshChildren();
    }

    public final void removeBook(BookEntity bookentity)
    {
        // Hands the book id to the activity's data loader; the redraw is delayed 100 ms by
        // scheduleRefreshChildren.
        activity.bookDataLoader.downloadBook(bookentity.positionThree);
        scheduleRefreshChildren();
    }

    public final void stopDownload(BookEntity bookentity)
    {
        // DownloadService receives the stop action with both the book id and the user id, and the
        // redraw follows 100 ms later.
        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_STOP_DOWNLOAD");
        intent.setClass(activity, DownloadService.class);
        intent.putExtra("QDBookId", bookentity.positionThree);
        intent.putExtra("QDUserId", bookentity.qdUserId);
        activity.startService(intent);
        scheduleRefreshChildren();
    }

    public final void addToShelf(BookEntity bookentity)
    {
        // Only books in category -100 or recommended books are added; any other book is ignored.
        if (bookentity.categoryId == -100 || bookentity.isRecommend)
        {
            // The listener is stored on the activity and pendingCount is set to 101 before the add
            // request; startBatchUpdate uses 103 for the same call.
            activity.bookshelfListener = new BookSaveAction(this, bookentity);
            activity.app.pendingCount = 101;
            BooksViewActivity booksviewactivity = activity;
            int k = bookentity.positionThree;
            String s = bookentity.bookName;
            String s1 = bookentity.author;
            String s2 = bookentity.fromSource;
            int i1 = activity.app.pendingCount;
            booksviewactivity.addBookToShelf(k, s, s1, true, "", s2);
        }
    }

    public final void setCurrentPage(int i)
    {
        viewPager.setCurrentItem(i, false);
    }

    public final void setData(ArrayList arraylist, int i, int j, String s)
    {
        // Must come before refreshPages, which indexes bookList and calls getSavedBookIndex.
        bookList = arraylist;
        categoryType = i;
        groupId = j;
        sourceTag = s;
    }

    public final void showCancelEditLabel()
    {
        ((MainGroupActivity)activity.getParent()).showCancelEditLabel();
    }

    public final void showCategoryPicker(final BookEntity bookFrom)
    {
        if (!activity.isFinishing())
        {
            final ArrayList allGroups = BookDao.getCategories();
            // Names are filled in the same order as allGroups, so the index picked in the dialog
            // also indexes the record list given to CategoryPickListener.
            final String groupNames[] = new String[allGroups.size()];
            for (int i = 0; i < allGroups.size(); i++)
            {
                groupNames[i] = ((VolumeRecord)allGroups.get(i)).name;
            }

            CategoryPickListener categorypicklistener = new CategoryPickListener(this, allGroups, bookFrom);
            (new CustomAlertDialog(activity.getParent())).setTitle(getStringFromRes(R.string.qing_xuanzhe_fenlei)).setItems(groupNames, categorypicklistener).setNegativeButton(getStringFromRes(R.string.quxiao), null).show();
        }
    }

    public final void showDeleteDialog(BookEntity bookentity)
    {
        if (!activity.isFinishing())
        {
            LinearLayout linearlayout = new LinearLayout(activity);
            linearlayout.setOrientation(1);
            linearlayout.setPadding(10, 10, 10, 10);
            TextView textview = new TextView(activity);
            textview.setText(getStringFromRes(R.string.zhende_shanchu_benshu));
            textview.setSingleLine(true);
            textview.setTextColor(-9408400);
            linearlayout.addView(textview);
            CheckBox checkbox = new CheckBox(activity);
            checkbox.setButtonDrawable(R.drawable.checkbox_selector);
            checkbox.setTextColor(-9408400);
            // A recommended book gets no checkbox in the layout, a "qd" book gets one that is
            // added but hidden (8 is GONE), and any other book gets a visible one. The listener is
            // given the checkbox in all three cases.
            if (!bookentity.isRecommend)
            {
                if (bookentity.type.equalsIgnoreCase("qd"))
                {
                    checkbox.setText(getStringFromRes(R.string.tongshi_shanchu_wangzhan));
                    linearlayout.addView(checkbox);
                    checkbox.setVisibility(8);
                } else
                {
                    checkbox.setText(getStringFromRes(R.string.shanchu_bendi_wenjian));
                    linearlayout.addView(checkbox);
                }
            }
            CustomAlertDialog customalertdialog = new CustomAlertDialog(activity.getParent());
            customalertdialog.setTitle(getStringFromRes(R.string.shanchu_shuji));
            BookDeleteClickListener bookdeleteclicklistener = new BookDeleteClickListener(this, checkbox, bookentity);
            customalertdialog.setCustomView(linearlayout);
            customalertdialog.setPositiveButton(getStringFromRes(R.string.queren), bookdeleteclicklistener);
            customalertdialog.setNegativeButton(getStringFromRes(R.string.quxiao), null);
            customalertdialog.show();
        }
    }

    // Prepends the book id to the comma separated list of removed recommendations.
    static void markRecommendRemoved(BookEntity bookentity)
    {
        String s = SettingsStore.getString("SettingRecommendRemoved", "");
        // The id is added only when its text does not already appear in the stored value. Example:
        // stored "5,9" and book 7 give "7,5,9".
        if (!s.contains((new StringBuilder()).append(bookentity.positionThree).toString()))
        {
            String as[] = s.split(",");
            String s1 = (new StringBuilder()).append(bookentity.positionThree).toString();
            if (as != null && as.length > 0)
            {
                for (String s2 : as)
                {
                    s1 = (new StringBuilder()).append(s1).append(",").append(s2).toString();
                }
            }
            SettingsStore.putString("SettingRecommendRemoved", s1);
        }
    }

    public final void showItemMenu(BookEntity bookentity)
    {
        // The menu is anchored on the parent activity, so it is skipped once that parent is
        // finishing.
        if (activity.getParent().isFinishing())
        {
            return;
        }
        final String menuItems[];
        // Books with a positive id get the online-book menus; all other books get the local menu
        // of rename, move and desktop.
        if (bookentity.positionThree > 0)
        {
            if (bookentity.isRecommend)
            {
                menuItems = (new String[] {
                    getStringFromRes(R.string.liaojie_xiangqing), getStringFromRes(R.string.piliangshanchu), getStringFromRes(R.string.jiaru_shujia)
                });
            } else
            if (!"\u5DF2\u7ECF\u5B8C\u672C".equals(bookentity.bookStatus) && !"\u5DF2\u5B8C\u6210".equals(bookentity.bookStatus))
            {
                if (BaseActivity.isLoggedIn())
                {
                    String as1[] = new String[4];
                    String s;
                    if (bookentity.updateNotify == 0)
                    {
                        s = getStringFromRes(R.string.gengxintixing);
                    } else
                    {
                        s = getStringFromRes(R.string.quxiaogengxintixing);
                    }
                    as1[0] = s;
                    as1[1] = getStringFromRes(R.string.yizhi_zhuomian);
                    as1[2] = getStringFromRes(R.string.chakan_mulu);
                    as1[3] = getStringFromRes(R.string.yidongfenlei);
                    menuItems = as1;
                } else
                {
                    String as[] = new String[3];
                    String s1;
                    if (bookentity.updateNotify == 0)
                    {
                        s1 = getStringFromRes(R.string.gengxintixing);
                    } else
                    {
                        s1 = getStringFromRes(R.string.quxiaogengxintixing);
                    }
                    as[0] = s1;
                    as[1] = getStringFromRes(R.string.yizhi_zhuomian);
                    as[2] = getStringFromRes(R.string.chakan_mulu);
                    menuItems = as;
                }
            } else
            if (BaseActivity.isLoggedIn())
            {
                menuItems = (new String[] {
                    getStringFromRes(R.string.yizhi_zhuomian), getStringFromRes(R.string.chakan_mulu), getStringFromRes(R.string.yidongfenlei)
                });
            } else
            {
                menuItems = (new String[] {
                    getStringFromRes(R.string.yizhi_zhuomian), getStringFromRes(R.string.chakan_mulu)
                });
            }
        } else
        {
            menuItems = (new String[] {
                getStringFromRes(R.string.xiugai_shuming), getStringFromRes(R.string.yidongfenlei), getStringFromRes(R.string.yizhi_zhuomian)
            });
        }
        CustomAlertDialog customalertdialog = new CustomAlertDialog(activity.getParent());
        // The listener receives the same array that is shown, so the clicked index can be resolved
        // against these entries.
        MenuClickListener2 menuclicklistener = new MenuClickListener2(this, menuItems, bookentity, customalertdialog);
        customalertdialog.setItems(menuItems, menuclicklistener);
        customalertdialog.show();
    }

    public final void showMoveDialog()
    {
        // A null or empty selection ends with an alert and no dialog.
        if (selectedItems == null || selectedItems.size() <= 0)
        {
            showAlert(getResources().getString(R.string.qingxuanzeninyaoyidongdeshuji));
            return;
        }
        // A single "qd" book in the selection blocks the whole move.
        for (int i = 0; i < selectedItems.size(); i++)
        {
            if (((BookEntity)selectedItems.get(i)).type.equalsIgnoreCase("qd"))
            {
                showAlert(getStringFromRes(R.string.zaixian_tushu_buneng_fenlei));
                return;
            }
        }

        ArrayList arraylist = BookDao.getCategories();
        // No category list means a silent return; an empty one shows a toast instead.
        if (arraylist == null)
        {
            return;
        }
        if (arraylist != null && arraylist.size() == 0)
        {
            Toast.makeText(activity, getStringFromRes(R.string.zanshi_meioubendishujia), 0).show();
            return;
        }
        String as[] = new String[arraylist.size()];
        for (int j = 0; j < arraylist.size(); j++)
        {
            as[j] = ((VolumeRecord)arraylist.get(j)).name;
        }

        GroupSelectClickListener groupselectclicklistener = new GroupSelectClickListener(this, arraylist);
        if (!activity.isFinishing())
        {
            (new CustomAlertDialog(activity.getParent())).setTitle(getStringFromRes(R.string.qing_xuanzhe_fenlei)).setSingleChoiceItems(as, selectedItems.size(), groupselectclicklistener).setNegativeButton(getStringFromRes(R.string.quxiao), null).show();
            return;
        } else
        {
            return;
        }
    }

    public final void shareBooks()
    {
        // Only 1 to 5 selected books can be shared; counts outside that range end with an alert.
        if (selectedItems.size() <= 0)
        {
            showAlert(getResources().getString(R.string.qingxuanzeyaofenxiangdeshuji));
            return;
        }
        if (selectedItems.size() > 5)
        {
            showAlert(getResources().getString(R.string.qingxuanzeyaofenxiangdeshujimax));
            return;
        }
        if (!activity.isFinishing())
        {
            StringBuffer stringbuffer = new StringBuffer();
            int i = 0;
            do
            {
                // Books with a positive id are joined with commas, with no comma after the last
                // item. Example: ids 12, 0, 34 give "12,34".
                if (i >= selectedItems.size())
                {
                    break;
                }
                int j = ((BookEntity)selectedItems.get(i)).positionThree;
                Logger.debug((new StringBuilder("qdbookid-->>")).append(j).toString());
                if (j > 0)
                {
                    if (i == selectedItems.size() - 1)
                    {
                        stringbuffer.append(j);
                    } else
                    {
                        stringbuffer.append(j);
                        stringbuffer.append(",");
                    }
                }
                i++;
            } while (true);
            selectedBookIds = stringbuffer.toString();
            Logger.debug((new StringBuilder("selectedbookids-->>")).append(selectedBookIds).toString());
            // An empty string here means no selected book had a positive id.
            if (selectedBookIds != null && selectedBookIds.length() == 0)
            {
                showAlert(getStringFromRes(R.string.xuanzhe_yaofenxiang_shuji));
                return;
            }
            if (shareHelper == null)
            {
                shareHelper = new ApiClient(activity);
            }
            // The check runs through the activity's runInBackground; selectedBookIds is set before
            // it starts.
            activity.runInBackground(new FlagCheckRunnable(this));
            return;
        } else
        {
            return;
        }
    }

    public final void showRenameDialog(BookEntity bookentity)
    {
        if (!activity.isFinishing())
        {
            String s = bookentity.bookName;
            EditText edittext = new EditText(activity);
            // The field starts with the current name, and the listener gets both the book and this
            // field.
            edittext.setText(s);
            BookRenameClickListener bookrenameclicklistener = new BookRenameClickListener(this, bookentity, edittext);
            (new CustomAlertDialog(activity.getParent())).setTitle(getStringFromRes(R.string.shuru_shuming)).setCustomView(edittext).setPositiveButton(getStringFromRes(R.string.queding), bookrenameclicklistener).setNegativeButton(getStringFromRes(R.string.quxiao), null).show();
        }
    }

    public final void showUpdateSettings()
    {
        if (selectedItems.size() <= 0)
        {
            showAlert(getStringFromRes(R.string.xuanzhe_caozuo_shuji));
            return;
        }
        // Every selected book must be of type "qd"; the first one that is not stops with an alert.
        for (int i = 0; i < selectedItems.size(); i++)
        {
            if (!((BookEntity)selectedItems.get(i)).type.equalsIgnoreCase("qd"))
            {
                showAlert(getStringFromRes(R.string.bendishu_buneng_update));
                return;
            }
        }

        BooksViewClickListener booksviewclicklistener = new BooksViewClickListener(this);
        if (!activity.isFinishing())
        {
            CharSequence acharsequence[] = (new CharSequence[] {
                getStringFromRes(R.string.shezhi_gengxin_tixing), getStringFromRes(R.string.quxiaogengxintixing)
            });
            CustomAlertDialog customalertdialog = new CustomAlertDialog(activity.getParent());
            customalertdialog.setTitle(getStringFromRes(R.string.gengxintixing));
            customalertdialog.setItems(acharsequence, booksviewclicklistener);
            customalertdialog.show();
        }
    }

    public final void startBatchUpdate()
    {
        if (selectedItems.size() <= 0)
        {
            showAlert(getResources().getString(R.string.qingxuanzeninyaogengxindeshuji));
            return;
        }
        int i = 0;
        for (; i < selectedItems.size(); i++)
        {
            if (!((BookEntity)selectedItems.get(i)).type.equalsIgnoreCase("qd"))
            {
                showAlert(getStringFromRes(R.string.bendishu_buneng_gengxin));
                return;
            }
        }

        // i is reused from here as a flag that is set once any recommended book was seen.
        i = 0;
        int j = 0;
        while (j < selectedItems.size()) 
        {
            BookEntity bookentity = (BookEntity)selectedItems.get(j);
            if (bookentity != null)
            {
                // Recommended books are added to the shelf with pendingCount 103; all others get a
                // download request with IsDownloadBook 1.
                if (bookentity.isRecommend)
                {
                    activity.app.pendingCount = 103;
                    BooksViewActivity booksviewactivity = activity;
                    int k = bookentity.positionThree;
                    String s = bookentity.bookName;
                    String s1 = bookentity.author;
                    String s2 = bookentity.fromSource;
                    int i1 = activity.app.pendingCount;
                    booksviewactivity.addBookToShelf(k, s, s1, true, "booksviewactivity", s2);
                    i = 1;
                } else
                {
                    Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
                    intent.setClass(activity, DownloadService.class);
                    intent.putExtra("QDBookId", bookentity.positionThree);
                    intent.putExtra("BookName", bookentity.bookName);
                    intent.putExtra("QDUserId", bookentity.qdUserId);
                    intent.putExtra("IsDownloadBook", 1);
                    activity.startService(intent);
                }
            }
            j++;
        }
        // The book list is refreshed once after the loop rather than once per recommended book.
        if (i != 0)
        {
            activity.refreshBooks();
        }
        activity.toaster.showToast(activity, getStringFromRes(R.string.kaishi_piliang_gengxin), 0);
        scheduleRefreshChildren();
        // After the toast and the delayed redraw, the activity switches to its list mode.
        activity.showListMode();
    }

    public final void deleteSelected()
    {
        if (selectedItems.size() <= 0)
        {
            showAlert(getResources().getString(R.string.qingxuanzeyaoshanchudeshuji));
            return;
        }
        if (!activity.isFinishing())
        {
            LinearLayout linearlayout = new LinearLayout(activity);
            linearlayout.setOrientation(1);
            linearlayout.setPadding(10, 10, 10, 10);
            TextView textview = new TextView(activity);
            // The message includes the selection count, for example 3 when three books are
            // selected.
            textview.setText((new StringBuilder()).append(getStringFromRes(R.string.shifou_shanchu_xuanzhong)).append(selectedItems.size()).append(getStringFromRes(R.string.ben_shu)).toString());
            textview.setTextSize(18F);
            textview.setTextColor(0xff000000);
            linearlayout.addView(textview);
            CheckBox checkbox = new CheckBox(activity);
            // With categoryType 0 the checkbox is hidden, but the listener still receives it for
            // every category.
            if (categoryType == 0)
            {
                checkbox.setText(getStringFromRes(R.string.tongshi_shanchu_wangzhan));
                checkbox.setVisibility(8);
            } else
            {
                checkbox.setText(getStringFromRes(R.string.shanchu_bendi_wenjian));
            }
            checkbox.setTextColor(0xff000000);
            linearlayout.addView(checkbox);
            CustomAlertDialog customalertdialog = new CustomAlertDialog(activity.getParent());
            customalertdialog.setTitle(getStringFromRes(R.string.shanchu_shuji));
            DeleteBooksClickListener deletebooksclicklistener = new DeleteBooksClickListener(this, checkbox);
            customalertdialog.setCustomView(linearlayout);
            customalertdialog.setPositiveButton(getStringFromRes(R.string.queren), deletebooksclicklistener);
            customalertdialog.setNegativeButton(getStringFromRes(R.string.quxiao), null);
            customalertdialog.show();
            return;
        } else
        {
            return;
        }
    }

    public final void openBookReader(BookEntity bookentity)
    {
        // An updateNotify of 0 turns the update reminder on for this book; any other value turns
        // it off.
        if (bookentity.updateNotify == 0)
        {
            UpdateNotifyHelper.setUpdateNotify(activity, bookentity, "BooksView", null);
            return;
        } else
        {
            UpdateNotifyHelper.cancelUpdateNotify(activity, bookentity, "BooksView", null);
            return;
        }
    }

    /**
     * Created in the constructor as a ShelfSearchTextWatcher that holds a reference to this view.
     */
    public TextWatcher nameWatcher;

    public static void doNothing()
    {
    }
}
