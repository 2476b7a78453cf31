package com.jaltelio.QDReader.comic.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.comic.image.ComicImageLoader;
import com.jaltelio.QDReader.comic.model.ComicItem;
import com.jaltelio.QDReader.comic.ui.ComicReaderViewPageActivity;
import com.jaltelio.QDReader.comic.ui.view.photoview.PhotoView;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * List adapter for a chapter's pages. Each page is scaled to the list width, and image loads are
 * queued until loadPending runs.
 */
public final class ComicPageAdapter extends BaseAdapter {

    private ArrayList items;
    private LayoutInflater inflater;
    private int width;
    private int height;
    private int chapterId;
    private int bookId;
    private ComicReaderViewPageActivity activity;
    /**
     * Maps each row holder to the item last bound to it. Reusing a holder replaces its entry, so
     * only the current item loads.
     */
    private HashMap pendingViews = new HashMap();

    static ArrayList getItems(ComicPageAdapter comicPageAdapter) {
        return comicPageAdapter.items;
    }

    public ComicPageAdapter(
            Context context,
            int bookId, int chapterId,
            int width, int height,
            ArrayList items) {
        super();
        this.activity = (ComicReaderViewPageActivity)context;
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.width = width;
        this.height = height;
        this.chapterId = chapterId;
        this.bookId = bookId;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder handler;
        if (view == null) {
            view = inflater.inflate(R.layout.comic_reader_listview_listitem_layout, null);
            handler = new ItemViewHolder();
            ItemViewHolder.setLayoutRoot(handler, (LinearLayout)view.findViewById(R.id.layoutRoot));
            ItemViewHolder.setPhotoView(handler, (PhotoView) view.findViewById(R.id.pvImg));
            ItemViewHolder.setIdText(handler, (TextView) view.findViewById(R.id.tvId));
            view.setTag(handler);
        } else {
            handler = (ItemViewHolder) view.getTag();
        }
        // Reset first: a recycled row would otherwise show the previous page's bitmap and hide its
        // number.
        ItemViewHolder.getIdText(handler).setVisibility(View.VISIBLE);
        ItemViewHolder.getPhotoView(handler).setImageBitmap(null);
        ComicItem item = (ComicItem)getItem(i);
        if (item != null) {
            // Keeps the source aspect ratio at the list width, e.g. 800x1200 at width 600 gives
            // 900. A zero source width makes the double division yield Infinity or NaN, which the
            // int cast turns into Integer.MAX_VALUE or 0.
            int calculatedHeight = (int)((double)item.getSourceHeight() / item.getSourceWidth() * width);
            ItemViewHolder.getPhotoView(handler).setLayoutParams(
                    new LinearLayout.LayoutParams(width, calculatedHeight));
            ItemViewHolder.getLayoutRoot(handler).setLayoutParams(
                    new RelativeLayout.LayoutParams(width, calculatedHeight));
            item.setState(width);
            item.setExtra(calculatedHeight);
            // Shows the 1-based index; the callback parses this text back as the next item's
            // position.
            ItemViewHolder.getIdText(handler).setText((new StringBuilder()).append(item.getIndex() + 1).toString());
            pendingViews.put(handler, item);
        }

        return view;
    }

    public final void loadPending() {
        Iterator iterator = pendingViews.entrySet().iterator();
        while (iterator.hasNext()) {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            ComicItem item = (ComicItem)entry.getValue();
            ItemViewHolder handler = (ItemViewHolder)entry.getKey();
            // The tag records which picture the view expects, so the callback can drop stale
            // results.
            ItemViewHolder.getPhotoView(handler).setTag(item.getPicName());
            TextView tvId = ItemViewHolder.getIdText(handler);
            ComicImageLoader.getInstance().loadImage(
                    bookId,
                    item,
                    ItemViewHolder.getPhotoView(handler),
                    chapterId,
                    activity.isTemp,
                    new AdImageCallback(this, item, tvId));
        }
        // Clearing after the loop stops a later call from reloading rows that were already
        // started.
        pendingViews.clear();
    }

    /**
     * Prefetches an item with no target view, using the same size calculation as getView so the
     * request size matches.
     */
    static void loadItem(
            ComicPageAdapter comicPageAdapter,
            ComicItem item)
    {
        int width = comicPageAdapter.width;
        int calculatedHeight = (int)((double)item.getSourceHeight() / item.getSourceWidth() * width);
        item.setState(width);
        item.setExtra(calculatedHeight);
        ComicImageLoader.getInstance().loadImage(
                comicPageAdapter.bookId,
                item,
                comicPageAdapter.chapterId,
                comicPageAdapter.activity.isTemp);
    }

}
