/*
 * Runs a book-store search screen in which one container swaps between a search-history view and a
 * results view. Queries come from a "KeyWord" extra, the search button, the editor action listener
 * or a filter screen's result. Each of these goes through doSearch, which shows the results view,
 * asks it to load and stores the keyword in the "searchkey" table. The sort, filter and load-more
 * helpers forward to searchResultView only when it exists. A receiver for book-download and
 * chapter-complete broadcasts is registered in onResume and removed in onPause.
 */
package com.jaltelio.QDReader.ui;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.database.DatabaseManager;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C90.R;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookStoreSearchActivity extends BaseActivity implements View.OnClickListener {

	View backButton;
	public EditText searchEditText;
	LinearLayout resultContainer;
	/**子控件View*/
	public com.jaltelio.QDReader.ui.view.BookStoreSearchResultView searchResultView;
	com.jaltelio.QDReader.ui.view.BookStoreSearchView historyView;
	 
	ImageView searchButton;
	/**
	 * Both -1 values are MATCH_PARENT, so each child placed in resultContainer fills it in both
	 * directions.
	 */
	LinearLayout.LayoutParams fullWidthParams = new LinearLayout.LayoutParams(-1, -1);

	/**
	 * Holds the literal text "null", not a null reference, and is reset to it before button and
	 * filter-result searches.
	 */
	public String searchSource = "null";
	public String requestUrl = "";
	/**
	 * Set by doSearch even when the query is empty; filter results and searchKeywordIfAllowed
	 * reuse it.
	 */
	public String keyword = "";
	public String clickFrom = "";

	InputMethodManager inputMethodManager;
	BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bookstore_search_activity);
		inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

		logCmfuEvent("", "", "", "BookStoreSearchAcitivity", "", app.imei);// 搜索页面
		backButton = this.findViewById(R.id.booksview_search_back_btn);
		resultContainer = (LinearLayout) this.findViewById(R.id.view_container);
		searchEditText = (EditText) this.findViewById(R.id.booksview_activity_search_edittext);
		searchButton = (ImageView) this.findViewById(R.id.booksview_search_btn);

		// The result view is created here on every path because its text watcher is attached
		// further down, whichever branch runs.
		if (searchResultView == null) {
			searchResultView = new com.jaltelio.QDReader.ui.view.BookStoreSearchResultView(this);
		}

		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		Intent intent = getIntent();
		if (intent.hasExtra("ClickFrom")) {
			clickFrom = intent.getStringExtra("ClickFrom");
		}
		// With a "KeyWord" extra the screen opens straight on results; without one it shows the
		// history view.
		if (intent.hasExtra("KeyWord")) {
			hideKeyboard();
			keyword = intent.getStringExtra("KeyWord");
			searchEditText.setText(keyword);
			showSearchResults();
			doSearch(keyword, "", "");// 搜索关键字
		} else if (clickFrom != null) {
			if (historyView == null) {
				historyView = new com.jaltelio.QDReader.ui.view.BookStoreSearchView(this, clickFrom);
			}
			resultContainer.addView(historyView, fullWidthParams);
		}

		searchEditText.addTextChangedListener(searchResultView.searchTextWatcher);

		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.booksview_search_back_btn) {
			finish();
		} else if (v.getId() == R.id.booksview_search_btn) {

			hideKeyboard();
			// The typed text is trimmed, so a field holding only spaces reaches doSearch as empty
			// and shows the hint toast.
			String currentKeyword = searchEditText.getText().toString().trim();
			searchSource = "null";
			logCmfuEvent("search", "", "", "GoSearch", keyword + "", app.imei);
			doSearch(currentKeyword, "", "");
		}
	}

	public final void showBookDetail(int bookId) {
		Intent intent = new Intent();
		intent.putExtra("QDBookId", bookId);
		intent.setClass(this, ShowBookActivity.class);
		startActivity(intent);
	}

	public final void openBook(BookEntity book) {
		Intent intent = new Intent();
		// Sends positionThree under the same "QDBookId" key that showBookDetail uses for a plain
		// id.
		intent.putExtra("QDBookId", book.positionThree);
		intent.setClass(this, ShowBookActivity.class);
		startActivity(intent);
	}

	public final void hideKeyboard() {
		// Switches the window to adjust-pan mode, then closes the input method attached to the
		// edit field's window.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	public final void refreshSearchView() {
		if (searchResultView != null) {
			searchResultView.appendPendingBooks();
		}
	}

	public final void dispatchViewClick(View view) {
		if (searchResultView != null) {
			searchResultView.bindLoadMoreView(view);
		}
	}

	public final void doSearch(String currentKeyword, String searchSource, String filters) {

		if (searchResultView == null) {
			searchResultView = new com.jaltelio.QDReader.ui.view.BookStoreSearchResultView(BookStoreSearchActivity.this);
		}
		// keyword is replaced before the empty check, so an empty search still clears it.
		keyword = currentKeyword;
		if (currentKeyword.length() == 0) {
			Toast.makeText(this, this.getResources().getString(R.string.bookstore_sousuo_hint), Toast.LENGTH_SHORT).show();
		} else {
			showSearchResults();
			searchResultView.loadSearchResults(currentKeyword, searchSource, filters, false);

			ContentValues currentValues = new ContentValues();
			// Single quotes are stripped before storage; for example "it's" is saved as "its".
			currentValues.put("keyword", currentKeyword.replaceAll("'", ""));
			DatabaseManager.getInstance().insert("searchkey", currentValues);
		}
	}

	public final void showSearchResults() {
		// Clearing first keeps the container showing one child, so a view is never added while
		// already attached.
		resultContainer.removeAllViews();
		if (searchResultView == null) {
			searchResultView = new com.jaltelio.QDReader.ui.view.BookStoreSearchResultView(BookStoreSearchActivity.this);
		}
		resultContainer.addView(searchResultView, fullWidthParams);
	}

	public final void showHistoryView() {
		resultContainer.removeAllViews();
		if (historyView == null) {
			historyView = new com.jaltelio.QDReader.ui.view.BookStoreSearchView(this, clickFrom);
		}
		resultContainer.addView(historyView, fullWidthParams);
	}

	public final void updateSearchView() {
		if (searchResultView != null) {
			searchResultView.showSortLayout();
			if (searchResultView != null) {
				searchResultView.showSortView();
			}
		}
	}

	public final void resetSearchResults() {
		if (searchResultView != null) {
			searchResultView.hideSortLayout();
		}
	}

	public final JSONArray getSearchResults() {
		return searchResultView != null ? searchResultView.getFilterArray() : null;
	}

	public final JSONObject getSearchInfo() {
		return searchResultView != null ? searchResultView.searchInfo : null;
	}

	public final void searchKeywordIfAllowed() {
		if (searchResultView != null) {
			Set<String> allowedIds = searchResultView.getBookIds();
			// The async search runs only when the id set exists and contains neither "002" nor
			// "003"; a null set skips it.
			if (allowedIds != null && !allowedIds.contains("002") && !allowedIds.contains("003")) {
				searchResultView.searchAsync(keyword);
			}
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		// A failed registration is printed and the activity carries on without the receiver.
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
			filter.addAction("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
			registerReceiver(downloadReceiver, filter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onPause() {

		super.onPause();
		unregisterReceiver(downloadReceiver);

	}

	/**
	  * 过滤搜索结果--返回结果
	  */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 returns a "RequestUrl" that is passed to doSearch as the filters
		// argument, reusing the last keyword.
		if (requestCode == 1) {
			if (data != null) {
				requestUrl = data.getStringExtra("RequestUrl");
				// A null or empty URL ends handling here, with no search and no log entry.
				if (requestUrl == null || requestUrl.length() == 0 || "".equals(requestUrl)) {
					return;
				}
				searchSource = "null";
				// "&" is replaced in the logged URL; for example "a=1&b=2" is logged as "a=1_b=2".
				logCmfuEvent("search", "", requestUrl.replaceAll("&", "_"), "GoSearch", keyword + "", app.imei);
				doSearch(keyword, searchSource, requestUrl);
			}
		}
	}

}
