/*
 * Supplies rows for the file browser list from the activity's al list of CommentItem entries and
 * reuses row views through FileViewHolder. An entry's likes value picks the row style. A value of
 * 0 or 1 draws a folder with its name only. Above 1 it draws a book with size text and a checkbox,
 * ticked when the entry's content path is in localBookPaths.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.CommentItem;
import com.jaltelio.QDReader_C90.R;

public final class FileListAdapter extends BaseAdapter {

    public FileListAdapter(FileBrowserActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    // Instance field
    final FileBrowserActivity activity;
    Context context;

    @Override
    public final int getCount() {
        // The count reads activity.al directly, so the adapter keeps no copy of the entries.
        return activity.al.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position rather than the entry; code that needs the CommentItem must read
        // activity.al itself.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentItem item = (CommentItem) activity.al.get(position);
        View view = null;
        FileViewHolder holder;
        FileViewHolder filelistviewholder = null;
        // A fresh row is inflated and its four child views are cached in a holder stored as the
        // view tag. Recycled rows get the holder back from the tag instead of searching the layout
        // again.
        if (convertView == null) {
            view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.localfileslistitem, null);
            filelistviewholder = new FileViewHolder((byte) 0);
            filelistviewholder.checkBox = (CheckBox) view.findViewById(R.id.cbxSelected);
            filelistviewholder.iconView = (ImageView) view.findViewById(R.id.fileListIcon);
            filelistviewholder.nameView = (TextView) view.findViewById(R.id.fileListName);
            filelistviewholder.sizeView = (TextView) view.findViewById(R.id.fileSizeName);
            view.setTag(filelistviewholder);
            holder = filelistviewholder;
        } else {
            view = convertView;
            holder = (FileViewHolder) view.getTag();
        }
        if (item.likes == 0 || item.likes == 1) {
            holder.iconView.setImageResource(R.drawable.icon_folder);
        } else {
            holder.iconView.setImageResource(R.drawable.icon_umd);
        }
        holder.nameView.setText(item.time);
        // Every view state is set on each call, because recycled rows keep the previous entry's
        // visibility and checked state. This test uses likes <= 1 while the icon test checks
        // exactly 0 or 1, so a negative likes value gets the book icon but no size text or
        // checkbox.
        if (item.likes <= 1) {
            holder.sizeView.setVisibility(View.GONE);
            holder.sizeView.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(item.author);
            holder.checkBox.setVisibility(View.VISIBLE);
            // The tick mirrors whether item.content is in localBookPaths, so the selection state
            // lives in the activity, not in the row.
            holder.checkBox.setChecked(activity.localBookPaths.contains(item.content));
        }
        return view;
    }
}
