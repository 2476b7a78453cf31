/*
 * Binds the owner's bookmark list to rows showing a name, a formatted update time and a selection
 * checkbox. Each bind rebuilds the row from the owner's edit mode and selected-bookmark
 * collection. Each checkbox gets a new CheckBoxClickListener holding that row's bookmark.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ReaderSettings;
import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class LocalBookmarkAdapter extends BaseAdapter {
  /**
   * One formatter per adapter, shared by all rows. It renders updateTime, taken as epoch
   * milliseconds, to the second.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  final DirectoryBookmarkView owner;

  static DirectoryBookmarkView getOwner(LocalBookmarkAdapter adapter) {
    return adapter.owner;
  }

  public LocalBookmarkAdapter(DirectoryBookmarkView owner) {
    this.owner = owner;
  }

  public final long getItemId(int position) {
    return position;
  }

  public final int getCount() {
    return owner.bookmarks.size();
  }

  /**
   * Returns the boxed position rather than the bookmark object.
   */
  public final Object getItem(int position) {
    return position;
  }

  public final View getView(int position, View view, ViewGroup parent) {
    DirectoryItemHolder holder;
    boolean flag = false;
    // Only a new row is inflated and given a holder; a recycled row reuses the holder stored in
    // its tag.
    if (view == null) {
      view = LayoutInflater.from(DirectoryBookmarkView.getActivity(owner)).inflate(
          R.layout.v3_bookdirectory_local_bookmark_item, null);
      holder = new DirectoryItemHolder(owner);
      holder.nameView = (TextView) view.findViewById(R.id.ChapterName);
      holder.timeView = (TextView) view.findViewById(R.id.Time);
      holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
      view.setTag(holder);
    } else {
      holder = (DirectoryItemHolder) view.getTag();
    }
    ReaderSettings item = (ReaderSettings) owner.bookmarks.get(position);
    Date date = new Date(item.updateTime);
    holder.timeView.setText(dateFormat.format(date));
    if (DirectoryBookmarkView.isEditMode(owner))
      holder.checkBox.setVisibility(View.VISIBLE);
    else
      holder.checkBox.setVisibility(View.GONE);
    // The checked state is set on every bind, because a recycled row may still show the previous
    // bookmark's state.
    if (DirectoryBookmarkView.getSelectedBookmarks(owner).contains(item))
      flag = true;
    holder.checkBox.setChecked(flag);
    holder.nameView.setText(item.fontName);
    holder.checkBox.setTag(item);
    holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, item));
    return view;
  }
}
