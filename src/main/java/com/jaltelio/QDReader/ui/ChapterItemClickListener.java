/*
 * Sends a tapped chapter back to the screen that started DirectoryActivity. The row is mapped to a
 * chapter index and stored as GoToChapter in the activity's own intent. The intent is then
 * returned with RESULT_OK and the activity closes.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener {
    final DirectoryActivity activity;

    ChapterItemClickListener(DirectoryActivity ownerref) {
        this.activity = ownerref;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        int pos = position;
        if (this.activity.isDescending) {
            // Maps a row of the reversed list back to its chapter index. With 10 chapters, row 0
            // is chapter 9.
            pos = (this.activity.chapterItems.size() - position) - 1;
        }
        // Reusing the launching intent means its original extras travel back alongside
        // GoToChapter.
        Intent intent = this.activity.getIntent();
        intent.putExtra("GoToChapter", pos);
        // -1 is Activity.RESULT_OK.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
