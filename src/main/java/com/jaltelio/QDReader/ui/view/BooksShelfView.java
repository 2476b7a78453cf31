/*
 * Shows the shelf category list with a header holding two buttons, and handles those clicks
 * itself. The manager button starts BookShelfManager for a result. The add button asks the
 * presenter's pager to browse files for the volume on the current page. setItems replaces the list
 * data and refreshes the adapter, and reloadBooks runs RefreshBookListTask through the activity.
 * setPresenter must be called before the add button is used.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.v3.BookShelfManager;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

public final class BooksShelfView extends RelativeLayout implements View.OnClickListener
{
	private ListView categoryList;
	private BookShelfPagerView presenter;
	BooksViewActivity activity;
	LayoutInflater inflater;
	private RelativeLayout rootLayout;
	ArrayList shelfItems;

	static BookShelfCategoryAdapter getCategoryAdapter(BooksShelfView owner)
	{
		return owner.categoryAdapter;
	}

	boolean dirty = false;
	Handler handler = new NoticeHandler(this);
	private BookShelfCategoryAdapter categoryAdapter;

	public BooksShelfView(BooksViewActivity activity) {
		super(activity);
		this.activity = activity;

		inflater = LayoutInflater.from(activity);
		rootLayout = ((RelativeLayout)inflater.inflate(R.layout.booksview_activity_shelf, null));

		categoryList = ((ListView)rootLayout.findViewById(R.id.categorylist));
		this.addView(rootLayout, -1, -1);
		// The header is added before setAdapter, which older ListView versions require.
		this.categoryAdapter = new BookShelfCategoryAdapter(this);

		//Create header view
		View v = inflater.inflate(R.layout.booksview_activity_drawer_header, null);
		v.findViewById(R.id.book_shelf_manager)
				.setOnClickListener(this);
		v.findViewById(R.id.book_shelf_add)
				.setOnClickListener(this);
		categoryList.addHeaderView(v);
		this.categoryList.setAdapter(this.categoryAdapter);
		categoryList.setOnItemClickListener(new ListItemClickListener(this));

	}

	public final void setItems(ArrayList items) {
		this.shelfItems = items;
		// Each item with id -1 gets the recommend count added to its chapterCount, so passing the
		// same list twice adds it twice.
		for(VolumeRecord volume : (ArrayList<VolumeRecord>)shelfItems) {
			if (volume.id == -1) {
				volume.chapterCount += BooksViewActivity.getRecommendCount();
			}
		}
		if(this.categoryAdapter != null)
			this.categoryAdapter.notifyDataSetChanged();
	}

	public final void reloadBooks() {
		activity.runInBackground(new RefreshBookListTask(this));
	}

	public final void setPresenter(BookShelfPagerView presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.book_shelf_manager:
				Intent intent = new Intent(activity, BookShelfManager.class);
				// Request code 112 lets the activity recognise the manager's result.
				activity.startActivityForResult(intent, 112);
				break;
			case R.id.book_shelf_add:
				BookShelfPagerView pagerView = presenter;
				// Opens the browser only when the pager's current page index lies within bookList,
				// using that volume's id.
				if (pagerView.viewPager.getCurrentItem() < pagerView.bookList.size()) {
					pagerView.openFileBrowser(((VolumeRecord) pagerView.bookList.get(pagerView.viewPager.getCurrentItem())).id);
				}
				break;
		}
	}

}
