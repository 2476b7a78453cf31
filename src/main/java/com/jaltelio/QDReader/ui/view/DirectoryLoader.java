/*
 * Loads a book's directory off the UI thread. It prepares a DirectoryRequest, copies its chapters,
 * volumes, units and book into the owning view, then always sends message 1. arg1 is 0 on success,
 * or -1 when prepare fails or any step throws.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.data.DirectoryRequest;
import com.jaltelio.QDReader.model.ChapterUnit;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.Arrays;

final class DirectoryLoader implements Runnable {
	final BookDirectoryView owner;

	DirectoryLoader(BookDirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		DirectoryRequest request = new DirectoryRequest(
				owner.act.app, owner.bookId);
		boolean valid = request.prepare(0);
		Message m = new Message();
		m.what = 1;
		if (valid) {
			try {
				owner.groupList = new ArrayList(
						Arrays.asList(request.getChapterArray()));
				owner.loadedGroups = request.getVolumes();
				owner.chapterList = request.getUnits();
				// A leading unit with id 0 and a string-resource name is inserted only when units
				// were returned; an empty list stays empty.
				if (owner.chapterList.size() > 0) {
					ChapterUnit cu = new ChapterUnit();
					cu.unitId = 0L;
					cu.unitName = owner.act.getString(R.string.mianfei_fence);
					owner.chapterList.add(0, cu);
				}
				owner.book = request.getBook();
				m.arg1 = 0;
			} catch (Exception e) {
				// Fields assigned before the exception keep their new values even though the
				// result is reported as failed.
				m.arg1 = -1;
			}
		} else {
			m.arg1 = -1;
		}
		owner.handler.sendMessage(m);
	}
}
