/*
 * Lists the current shake results held in activity.records, one row per JSON object. Rows reuse a
 * ShakeViewHolder stored as the view's tag. Each row shows the recommend reason, category, author
 * and name, plus a cover loaded by book id through the activity's image loader.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class ShakeListAdapter extends BaseAdapter
{

    final ShakeActivity activity;

    private ShakeListAdapter(ShakeActivity shakeactivity)
    {
        activity = shakeactivity;
    }

    /**
     * The byte parameter is not used; this package-visible constructor only delegates to the
     * private one.
     */
    ShakeListAdapter(ShakeActivity shakeactivity, byte byte0)
    {
        this(shakeactivity);
    }

    @Override
    public final int getCount()
    {
        // records must be non-null when the list asks for its count; ShakeHandler sets it to a new
        // array before filling it.
        return activity.records.length();
    }

    @Override
    public final Object getItem(int i)
    {
        // Returns the position, not the record.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        JSONObject jsonobject = null;
        try
        {
            // getJSONObject throws for an out-of-range index or a non-object entry; the catch
            // leaves jsonobject null, so the method returns null.
            jsonobject = activity.records.getJSONObject(i);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        if (jsonobject == null)
        {
            return null;
        }
        ShakeViewHolder holder;
        if (view == null)
        {
            view = activity.inflater.inflate(R.layout.shake_list_item, null);
            holder = new ShakeViewHolder(activity, (byte)0);
            holder.coverView = (ImageView)view.findViewById(R.id.bookstore_booklist_item_cover);
            holder.chapterView = (TextView)view.findViewById(R.id.bookstore_booklist_item_chapter);
            holder.nameView = (TextView)view.findViewById(R.id.bookstore_booklist_item_name);
            holder.authorView = (TextView)view.findViewById(R.id.bookstore_booklist_item_author);
            holder.categoryView = (TextView)view.findViewById(R.id.bookstore_booklist_item_category);
            view.setTag(holder);
        } else
        {
            holder = (ShakeViewHolder)view.getTag();
        }
        holder.chapterView.setText(jsonobject.optString("RecommendReason"));
        holder.categoryView.setText(jsonobject.optString("CategoryName"));
        // The author name is followed by two spaces and a fixed suffix.
        holder.authorView.setText((new StringBuilder(String.valueOf(jsonobject.optString("AuthorName")))).append("  \u8457").toString());
        holder.nameView.setText(jsonobject.optString("BookName"));
        // optInt gives 0 when BookId is missing, and that 0 is passed to loadCover.
        int bookId = jsonobject.optInt("BookId");
        ShakeActivity.getImageLoader(activity).loadCover(bookId, holder.coverView);
        return view;
    }
}
