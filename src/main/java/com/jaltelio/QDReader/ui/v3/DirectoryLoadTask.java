/*
 * Fills the directory activity with the book's chapters, volumes and units from its database. It
 * reports the outcome to the activity's handler: -1 when the chapters are missing and 100 when
 * everything has loaded. Any exception is printed and shown as a toast, and then no message is
 * sent.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader_C90.R;

/**
 * Loads the book's chapters, volumes and units from its BookDatabase, then signals the handler.
 */
final class DirectoryLoadTask implements Runnable {
   DirectoryLoadTask(QDDirectoryActivity activity) {
      this.activity = activity;
   }

   final QDDirectoryActivity activity;

   @Override
   public final void run() {
      try {
         // The chapters load first, and whether they exist decides if the volumes and units are
         // read at all.
         com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.setList(this.activity, BookDatabase.getInstance(com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.getBookId(this.activity)).getAllChapters());
         if (com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.getList(this.activity) == null) {
            // With no chapter list the volumes and units are not loaded, and the handler gets code
            // -1.
            com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.getHandler(this.activity).sendEmptyMessage(-1);
         } else {
            // The database instance is looked up again for the same book id on each of these
            // calls.
            com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.setCategories(this.activity, BookDatabase.getInstance(com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.getBookId(this.activity)).getVolumes());
            com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.setCount(this.activity, BookDatabase.getInstance(com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.getBookId(this.activity)).getUnits());
            // Positions are parsed only after the chapters, volumes and units have all been
            // stored, so the parse sees all three.
            com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.parsePositions(this.activity);
            // Code 100 is sent only after the positions have been parsed.
            com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.getHandler(this.activity).sendEmptyMessage(100);
         }
      } catch (Exception e) {
         e.printStackTrace();
         // A failure in any step ends here, so the handler receives neither -1 nor 100.
         activity.toaster.show(activity, R.string.dakaishujishibai_qingjianchasdkahou);
      }

   }
}
