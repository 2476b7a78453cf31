/*
 * Supplies the right list's option rows from the owner panel's rightItems and turns a tap into a
 * filter choice. getView shows each option's name, tags the name and check views with the row
 * index, and attaches listeners that call selectChild with that index. selectChild keeps one
 * option selected in the list and copies it onto the shared filter and the activity.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookDetail;
import com.jaltelio.QDReader_C90.R;

final class RightSubAdapter extends BaseAdapter
{

    public final Object getItem(int i)
    {
        return getChild(i);
    }

    RightSubAdapter(FilterPanelView view)
    {
        owner = view;
    }

    public final int getCount()
    {
        // Zero rows while rightItems is null.
        return owner.rightItems != null ? owner.rightItems.size() : 0;
    }

    private BookDetail getChild(int index)
    {
        return owner.rightItems != null ? (BookDetail)owner.rightItems.get(index) : null;
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final View getView(int index, View view, ViewGroup viewgroup)
    {
        RightSubViewHolder viewHolder;
        BookDetail filterItem;
        filterItem = getChild(index);
        if (filterItem == null)
        {
            return null;
        }
        if (view == null)
        {
            viewHolder = new RightSubViewHolder();
            view = LayoutInflater.from(owner.activity).inflate(R.layout.v5_shaixuan_right_listview_item, null);
            viewHolder.nameView = (TextView)view.findViewById(R.id.shaixuan_child_name);
            viewHolder.checkIcon = (TextView)view.findViewById(R.id.shaixuan_child_cb_icon);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (RightSubViewHolder)view.getTag();
        }
        viewHolder.nameView.setText(filterItem.language);
        // The index is stored as a String tag and parsed back by both click listeners. Tags are
        // rewritten on every bind because views are recycled.
        viewHolder.nameView.setTag(String.valueOf(index));
        viewHolder.checkIcon.setTag(String.valueOf(index));
        // selected "1" draws the row disabled and "0" draws it enabled; any other value leaves the
        // recycled view's earlier state.
        if ("1".equalsIgnoreCase(filterItem.selected))
        {
            view.setEnabled(false);
            viewHolder.checkIcon.setEnabled(false);
        } else if ("0".equalsIgnoreCase(filterItem.selected))
        {
            view.setEnabled(true);
            viewHolder.checkIcon.setEnabled(true);
        }
        viewHolder.checkIcon.setOnClickListener(new RightSubCheckClickListener(this));
        view.setOnClickListener(new RightSubRowClickListener(this));
        return view;
    }

    /**
     * Sets the tapped row's selected to "1" and every other row's to "0"; for example tapping
     * index 2 in four options gives 0,0,1,0. introduction then picks the target: "0" sets the
     * category fields and finishType, "1" the word-range fields, and "2" the unit fields plus the
     * activity's finishType and order. An index outside the list throws before anything changes.
     */
    static void selectChild(RightSubAdapter adapter,int selected)
    {
        String value;
        String name;
        BookDetail childItem=(BookDetail)adapter.owner.rightItems.get(selected);
        //同级别的item，只能选择一个，所以要不选择的全部设置未选择状态，选中的设置选中状态selected=1
        for (int index = 0; index < adapter.owner.rightItems.size(); index++)
        {
            BookDetail item2=(BookDetail)adapter.owner.rightItems.get(index);

            if (index == selected)
            {
                item2.selected = "1";
            }
            else
            {
                item2.selected = "0";
            }

        }
        adapter.owner.resetFlag = true;

        if("0".equalsIgnoreCase(childItem.introduction)){
            value = childItem.value;
            name = childItem.language;
            adapter.owner.filterSelection.categoryId = value;
            adapter.owner.filterSelection.tagIds = name;
            adapter.owner.filterSelection.finishType=childItem;
        }else if("1".equalsIgnoreCase(childItem.introduction)){
            value =childItem.value;
            name=childItem.language;
            adapter.owner.filterSelection.wordRange = value;
            adapter.owner.filterSelection.wordRangeName=name;
            adapter.owner.filterSelection.wordRangeItem=childItem;
        }else if("2".equalsIgnoreCase(childItem.introduction)){
            value =childItem.value;
            name = childItem.language;
            adapter.owner.filterSelection.unitType=value;
            adapter.owner.filterSelection.tagRange =name;
            adapter.owner.filterSelection.unitTypeItem=childItem;

            adapter.owner.activity.finishType=childItem.finishValue;
            adapter.owner.activity.order=childItem.orderValue;
        }
        // Redraws so the new selection shows at once.
        adapter.notifyDataSetChanged();

    }

    final FilterPanelView owner;

}
