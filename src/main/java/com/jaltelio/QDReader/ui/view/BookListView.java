/*
 * Shows one volume's books in a pull-to-refresh list. startLoad runs LoadBooksTask on a worker
 * thread, which rebuilds allBooks from page zero and posts UPDATE_DATA_SET to the handler. On the
 * UI thread the handler creates the adapter on first use, merges loadedBooks, points shownBooks at
 * allBooks and refreshes the empty view. A scroll listener appends later pages to allBooks. Static
 * accessors let the package's listener, handler and task classes reach private state. Tags -1, -2
 * and -3 on the shared guideView decide whether the refresh header and the reading guide appear.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader_C90.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class BookListView extends RelativeLayout {
	
	static final int	UPDATE_DATA_SET = 0;
	
	/**
	 * The full list built from paged queries. shownBooks normally refers to the same list, but
	 * setBookList can point it elsewhere.
	 */
	ArrayList allBooks;
	public ArrayList shownBooks;
	/**
	 * Extra books from the worker thread, which are merged into allBooks without duplicates.
	 */
	ArrayList loadedBooks;
	public BooksListAdapter adapter;
	PullToRefreshListView listView;
	VolumeRecord volume;
	BooksViewActivity activity;
	BookShelfPagerView pagerView;
	/**
	 * Zero-based page number passed to the book query; it is reset by resetPaging and advanced by
	 * the scroll listener.
	 */
	int	pageCount=0;
	LinearLayout emptyLayout;
	TextView emptyText;
	Button emptyButton;
	private int lastVisibleIndex = 0;
	private String startUpdateText, finishUpdateText;
	private ImageLoader imageLoader;
	private GuideReadingView guideView;
	/**
	 * Created during construction, so it is bound to the constructing thread's looper and runs
	 * LoadBooksTask's messages there.
	 */
	Handler handler = new  ListUpdateHandler(this);
	
	/**
	 * @param pagerView the view to swipe between volumes
	 */
	public BookListView(Context context, BookShelfPagerView pagerView, VolumeRecord volume,
			GuideReadingView guideView) {
		super(context);
		this.pagerView = pagerView;
		this.guideView = guideView;
		this.volume = volume;
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		activity = (BooksViewActivity) context;
		startUpdateText = getString(R.string.kaishi_gengxin);
		finishUpdateText = getString(R.string.zuoping_gengxin_wanbi);
		imageLoader = new ImageLoader(activity);
		
		RelativeLayout layout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.booksview_list, null);
		this.addView(layout,new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT
				));
		listView = (PullToRefreshListView) layout.findViewById(R.id.localbooklist);
		// The refresh header is added only while guide tag -2 is unset, the same test as
		// addRefreshHeaderIfNeeded.
		if(guideView.getTag(-2) == null)
			listView.addRefreshHeader(activity);
		listView.setOnScrollListener(new BookListScrollListener2(this));
		listView.setPullEnabled(true);
		listView.setOnCreateContextMenuListener(new BookListContextMenuListener(this));
		listView.setOnRefreshListener(new ShelfListRefreshListener(this));
		
		emptyLayout = (LinearLayout)layout.findViewById(R.id.booksview_list_empty);
		emptyText = (TextView)layout.findViewById(R.id.booksview_list_empty_text);
		emptyButton = (Button)layout.findViewById(R.id.booksview_list_empty_button);
		EmptyButtonClickListener emptyClickListener = new EmptyButtonClickListener(this);
		emptyButton.setOnClickListener(emptyClickListener);
		listView.setTextHighlight(false);
	}

	static ImageLoader getImageLoader(BookListView thiz) {
		return thiz.imageLoader;
	}

	static String getStartUpdateText(BookListView thiz) {
		return thiz.startUpdateText;
	}

	static String getFinishUpdateText(BookListView thiz) {
		return thiz.finishUpdateText;
	}

	static int getLastVisibleIndex(BookListView thiz) {
		return thiz.lastVisibleIndex;
	}

	static void setLastVisibleIndex(BookListView thiz, int index) {
		thiz.lastVisibleIndex = index;
	}

	/**
	 * Acts only when guide tags -3 and -2 are unset and tag -1 names this view. It shows the guide
	 * if the list is empty or a visible row is tagged Integer 1, and hides it otherwise. It
	 * changes visibility only when the state differs.
	 */
	public final void updateGuideVisibility() {
		if(guideView.getTag(-3) == null
				&& guideView.getTag(-2) == null
				&& this == guideView.getTag(-1)) {
			int visibleCnt = this.listView.getChildCount();
			if(visibleCnt == 0) {
				if(guideView.getVisibility() == View.GONE)
					guideView.show();
				return;
			}
			
			View myView = null;
			for(int idx=0; idx<visibleCnt; idx++) {
				View view = this.listView.getChildAt(idx);
				if(view.getTag() != null && view.getTag() instanceof Integer && (Integer)view.getTag() == 1) {
					myView = view;
					break;
				}
			}
			
			if(myView == null) {
				// no visible row is tagged with 1
				if(guideView.getVisibility() == View.VISIBLE)
					guideView.hide();
			} else {
				View parent = guideView;
				if(parent.getVisibility() == View.GONE)
					guideView.show();
			}
		}
	}
	
	/**
	 * Runs on LoadBooksTask's worker thread and replaces allBooks with the first page.
	 */
	static final void resetPaging(BookListView thiz) {
		thiz.pageCount=0;
		thiz.allBooks = thiz.queryBooks();
	}

	static ArrayList queryBooks(BookListView thiz) {
		return thiz.queryBooks();
	}

	private ArrayList queryBooks() {
		ArrayList books = new ArrayList();
		// Volume -100 reads the whole store without paging; every other volume queries by
		// category and the current pageCount, in the shelf's sort order.
		if(volume.id == -100){
			books = BookDao.queryBooks(activity.app.getQdUserId());
		}else{
			books = BookDao.queryBooksByUser(BookManager.buildBookQuery(activity.app, volume.id, pagerView.categoryType, pagerView.sourceTag, pageCount).toString(), -1L);
		}
		return books;
	}
	
	/**
	 * read books asyncly, or recommend books
	 */
	public final void startLoad() {
		// The animation is stopped by ListUpdateHandler once UPDATE_DATA_SET is handled.
		activity.startRefreshAnimation();
		new Thread(new LoadBooksTask(this)).start();
	}
	
	/**
	 * Does nothing until the first UPDATE_DATA_SET has created the adapter.
	 */
	public final void updateEmptyView() {
		if (adapter != null) {
			listView.setVisibility(View.VISIBLE);
			if(adapter.getCount() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				// Category 0 shows a text chosen by volume and keeps pull enabled. Any other
				// category offers an import button and disables pull.
				if(pagerView.categoryType==0){
					if(volume.id==0){
						emptyText.setText(getString(R.string.haimei_kanshu_qushuku));
					}
					else{
						emptyText.setText(getString(R.string.shujia_wushu_qukankan));
					}
					listView.setPullEnabled(true);
					
					// Only volume -2 gets a button in category 0. EmptyButtonClickListener also
					// branches on -2.
					if(volume.id == -2) {
						emptyButton.setVisibility(View.VISIBLE);
						emptyButton.setText(getString(R.string.chakan_wanben_tehui));
					} else {
						emptyButton.setVisibility(View.GONE);
					}
					
				} else {
					emptyButton.setVisibility(View.VISIBLE);
					emptyButton.setText(getString(R.string.daorushuji));
					emptyText.setText(getString(R.string.benshujia_wushu_daoru));
					listView.setPullEnabled(false);
				}
			}
			else {
				emptyLayout.setVisibility(View.GONE);
			}
			// Pull stays disabled for non-zero categories even when the list is not empty.
			if(pagerView.categoryType != 0)
				listView.setPullEnabled(false);
		}
	}

	/**
	 * re-initialize the book-list.
	 */
	public final void setBookList(ArrayList arrList) {
		// allBooks is left untouched, so resetBookList can restore the full list afterwards.
		shownBooks = arrList;
		notifyDataChanged();
		updateEmptyView();
	}
	public final void resetBookList() {
		shownBooks = allBooks;
		notifyDataChanged();
		updateEmptyView();
	}

	static void notifyDataChanged(BookListView thiz) {
		thiz.notifyDataChanged();
	}
	
	private final void notifyDataChanged() {
		if (this.adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * format some string to display on listview
	 */
	static final void formatBookEntry(BookListView thiz, BookEntity book) {
		// readPercent is a fraction; 0.4567 becomes 45.67 and is formatted as "45.67%".
		float fPercent = book.readPercent * 100;
		DecimalFormat df = new DecimalFormat("0.00");
		book.draft = df.format(fPercent) + "%";
		if (book.draft == null)
			book.draft = "";
		if (book.author == null || book.author.length() <= 0)
			book.author = thiz.getString(R.string.yiming);

		// Picks the largest unit that fits. For example, 90 minutes (5,400,000 ms) falls in the
		// hour range and gives 1 hour; 3 days gives 3 in the day range.
		long delta = System.currentTimeMillis() - book.lastChapterTime;
		if (delta < 60000) {
			book.note = thiz.getString(R.string.yifenzhong_nei);
		} else if (delta < 60 * 60 * 1000) {
			delta = delta / 60000;
			book.note = delta + thiz.getString(R.string.fenzhong_qian);
		} else if (delta < 24 * 60 * 60 * 1000) {
			delta = delta / (60 * 60 * 1000);
			book.note = delta + thiz.getString(R.string.xiaoshi_qian);;
		} else if (delta < 30L * 24 * 60 * 60 * 1000) {
			delta = delta / (24 * 60 * 60 * 1000);
			book.note = delta + thiz.getString(R.string.tianqian);
		} else {
			delta = delta / (30L * 24 * 60 * 60 * 1000);
			book.note = delta + thiz.getString(R.string.yueqian);
		}
		// A zero timestamp would otherwise land in the month range, so the note is cleared
		// instead.
		if(book.lastChapterTime == 0){
			book.note="";
		}
	}
	
	public final void setPullEnabled(boolean flag) {
		listView.setPullEnabled(flag);
	}

	static String getString(BookListView thiz, int strId) {
		return thiz.getString(strId);
	}
	
	private String getString(int strId) {
		return activity.getString(strId);
	}
	
	public final void removeRefreshHeader() {
		listView.removeRefreshHeader();
	}
	
	/** Add the refresh-header of the list-view, if necessary. */
	public final void addRefreshHeaderIfNeeded() {
		if(guideView.getTag(-2) == null)
			listView.addRefreshHeader(activity);
	}
}
