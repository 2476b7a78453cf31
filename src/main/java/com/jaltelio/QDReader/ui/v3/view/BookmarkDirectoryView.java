/*
 * Builds and drives the bookmark page of QDDirectoryActivity: createView inflates the layout,
 * opens the BookDatabase for the book, wires the list and toolbar buttons and starts
 * loadBookmarks. Its bookmarkItems, selectedItems, editing and syncing fields are shared state
 * that BookmarkAdapter, BookmarkScrollListener and SyncListener read and change through the static
 * accessors. A tap jumps the activity to a bookmark's positions, or toggles selection in edit
 * mode; a long press enters edit mode. Delete removes the selection locally before sending it to
 * DEL_BOOKMARK_URL, and sync runs through HttpExecutor while SyncListener holds the buttons
 * disabled.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.dao.HttpExecutor;
import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader.tool.LoadingView;
import com.jaltelio.QDReader.ui.v3.QDDirectoryActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

public final class BookmarkDirectoryView implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Backs the adapter; positions from the ListView index straight into it because the footer
	 * added in createView sits after all rows.
	 */
	private ArrayList<BookMark> bookmarkItems = new ArrayList();
	private LoadingView loadingView;
	private QDDirectoryActivity activity;
	private BookmarkAdapter adapter;
	private boolean editing = false;
	private View normalToolbar;
	private View editToolbar;
	private Button selectAllButton;
	/**
	 * Count the select-all button compares the selection against; it is only written through
	 * setTotalSelectableCount.
	 */
	private int totalSelectableCount;
	private View manageButton;
	private BookDatabase bookmarks;
	private int bookId;
	/**
	 * True from SyncListener.onSyncStarted until onSyncFinished; meanwhile it blocks a second sync
	 * and all long presses.
	 */
	private boolean syncing = false;
	/**
	 * Bookmarks picked in edit mode; cleared on entering edit mode, on cancel and once a delete
	 * has been handed to its task.
	 */
	private ArrayList<BookMark> selectedItems = new ArrayList();
	private ListView listView;
	private TextView syncButton;
	BookmarkPopupHelper helper;
	/**
	 * Built with this instance so its callbacks update this view's buttons and syncing flag.
	 */
	private DirectoryActionListener syncListener = new SyncListener(this);

	/**
	 * These static accessors return the live fields, so changes the helper classes make to the
	 * lists are seen here directly.
	 */
	static QDDirectoryActivity getActivity(BookmarkDirectoryView view) {
		return view.activity;
	}

	static ArrayList<BookMark> getBookmarkItems(BookmarkDirectoryView view) {
		return view.bookmarkItems;
	}

	static BookDatabase getBookmarkDao(BookmarkDirectoryView view) {
		return view.bookmarks;
	}

	static BookmarkAdapter getAdapter(BookmarkDirectoryView view) {
		return view.adapter;
	}

	static boolean isEditing(BookmarkDirectoryView view) {
		return view.editing;
	}

	static View getNormalToolbar(BookmarkDirectoryView view) {
		return view.normalToolbar;
	}

	static View getEditToolbar(BookmarkDirectoryView view) {
		return view.editToolbar;
	}

	static int getTotalSelectableCount(BookmarkDirectoryView view) {
		return view.totalSelectableCount;
	}

	static void setTotalSelectableCount(BookmarkDirectoryView view, int count) {
		view.totalSelectableCount = count;
	}

	static View getManageButton(BookmarkDirectoryView view) {
		return view.manageButton;
	}

	static TextView getSyncButton(BookmarkDirectoryView view) {
		return view.syncButton;
	}

	static void setSyncing(BookmarkDirectoryView view, boolean syncing) {
		view.syncing = syncing;
	}

	static ArrayList<BookMark> getSelectedItems(BookmarkDirectoryView view) {
		return view.selectedItems;
	}

	public final View createView(QDDirectoryActivity activity, int bookId) {
		this.activity = activity;
		this.helper = new BookmarkPopupHelper();
		this.bookId = bookId;
		View view = LayoutInflater.from(activity).inflate(
				R.layout.v3_bookdirectory_qd_bookmark,
				null);
		this.loadingView = ((LoadingView) view
				.findViewById(R.id.loadingView));
		this.listView = ((ListView) view.findViewById(R.id.listview));
		// If the database cannot be opened, a toast is shown and the bare view is returned, with
		// no adapter, listeners or loading set up.
		try {
			bookmarks = BookDatabase.getInstance(bookId);
		} catch (Exception localException) {
			localException.printStackTrace();
			activity.toaster
					.showToast(activity,
							R.string.dakaishujishibai_qingjianchasdkahou);
			return view;
		}
		this.adapter = new BookmarkAdapter(this);

		// A blank, non-selectable 53dp footer adds space below the last bookmark row.
		TextView localTextView1 = new TextView(activity);
		localTextView1.setHeight(activity.dpToPx(53));
		this.listView.addFooterView(localTextView1, null, false);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(this);
		this.listView.setEmptyView(view.findViewById(R.id.txtEmpty));
		this.syncButton = ((TextView) view
				.findViewById(R.id.sync_bookmark));
		this.syncButton.setOnClickListener(this);
		this.normalToolbar = view.findViewById(R.id.manager_1);
		this.editToolbar = view.findViewById(R.id.manager_2);
		this.manageButton = view.findViewById(R.id.manager);
		this.manageButton.setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.del).setOnClickListener(this);
		this.selectAllButton = ((Button) view
				.findViewById(R.id.selectAll));
		this.selectAllButton.setOnClickListener(this);
		// 4 is View.INVISIBLE: the edit toolbar is hidden but keeps its layout space until
		// enterEditMode shows it.
		this.editToolbar.setVisibility(4);
		this.listView.setOnItemLongClickListener(this);
		this.listView.setOnScrollListener(new BookmarkScrollListener(this));

		this.loadBookmarks();
		return view;
	}

	public final void loadBookmarks() {
		// Runs a LoadBookmarksTask for this view; SyncListener also calls this after a sync to
		// refresh the list.
		new LoadBookmarksTask(this, (byte) 0).execute(0);
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// In edit mode a tap only toggles selection; otherwise the activity is finished with the
		// bookmark's position and position2, each cast to int.
		if (this.editing) {
			this.toggleItemSelection(position);
		} else {
			BookMark bookmark = (BookMark) this.bookmarkItems.get(position);
			this.activity.finishWithPositions(new int[]{(int) bookmark.position,
					(int) bookmark.position2});
		}
	}

	private void enterEditMode() {
		// Starts from an empty selection, then swaps the toolbars and rebinds the rows so their
		// check boxes appear.
		this.selectedItems.clear();
		this.editing = true;
		this.normalToolbar.setVisibility(View.INVISIBLE);
		this.editToolbar.setVisibility(View.VISIBLE);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.sync_bookmark:
			this.syncBookmarks();
			break;
		case R.id.cancel:
			// Cancel leaves edit mode the same way a delete does, but keeps every bookmark.
			this.selectedItems.clear();
			this.editing = false;
			this.normalToolbar.setVisibility(View.VISIBLE);
			this.editToolbar.setVisibility(View.INVISIBLE);
			this.adapter.notifyDataSetChanged();
			break;
		case R.id.del:
			// With nothing selected, only a dialog is shown and edit mode stays on.
			if (this.selectedItems.size() == 0) {
				new CustomAlertDialog(activity)
						.setDesc(
								activity.getString(R.string.qingxuanze_yaoshanchu_deshuqian))
						.setPositiveButton(R.string.queding, null).show();
			} else {
				// Rows leave the local list and edit mode ends before the request is sent, so the
				// list changes without waiting on the network.
				this.bookmarkItems.removeAll(this.selectedItems);
				this.editing = false;
				this.normalToolbar.setVisibility(View.VISIBLE);
				this.editToolbar.setVisibility(View.INVISIBLE);
				this.adapter.notifyDataSetChanged();
				if (this.selectedItems.size() > 0) {
					DeleteBookmarksTask taskFragment = new DeleteBookmarksTask(this, (byte) 0);
					// The selection is copied into the task because selectedItems is cleared right
					// after, before HttpExecutor runs the request.
					taskFragment.selectedItems.clear();
					taskFragment.selectedItems.addAll(this.selectedItems);
					this.selectedItems.clear();
					HttpExecutor.execute(ApiUrls.DEL_BOOKMARK_URL,
							taskFragment);
				}
			}
			break;
		case R.id.selectAll:
			// Works as a toggle: unless the selection already matches totalSelectableCount it
			// selects every type 2 bookmark; with a count of 3, one selected selects all, three
			// selected clears.
			if (this.selectedItems.size() != this.totalSelectableCount) {
				this.selectedItems.clear();
				for (BookMark bookmark : this.bookmarkItems) {
					if (bookmark.type == 2) {
						this.selectedItems.add(bookmark);
					}
				}
			} else {
				this.selectedItems.clear();
			}
			this.adapter.notifyDataSetChanged();
			this.updateSelectAllText();
			break;
		case R.id.manager:
			this.enterEditMode();
			break;
		}
	}

	static void refreshSelectAllText(BookmarkDirectoryView view) {
		view.updateSelectAllText();
	}

	private void updateSelectAllText() {
		// The label shows the current selection size, using quxiao_count when it equals
		// totalSelectableCount and quanxuan_count otherwise.
		if (this.selectedItems.size() == this.totalSelectableCount) {
			this.selectAllButton.setText(String.format(
					activity.getString(R.string.quxiao_count), new Object[]{
							Integer.valueOf(this.selectedItems.size())}));
		} else {
			this.selectAllButton.setText(String.format(
					activity.getString(R.string.quanxuan_count), new Object[]{
							Integer.valueOf(this.selectedItems.size())}));
		}
	}

	private void toggleItemSelection(int index) {
		// Type 1 bookmarks are never toggled, but the label and rows are refreshed anyway.
		if (((BookMark) bookmarkItems.get(index)).type != 1) {
			if (this.selectedItems.contains(bookmarkItems.get(index))) {
				this.selectedItems.remove(bookmarkItems.get(index));
			} else {
				this.selectedItems.add((BookMark) this.bookmarkItems
						.get(index));
			}
		}
		this.updateSelectAllText();
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int index, long id) {
		// 同步时禁用长按事件
		if (!this.syncing) {
			if (this.editing) {
				this.toggleItemSelection(index);
			} else {
				// A long press outside edit mode enters it and selects the pressed bookmark in one
				// step.
				this.enterEditMode();
				this.toggleItemSelection(index);
			}
		}
		return true;
	}

	public final void syncBookmarks() {
		if (!this.syncing) {
			BookmarkPopupHelper helper = this.helper;
			LoadingView loadingView = this.loadingView;

			// BookMarkTask is chained to a DeleteBookmarkTask that holds syncListener;
			// onSyncStarted runs before the request, so syncing is set and the buttons are
			// disabled before it is sent.
			final BookMarkTask bookMarkTask = new BookMarkTask(helper,
					loadingView, bookId, new DeleteBookmarkTask(helper,
							bookId, activity, loadingView, syncListener),
					activity);
			if (syncListener != null) {
				syncListener.onSyncStarted();
			}
			HttpExecutor.execute(ApiUrls.ADD_BOOKMARK_URL,
					bookMarkTask);
		}
	}
}
