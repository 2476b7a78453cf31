/*
 * List adapter for a chapter's pages. getView sizes each row to the fixed item width with the
 * page's aspect ratio, shows an already cached bitmap or else the page number, and queues the
 * row's holder with its item. Image requests start only when loadPendingImages runs, which drains
 * that queue. layoutItem does the same sizing and a preload without any view.
 */
package com.jaltelio.QDReader.comic.reader;

import android.content.Context;
import android.graphics.Bitmap;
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
import java.util.Map;

public final class ComicPageAdapter extends BaseAdapter {

    private ArrayList items;
    private LayoutInflater inflater;
    /**
     * Keyed by holder, so a recycled row queued twice before loadPendingImages keeps only its
     * latest item, and the earlier page is never requested for it.
     */
    private HashMap pendingItems;
    private int imageType;
    private ComicReaderViewPageActivity activity;
    private int chapterId;
    private int loadMode;
    private int itemWidth;

    static ArrayList getItems(ComicPageAdapter adapter) {
        return adapter.items;
    }

    public ComicPageAdapter(Context context, int chapterId, int imageType, int itemWidth, int loadMode, ArrayList items) {
        pendingItems = new HashMap();
        // The context must be a ComicReaderViewPageActivity, or this cast throws
        // ClassCastException.
        this.activity = (ComicReaderViewPageActivity) context;
        this.imageType = imageType;
        inflater = LayoutInflater.from(activity);
        this.items = items;
        this.itemWidth = itemWidth;
        this.loadMode = loadMode;
        this.chapterId = chapterId;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ComicItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comic_reader_listview_listitem_layout, null);
            holder = new ComicItemHolder();
            holder.layoutRoot = (LinearLayout) convertView.findViewById(R.id.layoutRoot);
            holder.photoView = (PhotoView) convertView.findViewById(R.id.pvImg);
            holder.textView = (TextView) convertView.findViewById(R.id.tvId);
            convertView.setTag(holder);;
        } else {
            holder = (ComicItemHolder) convertView.getTag();
        }
        ComicItem item = (ComicItem) getItem(position);
        if (item != null) {
            // scale the page to the item width, keeping its aspect ratio
            int itemWidth = this.itemWidth;
            // Example: item width 720 and a 1000×1500 source give 1.5 × 720 = 1080; the int cast
            // truncates any fraction.
            int itemHeight = (int) (((double) item.getSourceHeight() / (double) item.getSourceWidth()) * (double) itemWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            holder.photoView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            holder.layoutRoot.setLayoutParams(layoutParams2);
            // The display size stored on the item is what BitmapLoadTask later passes to
            // decodeLocal.
            item.setDisplayWidth(itemWidth);
            item.setDisplayHeight(itemHeight);
            // Shows a one-based page number from the zero-based index, so index 0 shows 1.
            holder.textView.setText((new StringBuilder()).append(item.getIndex() + 1).toString());

            // Queued whether or not the bitmap is cached, so loadPendingImages requests it either
            // way.
            pendingItems.put(holder, item);
            ComicImageLoader.getInstance();
            Bitmap bitmap = ComicImageLoader.getCachedBitmap(item.getPicName());
            if(bitmap != null) {
                holder.textView.setVisibility(View.INVISIBLE);
                holder.photoView.setImageBitmap(bitmap);
            } else {
                holder.textView.setVisibility(View.VISIBLE);
                // Clearing the image stops a recycled row from showing the previous page's bitmap.
                holder.photoView.setImageBitmap(null);
            }
        }
        return convertView;
    }

    public final void loadPendingImages() {
        Map.Entry entry;
        ComicItem item;
        ComicItemHolder holder;
        String picName;
        TextView textView;

        for (Iterator iterator = pendingItems.entrySet().iterator(); iterator.hasNext();) {
            entry = (Map.Entry)iterator.next();
            item = (ComicItem) entry.getValue();
            holder = (ComicItemHolder) entry.getKey();
            picName = item.getPicName();
            // The picture name is set as the view's tag before the load starts, and
            // PageImageCallback receives the same name.
            holder.photoView.setTag(picName);
            textView = holder.textView;
            ComicImageLoader.getInstance().loadImage(chapterId, item, holder.photoView, imageType, activity.isTemp, new PageImageCallback(this, picName, textView));
        }
        // The map is cleared after the loop rather than during it, because removing entries while
        // iterating without the iterator would throw ConcurrentModificationException.
        pendingItems.clear();
    }

    /**
     * Static helper that applies getView's width and aspect calculation to the item, then asks the
     * loader to preload it with the adapter's chapter, image type and the activity's isTemp flag.
     */
    static void layoutItem(ComicPageAdapter adapter, ComicItem item) {
        int itemWidth = adapter.itemWidth;
        int itemHeight = (int) (((double) item.getSourceHeight() / (double) item.getSourceWidth()) * (double) itemWidth);
        item.setDisplayWidth(itemWidth);
        item.setDisplayHeight(itemHeight);
        ComicImageLoader.getInstance().preload(adapter.chapterId, item, adapter.imageType, adapter.activity.isTemp);
    }
}
