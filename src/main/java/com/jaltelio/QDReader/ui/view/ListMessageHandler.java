/*
 * Handler for BookStoreSearchResultView with three message kinds. Kind 0 with arg1 0 replaces
 * pendingBooks with the passed list, then either reruns handleResponse on stored search JSON or
 * copies the pending books for display and refreshes. Kind 1 hides the loader, stores the response
 * and arg1 as loadMode, then calls handleResponse. Kind 2 builds displayedBooks from the pending
 * books plus one entry per item of the response's Data array, or shows a network-error toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookResponse;

import java.util.ArrayList;

import org.json.JSONObject;

final class ListMessageHandler extends Handler {
  final BookStoreSearchResultView host;
  
  ListMessageHandler(@SuppressWarnings("hiding") final BookStoreSearchResultView host) {
    this.host = host;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        if (msg.arg1 == 0) {
          if (host.pendingBooks == null)
            host.pendingBooks = new ArrayList<BookResponse>();
          // The old list is emptied before the field is pointed at the list carried by msg.obj, so
          // any other holder of the old list sees it empty.
          host.pendingBooks.clear();
          host.pendingBooks = (ArrayList<BookResponse>) msg.obj;
          // Search results that are already stored take priority over a plain copy of the pending
          // books.
          if ((host.searchBooksJson != null) && (host.searchBooksJson.length() > 0)) {
            BookStoreSearchResultView.handleResponse(host);
            break;
          }
          BookStoreSearchResultView.copyBooksToDisplay(host, host.pendingBooks);
          BookStoreSearchResultView.refreshList(host);
          break;
        }
    
        break;
      case 1:
        host.loadingView.setVisibility(View.GONE);
        host.responseJson = ((JSONObject) msg.obj);
        host.loadMode = msg.arg1;
        BookStoreSearchResultView.handleResponse(host);
        break;
      case 2:
        host.loadingView.setVisibility(View.GONE);
        JSONObject json = (JSONObject) msg.obj;
        try {
          if ((json == null) || (json.getInt("Result") != 0)) {
            Toast.makeText(host.activity, BookStoreSearchResultView.networkErrorTextOf(host), 1).show();
            break;
          }
          // The loop below adds to displayedBooks, so it relies on copyBooksToDisplay having
          // recreated the list after this reset.
          host.displayedBooks = null;
          BookStoreSearchResultView.copyBooksToDisplay(host, host.pendingBooks);
          if (json.has("Data")) {
            // If the response has no Data key, the searchBooksJson stored earlier is kept and
            // appended again.
            host.searchBooksJson = json.optJSONArray("Data");
          }
          // Each Data item becomes a BookResponse holding that item, with message "003", code 1
          // and totalCount 1, appended after the copied books. For example, a Data array of 3
          // items appends 3 entries, and refreshList runs once after the last one.
          for (int i = 0;; i++) {
            if (i >= host.searchBooksJson.length()) {
              
              BookStoreSearchResultView.refreshList(host);
              break;
            }
            JSONObject tmpJson = host.searchBooksJson.optJSONObject(i);
            BookResponse resp = new BookResponse();
            resp.json = tmpJson;
            resp.message = "003";
            resp.code = 1;
            resp.totalCount = 1;
            host.displayedBooks.add(resp);
          }
        } catch (Exception e) {
          e.printStackTrace();
          Toast.makeText(host.activity, BookStoreSearchResultView.networkErrorTextOf(host), 1).show();
        }
        break;
      default:
        break;
    }
  }
}
