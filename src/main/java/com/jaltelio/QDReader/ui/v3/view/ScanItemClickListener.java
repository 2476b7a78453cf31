/*
 * Opens the tapped book from the scan list, reading its id from the owner's BookEntity list in
 * mode 1 or its JSON array otherwise, and logs the tap under ScanRecord or Recommend.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookEntity;

final class ScanItemClickListener implements AdapterView.OnItemClickListener {
    ScanItemClickListener(ScanRecordView scanRecordView) {
        this.owner = scanRecordView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (owner.mode == 1) {
            owner.activity.app.pendingCount = 401;
            // List positions count header views, so with one header a tap at position 3 reads
            // entry 2.
            int index = position - owner.listView.getHeaderViewsCount();
            int bookId = ((BookEntity) owner.records.get(index)).bookId;
            if (bookId > 0)
                owner.openBook(bookId);
            owner.activity.logEvent("ScanRecord", "", String.valueOf(index), "GetBook", String.valueOf(bookId), owner.activity.app.imei);
        } else {
            owner.activity.app.pendingCount = 400;
            int index = position - owner.listView.getHeaderViewsCount();
            int bookId = 0;
            // A missing or non-numeric BookId throws and leaves bookId at 0, so no book opens but
            // the event is still logged.
            try {
                bookId = owner.recordArray.getJSONObject(index).getInt("BookId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bookId > 0)
                owner.openBook(bookId);
            owner.activity.logEvent("Recommend", "", String.valueOf(index), "GetBook", String.valueOf(bookId), owner.activity.app.imei);
        }
    }

    final ScanRecordView owner;
}
