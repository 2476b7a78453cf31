/*
 * Supplies the gallery rows of the find view from the fragment's imageData JSON array, with one
 * JSON object per position. Each row view is inflated once, and its child views are cached in a
 * WeiboViewHolder stored as the view tag for reuse. The text fields and the cover are refilled
 * from the object on every call.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class FindViewGalleryAdapter extends BaseAdapter
{
    final BookStoreFindView fragment;

    private FindViewGalleryAdapter(BookStoreFindView findView)
    {
        fragment = findView;
    }

    FindViewGalleryAdapter(BookStoreFindView findView, byte byte0)
    {
        this(findView);
    }

    @Override
    public final int getCount()
    {
        // A null imageData gives zero rows, so the gallery can be bound before the feed has
        // arrived.
        return fragment.imageData == null ? 0 : fragment.imageData.length();
    }

    @Override
    public final Object getItem(int position)
    {
        // Items are known only by position; callers read the JSON from imageData themselves.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        JSONObject jsonobject;
        // An out-of-range position, or an entry that is not a JSON object, is caught here and
        // leaves jsonobject null.
        try
        {
            jsonobject = fragment.imageData.getJSONObject(position);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            jsonobject = null;
        }
        if (jsonobject == null)
        {
            return null;
        }
        if (convertView == null)
        {
            convertView = fragment.inflater.inflate(R.layout.find_view_gallery_item, null);
            // The -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, given as Gallery
            // layout params.
            convertView.setLayoutParams(new Gallery.LayoutParams(-1, -2));
            WeiboViewHolder weiboviewholder = new WeiboViewHolder(fragment, (byte)0);
            weiboviewholder.coverView = (ImageView)convertView.findViewById(R.id.book_cover);
            weiboviewholder.timeView = (TextView)convertView.findViewById(R.id.book_infor);
            weiboviewholder.subtitleView = (TextView)convertView.findViewById(R.id.book_name);
            weiboviewholder.titleView = (TextView)convertView.findViewById(R.id.author_name);
            convertView.setTag(weiboviewholder);
        }
        WeiboViewHolder holder = (WeiboViewHolder)convertView.getTag();
        // Every "<br>" is stripped from the description before display, so "A<br>B" shows as "AB".
        holder.timeView.setText(jsonobject.optString("Description").replaceAll("<br>", ""));
        holder.subtitleView.setText(jsonobject.optString("BookName"));
        // The author name is followed by two spaces and a fixed suffix character.
        holder.titleView.setText((new StringBuilder(String.valueOf(jsonobject.optString("AuthorName")))).append("  \u8457").toString());
        // The cover is fetched by numeric BookId through the fragment's cache manager; optInt
        // gives 0 when the key is missing.
        BookStoreFindView.getCacheManager(fragment).loadBookCover(jsonobject.optInt("BookId"), holder.coverView);
        return convertView;
    }
}
