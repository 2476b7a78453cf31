/*
 * List adapter for DirectoryActivity's chapter list: when qdBookId is above zero it reads
 * chapterItems, otherwise directoryNames, and getCount and getView use the same test so the count
 * and rows agree.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;

import java.text.SimpleDateFormat;

final class DirectoryAdapter extends BaseAdapter {
    Context context;
    final DirectoryActivity activity;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    final LayoutInflater inflater;

    public DirectoryAdapter(DirectoryActivity directoryactivity, Context context) {
        activity = directoryactivity;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        if(activity.qdBookId > 0)
            return activity.chapterItems.size();
        else
            return activity.directoryNames.size();
    }

    public final Object getItem(int i) {
        // The item is just the boxed position, not the chapter entry.
        return i;
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        // One line per chapter: its name, from chapterItems or directoryNames as getCount counts.
        if (view == null)
            view = inflater.inflate(android.R.layout.simple_list_item_1, viewgroup, false);
        // chapterItems entries are cast to ChapterItem for their name; directoryNames entries go
        // through String.valueOf, so a null entry shows as null. The recycled view is cast to
        // TextView because simple_list_item_1's root is one.
        Object name = activity.qdBookId > 0 ? ((ChapterItem) activity.chapterItems.get(i)).chapterName : activity.directoryNames.get(i);
        ((TextView) view).setText(String.valueOf(name));
        return view;
    }
}
