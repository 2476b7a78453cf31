/*
 * Caches a bookmark row's checkbox, name and time views so recycled rows skip repeated lookups.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.TextView;

final class DirectoryItemHolder {
  CheckBox checkBox;
  TextView nameView;
  final DirectoryBookmarkView owner;
  TextView timeView;

  DirectoryItemHolder(DirectoryBookmarkView owner) {
    this.owner = owner;
  }
}
