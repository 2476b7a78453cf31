/*
 * Shows the user-center book list in a plain `ListView`, with its listeners all built on this view
 * and wired once in the constructor. The static `updateView` adds one ad header, creates the
 * adapter the first time, and swaps the list for an empty-state text when `items` is null or
 * empty. Static accessors expose the private `imageLoader`, `listener` and `getText` to code given
 * an instance.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;

public class BookStore_UserCenter_BookList extends RelativeLayout {
	
	BaseActivity activity;
	private ImageLoader imageLoader;
	BookListAdapter adapter;
	private BookListListener listener;
	
	LinearLayout rootView;
	LayoutInflater inflater;
	ListView listView;
	SimpleDateFormat dateFormat;
	TextView emptyView;
	String adKey;
	
	boolean isLoading;
	JSONArray items;
	TextView emptyTextView;
	Handler handler = new UserCenterHandler(this);

	static ImageLoader getImageLoader(BookStore_UserCenter_BookList list) {
		return list.imageLoader;
	}

	static BookListListener getListener(BookStore_UserCenter_BookList list) {
		return list.listener;
	}

	public BookStore_UserCenter_BookList(Context context, AttributeSet attr) {
		super(context, attr);
		this.activity = (BaseActivity) context;
		imageLoader = new ImageLoader(activity);
		inflater = LayoutInflater.from(activity);
		rootView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist,null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
		this.addView(rootView, lp);
		this.listView = (ListView) rootView.findViewById(R.id.lstBooklist);
		this.emptyView = (TextView) rootView.findViewById(R.id.txtEmpty);
		// Visibility 0 is VISIBLE and 8 is GONE, so the first child of the inflated root shows and
		// the second is hidden.
		rootView.getChildAt(0).setVisibility(0);
		rootView.getChildAt(1).setVisibility(8);

		dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
		listView.setOnItemClickListener(new UserCenterItemClickListener(this));
		listView.setOnScrollListener(new UserCenterScrollListener(this));
		listView.setOnTouchListener(new UserCenterTouchListener(this));
	}
	
	public final void openBook(int bookId) {
		Intent intent = new Intent();
		intent.putExtra("QDBookId", bookId);
		intent.setClass(activity, ShowBookActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Static wrapper over the private `getText`, which resolves a string resource through the
	 * hosting activity.
	 */
	static String getString(BookStore_UserCenter_BookList list, int id) {
		return list.getText(id);
	}
	
	private String getText(int id) {
		return activity.getString(id);
	}
	
	static void updateView(BookStore_UserCenter_BookList v) {
		// The ad header is added only while the list has no header, so repeated updates do not
		// stack ads.
		if (v.listView.getHeaderViewsCount() == 0) {
			final AdView ad = new AdView(v.activity, v.adKey);
			ad.loadAds();
			v.listView.addHeaderView(ad);
		}
		if (v.adapter == null) {
			// The adapter is built from this view and created once, then reused.
			v.adapter = new BookListAdapter(v);
			v.listView.setAdapter(v.adapter);
		}
		// A null or empty `items` both count as empty: the list is set GONE and `emptyView` shows
		// the `zanwushuji` string.
		if (v.items == null || v.items.length() == 0) {
			v.listView.setVisibility(8);
			v.emptyView.setVisibility(0);
			v.emptyView.setText(v.getText(R.string.zanwushuji));
		}
		v.adapter.notifyDataSetChanged();
	}
}
