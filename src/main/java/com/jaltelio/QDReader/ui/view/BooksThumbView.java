/*
 * Shows one bookcase group as a pull-to-refresh list of books with an empty-state panel, inflated
 * from booksview_thumb. startSync starts the activity's refresh animation and runs
 * BooksThumbLoadTask on a new thread to fill bookList. BooksThumbHandler then publishes the list
 * as displayList and updates the views, and BooksThumbScrollListener appends further pages. Tags
 * -1, -2 and -3 on the shared guide view decide whether this page shows the guide and whether it
 * gets the refresh header.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

public final class BooksThumbView extends RelativeLayout {
	BaseActivity activity;
	BookShelfPagerView bookCase;
	private GuideReadingView guideView;
	public BooksRowAdapter adapter;
	/**
	 * Holds the list most recently published for display. After a load it is the same object as
	 * bookList, while setBookList can point it at an outside list.
	 */
	public ArrayList displayList;

	/**
	 * The handler merges these extra books into bookList; the load task sets this only for group
	 * -1.
	 */
	ArrayList shelfList;
	/**
	 * Holds the books loaded so far: a reload replaces it with page 0, and each scroll-triggered
	 * page extends it.
	 */
	ArrayList bookList;
	PullToRefreshListView listView;
	VolumeRecord group;
	/**
	 * Gives the page passed to buildBookQuery; reloadData resets it to 0 and each scroll-triggered
	 * page adds one.
	 */
	int pageIndex = 0;
	private int lastVisibleItem = 0;
	/**
	 * Created during construction, so it is bound to the looper of the thread that builds this
	 * view, and message 0 from the load task is handled there.
	 */
	Handler handler = new BooksThumbHandler(this);
	LinearLayout emptyLayout;
	TextView emptyText;
	Button emptyButton;

	public BooksThumbView(BaseActivity activity, BookShelfPagerView bookCase,VolumeRecord group, GuideReadingView guide) {
		super(activity);
		this.activity = activity;
		this.group = group;
		this.bookCase = bookCase;
		this.guideView = guide;
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		LayoutInflater inflater = LayoutInflater.from(activity);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.booksview_thumb, null);
		this.addView(layout, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		listView = (PullToRefreshListView) layout.findViewById(R.id.lst_qdbookcase_thumb);
		// Tag -2 on the shared guide view suppresses the pull-to-refresh header; addRefreshHeaderIfNeeded
		// repeats this check when the header is added later.
		if (this.guideView.getTag(-2) == null) {
			listView.addRefreshHeader(activity);
		}
		listView.setOnScrollListener(new BooksThumbScrollListener(this));
		listView.setPullEnabled(true);
		this.emptyLayout = (LinearLayout) layout.findViewById(R.id.booksview_thumb_empty);
		this.emptyText = (TextView) layout.findViewById(R.id.booksview_thumb_empty_text);
		this.emptyButton = (Button) layout.findViewById(R.id.booksview_thumb_empty_button);
		// Only categoryType 0 keeps pull-to-refresh; other categories show the import hint and
		// turn pulling off, overriding the earlier setPullEnabled(true).
		if (this.bookCase.categoryType == 0) {
			if (this.group.id == 0) {
				emptyText.setText(getString(R.string.haimei_kanshu_qushuku));
			} else {
				emptyText.setText(getString(R.string.shujia_wushu_qukankan));
			}
			listView.setPullEnabled(true);
		} else {
			emptyText.setText(getString(R.string.benshujia_wushu_daoru));
			listView.setPullEnabled(false);
		}
		listView.setTextHighlight(true);
		listView.setOnRefreshListener(new BooksThumbSyncCallback(this));
		BooksThumbEmptyClickListener listener = new BooksThumbEmptyClickListener(this);
		emptyButton.setOnClickListener(listener);
	}

	/**
	 * These static accessors let the companion listener, handler and task classes reach this
	 * view's private state and methods.
	 */
	static int getLastVisibleItem(BooksThumbView view) {
		return view.lastVisibleItem;
	}

	static void setLastVisibleItem(BooksThumbView view, int position) {
		view.lastVisibleItem = position;
	}

	/**
	 * Acts only when tags -3 and -2 are unset and tag -1 holds this view.
	 */
	public final void updateGuideVisibility() {
		if (this.guideView.getTag(-3) != null) {
			return;
		}

		if (this.guideView.getTag(-2) != null) {
			return;
		}

		if (this != this.guideView.getTag(-1))
			return;
		int heightChildren = this.listView.getChildCount();
		if (heightChildren == 0) {
			if (this.guideView.getVisibility() == View.GONE) {
				this.guideView.show();
			}
			return;
		}

		View targetView = null;
		for (int i = 0; i < heightChildren; i++) {
			View itemView = this.listView.getChildAt(i);
			Object tag = itemView.getTag();
			if (tag != null) {
				// The guide is shown while any visible row carries the Integer tag 1; if none
				// does, a visible guide is hidden.
				if ((tag instanceof Integer) && (((Integer) tag).intValue() == 1)) {
					targetView = itemView;
					break;
				} 
			}
		}
		if (targetView == null) {
			if (this.guideView.getVisibility() == View.VISIBLE) {
				this.guideView.hide();
			}
		} else {
			if (this.guideView.getVisibility() == View.GONE) {
				this.guideView.show();
			}
			return;
		}
	}

	static void reloadData(BooksThumbView view) {
		view.pageIndex = 0;
		view.bookList = view.loadBooks();
	}

	static ArrayList queryBooks(BooksThumbView view) {
		return view.loadBooks();
	}

	private ArrayList loadBooks() {
		ArrayList list = new ArrayList();
		// Group -100 loads all of the user's books by user id and ignores pageIndex. Other groups
		// build a query from the group, category type, source tag and page.
		if (group.id == -100) {
			list = BookDao.queryBooks(this.activity.app.getQdUserId());
		} else {
			StringBuilder sb = BookManager.buildBookQuery(this.activity.app,group.id, this.bookCase.categoryType, this.bookCase.sourceTag,this.pageIndex);
			list = BookDao.queryBooksByUser(sb.toString(), -1L);
		 }

		return list;
	}
	/**
	 * BooksThumbHandler stops the animation started here once the load task's message 0 arrives.
	 */
	public final void startSync() {
		((BooksViewActivity) activity).startRefreshAnimation();
		Thread thread = new Thread(new BooksThumbLoadTask(this));
		thread.start();
	}

	/**
	 * Does nothing until the handler has created the adapter. With zero rows it picks the empty
	 * text and button by categoryType and group; otherwise it hides the empty panel.
	 */
	public final void updateEmptyView() {
		if (this.adapter != null) {
			if (this.adapter.getCount() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				if (this.bookCase.categoryType == 0) {
					if (this.group.id == 0) {
						emptyText.setText(getString(R.string.haimei_kanshu_qushuku));
					} else {
						emptyText.setText(getString(R.string.shujia_wushu_qukankan));
					}
					this.listView.setPullEnabled(true);
					
					// For group -2 the button's click opens MainGroupActivity. In other
					// categories, the import button's click opens the file browser for this group.
					if (this.group.id == -2) {
						emptyButton.setVisibility(View.VISIBLE);
						emptyButton.setText(getString(R.string.chakan_wanben_tehui));
					} else {
						emptyButton.setVisibility(View.GONE);
					}
				} else {
					emptyButton.setVisibility(View.VISIBLE);
					emptyButton.setText(getString(R.string.daorushuji));
					emptyText.setText(getString(R.string.benshujia_wushu_daoru));
					this.listView.setPullEnabled(true);
				}
			} else {
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}
	public final void refreshBooks() {
		displayList = bookList;
		notifyAdapter();
		updateEmptyView();
	}

	static void refreshAdapter(BooksThumbView view) {
		view.notifyAdapter();
	}

	private void notifyAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Shows an outside list without touching bookList; refreshBooks points the display back at
	 * bookList.
	 */
	public final void setBookList(ArrayList booklist) {
		displayList = booklist;
		notifyAdapter();
		updateEmptyView();

	}
	public final void setPullEnabled(boolean flag) {
		listView.setPullEnabled(flag);
	}

	static String getRefreshHint(BooksThumbView view) {
		return view.getString(R.string.kaishi_gengxin);
	}

	private String getString(int id) {
		return activity.getString(id);
	}
	public final void removeRefreshHeader() {
		listView.removeRefreshHeader();
	}
	/**
	 * Repeats the constructor's tag -2 check, so the header is added only when the guide view
	 * allows it.
	 */
	public final void addRefreshHeaderIfNeeded() {
		if (this.guideView.getTag(-2) == null) {
			listView.addRefreshHeader(activity);
		}
	}
}
