/*
 * Flattens sections into one list where each section gives a header row followed by its item rows.
 * getCount, getItem and getView walk the sections in order. At each section they subtract one for
 * the header and then the section's item count, until the position falls inside that section.
 * Subclasses supply the section counts, headers, items and row views. A recycled view is handed on
 * only if its tag's view type matches the row kind or its tag is null.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

// Each section occupies one header row followed by its item rows.
public abstract class SectionedAdapter extends BaseAdapter
{

    public SectionedAdapter()
    {
    }

    @Override
    public int getCount()
    {
        int i = getSectionCount();
        int j = 0;
        for (int k = i - 1; k >= 0; k--)
        {
            int l = getSectionItemCount(k);
            // The one added per section is the header, so sections with 2 and 0 items give 4 rows.
            j = j + l + 1;
        }

        return j;
    }

    public abstract View getHeaderView(Object obj, View view);

    @Override
    public Object getItem(int i)
    {
        int j = getSectionCount();
        Object obj = null;
        int k = 0;
        // Example with sections of 2 and 3 items at position 4: section 0 leaves 3, which is not
        // below 2, so 1 carries on to section 1. There it becomes 0, which is below 3, so the
        // result is item 0 of section 1. A position past the last row returns null.
        do
        {
            if (k >= j)
                break;
            if (i == 0)
            {
                obj = getSectionHeader(k);
                break;
            }
            i--;
            int l = getSectionItemCount(k);
            if (i < l)
            {
                obj = getSectionItem(i, k);
                break;
            }
            i -= l;
            k++;
        } while (true);
        return obj;
    }

    @Override
    public long getItemId(int i)
    {
        // Every row reports the same id of 0.
        return 0L;
    }

    public abstract View getItemView(int i, int j, View view);

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = null;
        int j = getSectionCount();
        int k = 0;
        do
        {
            if (k >= j)
                break;
            if (i == 0)
            {
                View view3 = view;
                if (view != null)
                {
                    view3 = view;
                    // A recycled view tagged with an item delegate is dropped, so getHeaderView
                    // gets null and must build a fresh header.
                    if (view.getTag() != null)
                    {
                        view3 = view;
                        if (((SectionDelegate)view.getTag()).getViewType() != 1)
                            view3 = null;
                    }
                }
                view1 = getHeaderView(getSectionHeader(k), view3);
                break;
            }
            i--;
            int l = getSectionItemCount(k);
            if (i < l)
            {
                View view2 = view;
                if (view != null)
                {
                    view2 = view;
                    if (view.getTag() != null)
                    {
                        view2 = view;
                        // In the same way, a recycled header is never offered to getItemView.
                        if (((SectionDelegate)view.getTag()).getViewType() != 2)
                            view2 = null;
                    }
                }
                getSectionItem(i, k);
                view1 = getItemView(i, k, view2);
                break;
            }
            i -= l;
            k++;
        } while (true);
        // This is null when there are no sections or the position lies beyond the last row.
        return view1;
    }

    public abstract int getSectionCount();

    public abstract int getSectionItemCount(int i);

    public abstract Object getSectionHeader(int i);

    public abstract Object getSectionItem(int i, int j);
}
