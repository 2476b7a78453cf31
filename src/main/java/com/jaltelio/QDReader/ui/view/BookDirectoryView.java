/*
 * Shows a book's chapter directory. The constructor inflates the layout, adds a header row to the
 * list, and shows the loading view while the list stays hidden. loadDirectory hands a
 * DirectoryLoader to the activity's background runner. The loader fills groupList, loadedGroups,
 * chapterList and book, then posts message 1 to handler. DirectoryHandler hides the loading view
 * and, on success, shows the list and calls refreshList, which binds the adapter.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.model.VolumeInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class BookDirectoryView extends LinearLayout {

	ChapterDirectoryAdapter adapter;
	BaseActivity act;
	int bookId;
	LayoutInflater inflater;
	ArrayList groupList;
	ArrayList loadedGroups;
	ArrayList chapterList;
	LinearLayout loadingView;
	public GroupListView directoryList;
	com.jaltelio.QDReader.model.BookEntity book;
	Handler handler = new DirectoryHandler(this);
	HashMap groupMap;

	public BookDirectoryView(Context context, int bookId) {
		super(context);
		this.act = (BaseActivity) context;
		this.bookId = bookId;
		inflater = LayoutInflater.from(act);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.showbook_directory, null);
		addView(layout, new LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		loadingView = (LinearLayout) layout.findViewById(R.id.bookstore_loading);
		directoryList = (GroupListView) layout.findViewById(R.id.bookdirectorylist);
		directoryList.addHeaderView(LayoutInflater.from(act).inflate(
				R.layout.v3_bookdirectory_qd_group, directoryList, false));
		loadingView.setVisibility(View.VISIBLE);
		directoryList.setVisibility(View.GONE);
	}


	public final void loadDirectory() {
		if (groupList == null) {
			// groupList is only assigned by DirectoryLoader, so calls after a load that got that
			// far do nothing. A call made while a load is still running starts a second one.
			act.runInBackground(new DirectoryLoader(this));
		}
	}

	public final void refreshList() {
		// without any volumes, show a single default volume
		if (loadedGroups == null || loadedGroups.size() == 0) {
			VolumeInfo info = new VolumeInfo();
			info.volumeCode = "";
			info.volumeName = act.getString(R.string.zhengwen);
			loadedGroups = new ArrayList();
			loadedGroups.add(info);
		}
		// The adapter and item click listener are created only on the first refresh; later
		// refreshes just notify the existing adapter.
		if (adapter == null) {
			adapter = new ChapterDirectoryAdapter(this);
			directoryList.setAdapter(adapter);
			directoryList.setOnItemClickListener(new ChapterClickListener(this));
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
