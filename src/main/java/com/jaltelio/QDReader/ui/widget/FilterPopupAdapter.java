/*
 * Adapter for a filter popup that reads its rows from the owning FilterPopupView's items list of
 * BookDetail objects. Each row shows a "publisher : language" label and a cancel icon. One shared
 * ItemRemoveClickListener handles every icon and is told which row was tapped through the icon's
 * tag. A null items list behaves as empty.
 */
package com.jaltelio.QDReader.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookDetail;
import com.jaltelio.QDReader_C90.R;

final class FilterPopupAdapter extends BaseAdapter
{

    FilterPopupAdapter(FilterPopupView filterpopupview)
    {
        super();
        clickListener = new ItemRemoveClickListener(this);
        owner = filterpopupview;
    }

    /**
     * Static accessor for the owner so code holding only the adapter can reach the popup view and
     * its items.
     */
    static FilterPopupView getOwner(FilterPopupAdapter adapter)
    {
        return adapter.owner;
    }

    public final int getCount()
    {
        int count;
        if (owner.items == null)
            count = 0;
        else
            count = owner.items.size();
        return count;
    }

    private BookDetail getFilterItem(int i)
    {
        BookDetail bookdetail;
        // When items is null, null is returned for any position rather than indexing the list.
        if (owner.items == null)
            bookdetail = null;
        else
            bookdetail = (BookDetail)owner.items.get(i);
        return bookdetail;
    }

    public final Object getItem(int i)
    {
        return getFilterItem(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        BookDetail bookdetail;
        FilterItemHolder filteritemholder;
label0:
        {
            bookdetail = getFilterItem(i);
            // With no item at this position the method returns a null view and skips inflation and
            // binding.
            if (bookdetail == null)
            {
                view = null;
                break label0;
            }
            if (view == null)
            {
                filteritemholder = new FilterItemHolder();
                view = owner.inflater.inflate(R.layout.v5_shaixuan_poplistview_item, null);
                filteritemholder.labelView = (TextView)view.findViewById(R.id.content);
                filteritemholder.iconView = (ImageView)view.findViewById(R.id.cancel_icon);
                view.setTag(filteritemholder);
            } else
            {
                filteritemholder = (FilterItemHolder)view.getTag();
            }
            // For a publisher "A" and a language "B" the label reads "A : B"; String.valueOf
            // renders a null publisher as "null".
            filteritemholder.labelView.setText((new StringBuilder(String.valueOf(bookdetail.publisher))).append(" : ").append(bookdetail.language).toString());
            // The position is stored as a String tag on the icon so the shared click listener can
            // tell which row's icon was tapped. It is reset on every bind because views are
            // recycled.
            filteritemholder.iconView.setTag(String.valueOf(i));
            filteritemholder.iconView.setOnClickListener(clickListener);
        }
        return view;
    }

    android.view.View.OnClickListener clickListener;
    final FilterPopupView owner;
}
