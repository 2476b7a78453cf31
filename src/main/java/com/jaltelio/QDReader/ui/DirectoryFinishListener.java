/*
 * On any click of the attached view, finishes the directory activity it holds.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class DirectoryFinishListener implements View.OnClickListener {
  final DirectoryActivity activity;

  DirectoryFinishListener(DirectoryActivity activity) {
    this.activity = activity;
  }

  @Override
public final void onClick(View view) {
    this.activity.finish();
  }
}
