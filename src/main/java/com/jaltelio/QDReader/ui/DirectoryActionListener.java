/*
 * On any click of the attached view, starts the directory activity's load thread through
 * DirectoryActivity.startLoadThread.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class DirectoryActionListener implements View.OnClickListener {
  final DirectoryActivity activity;

  DirectoryActionListener(DirectoryActivity activity) {
    this.activity = activity;
  }

  @Override
public final void onClick(View view) {
    DirectoryActivity.startLoadThread(this.activity);
  }
}
