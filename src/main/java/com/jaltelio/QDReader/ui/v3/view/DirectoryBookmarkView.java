/*
 * Builds and drives the bookmark list in the reader's directory screen. createView inflates the
 * layout, wires the list and the top-bar buttons to this object, and starts a DirectoryLoadTask
 * that fills bookmarks and totalCount off the UI thread. Normal mode and edit mode share the
 * bookmarks list: a long press or the manager button enters edit mode, where taps toggle entries
 * in selectedBookmarks and the select-all button switches between all and none. Delete removes the
 * selection from the list and from the bookmark table in one transaction. In normal mode a tap
 * sends the bookmark's position back to the calling activity and closes it.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.database.DatabaseManager;
import com.jaltelio.QDReader.model.ReaderSettings;
import com.jaltelio.QDReader.ui.v3.DirectoryActivity;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.Iterator;

//v3_bookdirectory_local_bookmark
//书籍阅读界面目录里面的书签视图管理类
public final class DirectoryBookmarkView implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Handed by DirectoryLoadTask to BookDao.getBookmarks to choose which bookmarks are loaded.
     */
    private int position = 0;//仅仅用在data load时候的参数
    /**
     * Package-visible so DirectoryLoadTask can refill it in place; its indexes are the list item
     * positions, since onItemClick and toggleSelection call bookmarks.get(position) directly.
     */
    ArrayList bookmarks = new ArrayList();
    private DirectoryActivity activity;
    /**
     * Set to bookmarks.size() by the load task and by delete; select-all compares the selection
     * size against this value rather than against bookmarks.size().
     */
    private int totalCount;//根据书签列表数目和选中书签列表数目判断全选和消除全选状态下的按钮显示
    private Button selectAllButton;//全选和消除全选按钮
    private LocalBookmarkAdapter adapter;
    /**
     * Filled with elements taken from bookmarks, so contains, remove and removeAll match list
     * entries; cleared on entering or cancelling edit mode.
     */
    private ArrayList selectedBookmarks = new ArrayList();
    private View managerButton;
    private View normalBar;
    private View editBar;
    private ListView listView;
    BookmarkPopupHelper helper;//弹出popupwindow的帮助类
    private boolean disableLongClick = false;//是否屏蔽长按
    private boolean editMode = false;//是否进入编辑模式

    /**
     * These static accessors let package helpers such as CheckBoxClickListener and
     * DirectoryLoadTask read and set this view's private state.
     */
    static DirectoryActivity getActivity(DirectoryBookmarkView view) {
        return view.activity;
    }

    static LocalBookmarkAdapter getAdapter(DirectoryBookmarkView view) {
        return view.adapter;
    }

    static int getPosition(DirectoryBookmarkView view) {
        return view.position;
    }

    static boolean isEditMode(DirectoryBookmarkView view) {
        return view.editMode;
    }

    static View getNormalBar(DirectoryBookmarkView view) {
        return view.normalBar;
    }

    static View getEditBar(DirectoryBookmarkView view) {
        return view.editBar;
    }

    static void setTotalCount(DirectoryBookmarkView view, int count) {
        view.totalCount = count;
    }

    static ArrayList getSelectedBookmarks(DirectoryBookmarkView view) {
        return view.selectedBookmarks;
    }

    static void refreshSelectAllLabel(DirectoryBookmarkView view) {
        view.updateSelectAllLabel();
    }

    /**
     * Must run before any handler below, because it assigns activity, adapter, listView and both
     * bars, which those handlers dereference; requestCode becomes position, the load task's query
     * key.
     */
    public final View createView(DirectoryActivity dta, int requestCode) {
        //初始化数据信息
        this.activity = dta;
        this.helper = new BookmarkPopupHelper();
        this.position = requestCode;//仅仅用在data load时候的参数
        View v3_bookdirectory_local_bookmark = (View) LayoutInflater.from(dta).inflate(R.layout.v3_bookdirectory_local_bookmark, null);
        listView = (ListView) v3_bookdirectory_local_bookmark.findViewById(R.id.listview);
        //填充数据到listView
        adapter = new LocalBookmarkAdapter(this);
        // A blank 53dp footer added as non-selectable pads the end of the list and takes no
        // clicks.
        TextView footerView = new TextView(activity);
        footerView.setHeight(activity.dpToPx(53.0f));
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(v3_bookdirectory_local_bookmark.findViewById(R.id.txtEmpty));
        //初始化顶部栏点击事件
        //正常模式下的顶部bar
        normalBar = v3_bookdirectory_local_bookmark.findViewById(R.id.manager_1);
        //编辑模式下的顶部bar
        editBar = v3_bookdirectory_local_bookmark.findViewById(R.id.manager_2);
        //管理按钮
        managerButton = v3_bookdirectory_local_bookmark.findViewById(R.id.manager);
        managerButton.setOnClickListener(this);
        //取消按钮
        v3_bookdirectory_local_bookmark.findViewById(R.id.cancel).setOnClickListener(this);
        //删除按钮
        v3_bookdirectory_local_bookmark.findViewById(R.id.del).setOnClickListener(this);
        //全选按钮
        selectAllButton = (Button) v3_bookdirectory_local_bookmark.findViewById(R.id.selectAll);
        selectAllButton.setOnClickListener(this);
        // 4 is View.INVISIBLE: the view starts in normal mode with the edit bar hidden.
        editBar.setVisibility(4);

        //长按
        listView.setOnItemLongClickListener(this);
        //滚动监听
        listView.setOnScrollListener(new ScrollFadeListener(this));

        //异步加载本地数据填充到listview中
        new DirectoryLoadTask(this, (byte) 0).execute(0);
        return v3_bookdirectory_local_bookmark;
    }

    //书签列表长按事件处理
    @Override
    public final boolean onItemLongClick(AdapterView arg4, View arg5, int arg6, long arg7) {
        if (!this.disableLongClick) {
            // Entering edit mode clears the selection first, so after a long press in normal mode
            // the pressed bookmark is the only one selected.
            if (this.editMode) {
                //如果已经进入编辑模式。则调用toggleSelection，改变这一项的选择状态
                toggleSelection(arg6);
            } else {
                //否则进入编辑模式
                //1 进入编辑模式并切换到编辑模式界面并重新绘制
                this.enterEditMode();
                //2 切换选择状态，显示全选还是消除选择状态
                this.toggleSelection(arg6);
            }
        }
        return true;
    }

    //进入编辑书签操作模式
    private void enterEditMode() {
        //选择书籍数目设为0
        selectedBookmarks.clear();
        //是否是编辑模式开关，设为true
        editMode = true;
        //隐藏书籍目录界面header的bar
        this.normalBar.setVisibility(View.INVISIBLE);
        //显示书籍目录界面顶部bar
        this.editBar.setVisibility(View.VISIBLE);
        //调用LocalBookmarkAdapter getView绘制每一本书籍，进入编辑模式之后和处于普通模式下效果当然是不一样的
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel: {
                //退出编辑模式，不删除选中的
                selectedBookmarks.clear();
                editMode = false;//退出编辑模式和进入编辑模式的开关，
                this.normalBar.setVisibility(View.VISIBLE);//显示普通模式顶部栏
                this.editBar.setVisibility(View.INVISIBLE);//隐藏编辑模式顶部栏
                this.adapter.notifyDataSetChanged();
                break;
            }
            case R.id.manager: {
                //进入编辑模式
                this.enterEditMode();
                break;
            }
            // Example: with totalCount 5 and 2 selected, the selection is refilled with all 5
            // bookmarks; a second press at 5 of 5 empties it. With totalCount 0 and nothing
            // selected the sizes already match, so the press only clears.
            case R.id.selectAll: {
                //实现思路：已经全选了，就清空selectedBookmarks，否则bookmarks数据全部放入selectedBookmarks
                //之后再date change刷新一下
                if (this.selectedBookmarks.size() != this.totalCount) {
                    //否则进行全选
                    selectedBookmarks.clear();
                    Iterator iterator = bookmarks.iterator();
                    ReaderSettings bookmark;
                    while (iterator.hasNext()) {
                        bookmark = (ReaderSettings) iterator.next();
                        selectedBookmarks.add(bookmark);
                    }
                } else {
                    //已经全选，消除全选
                    selectedBookmarks.clear();
                }
                adapter.notifyDataSetChanged();
                updateSelectAllLabel();
                break;
            }
            case R.id.del: {
                // Only the visible list is trimmed here; selectedBookmarks keeps its entries so
                // the database step below still knows which rows to delete.
                bookmarks.removeAll(selectedBookmarks);//删除bookmarks中删除这些列表项
                this.totalCount = bookmarks.size();
                //退出编辑模式，删除选中的
                editMode = false;
                this.normalBar.setVisibility(View.VISIBLE);
                this.editBar.setVisibility(View.INVISIBLE);
                this.adapter.notifyDataSetChanged();

                // If nothing was selected, delete just leaves edit mode and no transaction is
                // opened.
                if (this.selectedBookmarks.size() > 0) {
                    try {
                        ArrayList list = selectedBookmarks;
                        try {
                            DatabaseManager.getHelper().beginTransaction();

                            ReaderSettings bookmark;
                            // Each row is deleted by the bookmark's id (getBookmarks fills it from
                            // Id), all inside one transaction so a failure commits nothing.
                            for (Iterator iterator = list.iterator(); iterator.hasNext(); DatabaseManager.getHelper().delete("bookmark", "id = " + bookmark.id)) {
                                bookmark = (ReaderSettings) iterator.next();
                            }

                            DatabaseManager.getHelper().setTransactionSuccessful();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            DatabaseManager.getHelper().endTransaction();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.activity.toaster.show(this.activity, R.string.caozuoshibai_qingjianchasdkahouchongshi);
                        return;
                    }
                    this.bookmarks.removeAll(this.selectedBookmarks);//删除bookmarks中删除这些列表项
                    this.selectedBookmarks.clear();//清空选择项目

                    this.adapter.notifyDataSetChanged();//数据改变
                }
                break;
            }
            default: {
                // Clicks on any other id are ignored.
                return;
            }
        }
    }

    /**
     * Shows R.string.quxiao_count when every bookmark is selected and R.string.quanxuan_count
     * otherwise, both formatted with the selection size; e.g. 3 of 3 selected gives quxiao_count
     * with 3.
     */
    private void updateSelectAllLabel() {
        if (this.selectedBookmarks.size() == this.totalCount)
            this.selectAllButton.setText(String.format(this.activity.getString(R.string.quxiao_count), Integer.valueOf(this.selectedBookmarks.size())));
        else {
            this.selectAllButton.setText(String.format(this.activity.getString(R.string.quanxuan_count), Integer.valueOf(this.selectedBookmarks.size())));
        }
    }

    /**
     * position indexes bookmarks directly, so it must be below bookmarks.size(); the label is
     * updated before the redraw so both show the new count.
     */
    private void toggleSelection(int position) {
        if (this.selectedBookmarks.contains(this.bookmarks.get(position)))
            this.selectedBookmarks.remove(this.bookmarks.get(position));
        else {
            this.selectedBookmarks.add((ReaderSettings) this.bookmarks.get(position));
        }

        updateSelectAllLabel();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemClick(AdapterView listView, View view, int position, long id) {
        // In edit mode a plain tap toggles selection just as a long press does.
        if (this.editMode)
            this.toggleSelection(position);
        else {
            ReaderSettings bookmark = (ReaderSettings) this.bookmarks.get(position);
            // Only slots 0 and 1 are set from the bookmark's fontSize and backgroundColor; slot 2
            // stays 0.
            int[] backgroundColor = new int[3];
            backgroundColor[0] = bookmark.fontSize;
            backgroundColor[1] = bookmark.backgroundColor;
            Intent intent = new Intent();
            intent.putExtra("type", "GoToPosition");
            intent.putExtra("position", backgroundColor);
            // -1 is Activity.RESULT_OK; the caller reads type GoToPosition and the position array
            // from the intent.
            this.activity.setResult(-1, intent);
            this.activity.finish();
        }
    }
}
