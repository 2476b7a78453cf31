/*
 * Shows a paged list of books from the update-notify service and lets the user select books and
 * confirm cancelling them. onCreate wires the list, footer and buttons to listener classes and
 * then requests the first page. Each load posts pagesize and pageindex, and the reply goes to an
 * UpdateNotifyRequestCallback. updateViews switches between the list and the empty text, and the
 * static accessors give the package's helper classes reach into private state.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class UpdateNotifyActivity extends BaseActivity {
	public ArrayList bookList;

	ListView listView;

	UpdateNotifyAdapter adapter;

	/**
	 * Books picked by the user; its size decides between the empty-selection toast and the confirm
	 * dialog in showCancelDialog.
	 */
	public ArrayList selectedBooks;

	Button selectAllButton;

	Button cancelButton;

	TextView helpButton;

	TextView emptyText;

	/**
	 * Drives updateViews: a non-empty list shows the list view, while an empty one shows the
	 * empty-state text.
	 */
	ArrayList<BookEntity> loadedBooks = new ArrayList<BookEntity>();

	boolean allSelected;

	boolean loadingMore = false;

	private LoadingDialog loadingDialog;

	/**
	 * Fixed page size sent as pagesize; pageIndex starts at 0, so the first request asks for page
	 * 1.
	 */
	int pageSize = 30;

	int pageIndex = 0;

	private TextView footerNameText;

	private View footerView;

	View backButton;

	private LinearLayout updatePromptLayout;

	private ImageView lineImage;

	private ImageLoader dataLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or Android throws an exception.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		dataLoader = new ImageLoader(this);
		setContentView(R.layout.updatenotify);

		listView = (ListView) findViewById(R.id.updatenotify_list);

		listView.setVisibility(View.GONE);

		updatePromptLayout = (LinearLayout) findViewById(R.id.updatePromtLayout);
		lineImage = (ImageView) findViewById(R.id.imgLine);

		emptyText = (TextView) findViewById(R.id.txtEmpty);

		selectAllButton = (Button) findViewById(R.id.updatenotify_selectall);

		cancelButton = (Button) findViewById(R.id.updatenotify_cancel);

		backButton = findViewById(R.id.btnBack);
		helpButton = (TextView) findViewById(R.id.btnHelp);

		selectedBooks = new ArrayList();
		bookList = new ArrayList();

		LayoutInflater inflater = LayoutInflater.from(this);
		footerView = (LinearLayout) inflater.inflate(
				R.layout.bookstore_booklist_footer, null);
		footerView.setOnClickListener(new UpdateLoadClickListener(this));
		footerNameText = (TextView) footerView
				.findViewById(R.id.bookstore_booklist_footer_name);
		// The footer works as a load-more button and is added before setAdapter, which older
		// Android versions require for list footers.
		listView.addFooterView(footerView);

		listView.setOnItemClickListener(new UpdateItemClickListener(this));

		UpdateNotifyClickListener clickListener = new UpdateNotifyClickListener(
				this);

		cancelButton.setOnClickListener(clickListener);
		selectAllButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		helpButton.setOnClickListener(clickListener);

		adapter = new UpdateNotifyAdapter(this);
		listView.setAdapter(adapter);

		loadBooks();
	}

	/**
	 * Posts one page request to the update-notify URL and hands the reply to an
	 * UpdateNotifyRequestCallback.
	 */
	private void loadBooks() {
		ArrayList parameters = new ArrayList();
		parameters
				.add(new BasicNameValuePair("pagesize", new StringBuilder()
						.append(this.pageSize).toString()));
		// Advanced before sending, so successive calls send pageindex 1, 2, 3, each with pagesize
		// 30.
		this.pageIndex += 1;
		parameters.add(new BasicNameValuePair("pageindex", new StringBuilder()
				.append(this.pageIndex).toString()));

		HttpHelper.post(ApiUrls.UPDATE_NOTIFY_URL,
				new UpdateNotifyRequestCallback(this), parameters);
	}

	/**
	 * Shows a toast when nothing is selected; otherwise asks for confirmation, and only the
	 * positive button runs DeleteConfirmListener.
	 */
	public final void showCancelDialog() {
		if (this.selectedBooks.size() <= 0) {
			toaster.show(
					this,
					getResources().getString(R.string.qingxuanzeyaoquxiaodeshuji),
					0);
		} else {
			if (!this.isFinishing()) {
				// The message carries the selection count, for example 3 when three books are
				// selected.
				String desc = "是否取消选中的" + this.selectedBooks.size() + "本书";
				DeleteConfirmListener confirmListener = new DeleteConfirmListener(
						this);
				// Showing a dialog on a finishing activity can fail because its window is being
				// torn down.
				if (!this.isFinishing())
					(new CustomAlertDialog(this)).setTitle("提示").setDesc(desc)
							.setPositiveButton(
									getResources().getString(R.string.queding),
									confirmListener)
							.setNegativeButton(
									getResources().getString(R.string.quxiao),
									null).show();
			}
		}
	}

	/**
	 * Refreshes the adapter first, then shows the list, prompt layout and divider or the empty
	 * text depending on whether loadedBooks has entries; a null list counts as empty.
	 */
	static void updateViews(UpdateNotifyActivity activity) {
		activity.adapter.notifyDataSetChanged();
		if (activity.loadedBooks != null && activity.loadedBooks.size() > 0) {
			activity.listView.setVisibility(android.view.View.VISIBLE);
			activity.emptyText.setVisibility(android.view.View.GONE);
			activity.updatePromptLayout.setVisibility(View.VISIBLE);
			activity.lineImage.setVisibility(View.VISIBLE);
		} else {
			activity.listView.setVisibility(android.view.View.GONE);
			activity.emptyText.setVisibility(android.view.View.VISIBLE);
			activity.updatePromptLayout.setVisibility(View.GONE);
			activity.lineImage.setVisibility(View.GONE);
		}
		// Resets the footer to its load-more label after every refresh.
		if (activity.footerNameText != null)
			activity.footerNameText.setText("点击加载更多");
	}

	/**
	 * These static accessors let the package's listener and callback classes reach this activity's
	 * private fields and loadBooks.
	 */
	static ImageLoader getDataLoader(UpdateNotifyActivity activity) {
		return activity.dataLoader;
	}

	static View getFooterView(UpdateNotifyActivity activity) {
		return activity.footerView;
	}

	static TextView getFooterNameText(UpdateNotifyActivity activity) {
		return activity.footerNameText;
	}

	static void setLoadingDialog(UpdateNotifyActivity activity, LoadingDialog dialog) {
		activity.loadingDialog = dialog;
	}

	static LoadingDialog getLoadingDialog(UpdateNotifyActivity activity) {
		return activity.loadingDialog;
	}

	static void triggerLoadBooks(UpdateNotifyActivity activity) {
		activity.loadBooks();
	}

	static String getStringById(UpdateNotifyActivity activity, int resId) {
		return activity.getResources().getString(resId);
	}
}
