/*
 * Shows a paged list of finished books loaded from a query URL, with a sort label, a filter
 * summary and an overflow menu. onCreate takes the URL from the "url" intent extra, or else builds
 * it from FINISH_DATA_URL, order and finishType. It then binds the views, fills bookContainer with
 * a fresh BookStore_BookList through loadBookList, and creates the FinishedBookFilterView held in
 * sortView. AllFinishedClickListener and OrderChangeListener read and write the package-level
 * fields (url, order, categoryParams, the paixu arrays) and then call loadBookList again to reload
 * with the new query.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookDetail;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader.ui.view.ContinueReadView;
import com.jaltelio.QDReader.ui.widget.MorePopupMenu;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AllFinishedBookActivity extends BaseActivity
{

	/**
	 * Both order and finishType start at "1", so the default URL ends in "?order=1&finishType=1".
	 * A single click listener instance is shared by the four views wired in onCreate.
	 */
	public AllFinishedBookActivity()
	{
		order = "1";
		finishType = "1";
		categoryParams = null;
		clickListener = new AllFinishedClickListener(this);
	}

	/**
	 * Fills paixuNames and paixuValues from the parallel resource arrays and wraps each pair in a
	 * BookDetail: language holds the visible name, status the request value, and publisher the
	 * shared pai_xu label. The values array must be at least as long as the names array or
	 * indexing throws. List position i matches array index i.
	 */
	private List buildPaixuList()
	{
		paixuNames = getResources().getStringArray(R.array.filter_complete_wanben_paixu_name_array);
		paixuValues = getResources().getStringArray(R.array.filter_complete_wanben_paixu_value_array);
		List list = new ArrayList();
		for(int i = 0; i < paixuNames.length; i++)
		{
			BookDetail bookdetail = new BookDetail();
			bookdetail.language = paixuNames[i];
			bookdetail.status = paixuValues[i];
			bookdetail.publisher = getString(R.string.pai_xu);
			list.add(bookdetail);
		}

		return list;
	}

	static List getPaixuList(AllFinishedBookActivity allfinishedbookactivity)
	{
		return allfinishedbookactivity.buildPaixuList();
	}

	static void setPaixuSelectedText(AllFinishedBookActivity allfinishedbookactivity, String s)
	{
		// The label is the shaixuan_paixu_selected_text prefix followed directly by the chosen
		// name, with no separator.
		allfinishedbookactivity.paixuSelectedText.setText((new StringBuilder(String.valueOf(allfinishedbookactivity.getString(R.string.shaixuan_paixu_selected_text)))).append(s).toString());
	}

	public final void loadBookList()
	{
		// 0 is View.VISIBLE, so isLoading reports true from here on. Each call drops the old list
		// view and builds a new one that pages the current url through its pageIndex parameter.
		loadingLayout.setVisibility(0);
		bookContainer.removeAllViews();
		if(bookList != null)
			bookList = null;
		bookList = new BookStore_BookList(this);
		bookList.dataSource = new AllFinishedBookCallback(this);
		bookContainer.addView(bookList);
		bookList.addFooter(url, "pageIndex");
		bookList.setUrlAndTitle("AllCompleteBook", "");
		bookList.loadData();
	}

	public final void loadBookListByCategory(String s)
	{
		// This is the same rebuild as loadBookList, but the query comes from the argument rather
		// than the url field, and a different data source is attached.
		loadingLayout.setVisibility(0);
		bookContainer.removeAllViews();
		if(bookList != null)
			bookList = null;
		bookList = new BookStore_BookList(this);
		bookList = new BookStore_BookList(this);
		bookList.dataSource = new AllFinishedBookListener(this);
		bookContainer.addView(bookList);
		bookList.addFooter(s, "pageIndex");
		bookList.setUrlAndTitle("AllCompleteBook", "AllCompleteBook");
		bookList.loadData();
	}

	public final void showMenu()
	{
		MorePopupMenu morepopupmenu = new MorePopupMenu(this);
		morepopupmenu.addTextItem(getString(R.string.liulanjilu));
		morepopupmenu.addTextItem(getString(R.string.chong_zhi));
		morepopupmenu.setOnItemClickListener(new AllFinishedBookNavigator(this));
		morepopupmenu.showAt(menuBtn);
	}

	public final void dismissPopupWindow()
	{
		if(popupWindow2 != null)
			popupWindow2.dismiss();
	}

	public final boolean isLoading()
	{
		// True only while the loading layout has been bound and is VISIBLE (0).
		return loadingLayout != null && loadingLayout.getVisibility() == 0;
	}

	// shows the first selected filter that is neither "all" nor "unlimited"
	public final void updateFilterText()
	{
		if(sortView != null)
		{
			List list = sortView.filterItems;
			if(list.size() != 0)
			{
				Iterator iterator = list.iterator();
				BookDetail bookdetail;
				do
				{
					if(!iterator.hasNext())
						return;
					bookdetail = (BookDetail)iterator.next();
				} while(bookdetail.language.equals(getString(R.string.quanbu)) || bookdetail.language.equals(getString(R.string.bu_xian)));
				// Reached only when some item passes the loop's test; if none does, the method
				// returns and the text and icon keep their previous state. Example: items quanbu,
				// then X with publisher P, show "P : X" and make the icon visible.
				extendIcon.setVisibility(0);
				filterSelectedTxt.setText((new StringBuilder(String.valueOf(bookdetail.publisher))).append(" : ").append(bookdetail.language).toString());
			} else
			{
				// An empty filter list shows the quanbu string and hides the icon (8 is
				// View.GONE).
				filterSelectedTxt.setText(getString(R.string.quanbu));
				extendIcon.setVisibility(8);
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// 1 is Window.FEATURE_NO_TITLE and 2048 is FLAG_FORCE_NOT_FULLSCREEN; requestFeature must
		// run before setContentView.
		getWindow().requestFeature(1);
		getWindow().setFlags(2048, 2048);
		setContentView(R.layout.all_finished_book_layout);
		Intent intent = getIntent();
		if(intent.hasExtra("url"))
			url = intent.getStringExtra("url");
		else
			url = (new StringBuilder(ApiUrls.FINISH_DATA_URL + "?")).append("order=").append(order).append("&finishType=").append(finishType).toString();
		backBtn = findViewById(R.id.btnBack);
		menuBtn = (ImageView)findViewById(R.id.bookstore_menu_btn);
		filterBtn = (ImageView)findViewById(R.id.bookstore_filter_btn);
		bookContainer = (LinearLayout)findViewById(R.id.finishBookContainer);
		continueReadView = (ContinueReadView)findViewById(R.id.continue_read_view);
		titleLayout = (RelativeLayout)findViewById(R.id.about_title);
		paixuSelectedText = (TextView)findViewById(R.id.filter_view_paixu_selected_txt);
		// The initial label uses the first sort name, so the names array must not be empty.
		paixuSelectedText.setText((new StringBuilder(String.valueOf(getString(R.string.shaixuan_paixu_selected_text)))).append(((BookDetail)buildPaixuList().get(0)).language).toString());
		categoryTopLayout = (LinearLayout)findViewById(R.id.bookstore_category_top);
		filterSelectedTxt = (TextView)findViewById(R.id.filter_view_selected_txt);
		filterSelectedLayout = (RelativeLayout)findViewById(R.id.filter_view_selected_layout);
		extendIcon = (ImageView)findViewById(R.id.extend_icon);
		loadingLayout = (LinearLayout)findViewById(R.id.bookstore_loading);
		menuBtn.setOnClickListener(new FinishedBookClickListener(this));
		// url and loadingLayout must already be set, because loadBookList uses both. sortView is
		// created below, before AllFinishedClickListener is attached, since that listener reads
		// sortView on every click.
		loadBookList();
		if(getLastReadBook() != null)
		{
			continueReadView.setVisibility(0);
			continueReadView.buildLayout();
		}
		// MATCH_PARENT in both directions; used when the filter view is added to bookContainer.
		listLayoutParams = new LinearLayout.LayoutParams(-1, -1);
		if(sortView == null)
			sortView = new com.jaltelio.QDReader.ui.v3.view.FinishedBookFilterView(this);
		updateFilterText();
		filterBtn.setOnClickListener(clickListener);
		backBtn.setOnClickListener(clickListener);
		paixuSelectedText.setOnClickListener(clickListener);
		filterSelectedLayout.setOnClickListener(clickListener);
	}

	public LinearLayout bookContainer;
	private BookStore_BookList bookList;
	public LinearLayout categoryTopLayout;
	View.OnClickListener clickListener;
	ContinueReadView continueReadView;
	/**
	 * Null until the sort label is clicked; it then holds the category, word range and unit type
	 * suffix for url.
	 */
	String categoryParams;
	ImageView extendIcon;
	public String finishType;
	TextView filterSelectedTxt;
	RelativeLayout filterSelectedLayout;
	ImageView filterBtn;
	public String order;
	LinearLayout loadingLayout;
	LinearLayout.LayoutParams listLayoutParams;
	ImageView menuBtn;
	/**
	 * Filled by buildPaixuList; paixuNames[i] and paixuValues[i] describe the same sort option.
	 */
	String paixuNames[];
	TextView paixuSelectedText;
	String paixuValues[];
	PopupWindow popupWindow2;
	public com.jaltelio.QDReader.ui.v3.view.FinishedBookFilterView sortView;
	View backBtn;
	public RelativeLayout titleLayout;
	public String url;

}
