/*
 * Forwards every edit of a search field to the owning BookStoreSearchResultView as a trimmed
 * keyword.
 */
package com.jaltelio.QDReader.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

	final BookStoreSearchResultView owner;

	SearchTextWatcher(BookStoreSearchResultView resultView) {
		owner = resultView;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Trimming means a keyword of only spaces reaches setKeyword as an empty string.
		owner.setKeyword(s.toString().trim());
		System.out.println("onTextChanged");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
