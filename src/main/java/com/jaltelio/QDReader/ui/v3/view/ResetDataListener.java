package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.BookDao;

/**
 * Confirms "restart to reset all settings": the stored settings are cleared and the reader closes,
 * so the next opening starts from the defaults.
 */
final class ResetDataListener implements DialogInterface.OnClickListener {
    final ReadingLayout reader;

    ResetDataListener(ReadingLayout reader) {
        this.reader = reader;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BookDao.clearSettings();
        reader.flipPage();
    }
}
