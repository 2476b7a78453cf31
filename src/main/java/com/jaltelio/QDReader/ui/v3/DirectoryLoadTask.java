package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.core.DirectoryDao;
import com.jaltelio.QDReader_C90.R;

/**
 * Loads the directory list, categories and count from DirectoryDao, then signals the handler.
 */
final class DirectoryLoadTask implements Runnable {
   DirectoryLoadTask(QDDirectoryActivity activity) {
      this.activity = activity;
   }

   final QDDirectoryActivity activity;

   @Override
   public final void run() {
      try {
         com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.setList(this.activity, DirectoryDao.getInstance(com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.getContext(this.activity)).getList());
         // A null list sends -1 and skips loading categories and count.
         if (com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.getList(this.activity) == null) {
            com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.getHandler(this.activity).sendEmptyMessage(-1);
         } else {
            com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.setCategories(this.activity, DirectoryDao.getInstance(com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.getContext(this.activity)).getCategories());
            com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.setCount(this.activity, DirectoryDao.getInstance(com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.getContext(this.activity)).getCount());
            com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.refresh(this.activity);
            // 100 is sent only after the list, categories and count are set and refresh has run.
            com.jaltelio.QDReader.ui.v3.QDDirectoryActivity.getHandler(this.activity).sendEmptyMessage(100);
         }
      } catch (Exception e) {
         e.printStackTrace();
         activity.toaster.show(activity, R.string.dakaishujishibai_qingjianchasdkahou);
      }

   }
}
