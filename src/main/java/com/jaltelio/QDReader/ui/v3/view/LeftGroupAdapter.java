/*
 * Supplies the left list's rows, one per ChapterGroup in the owner panel's groups, read from the
 * owner on each call. Each row shows a label and a position-specific icon. The row whose group
 * name equals selectedGroupId is drawn disabled with white text, which marks the current group.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterGroup;
import com.jaltelio.QDReader_C90.R;

final class LeftGroupAdapter extends BaseAdapter
{

    public final Object getItem(int i)
    {
        return getGroup(i);
    }

    LeftGroupAdapter(FilterPanelView panelView)
    {
        owner = panelView;
    }

    public final int getCount()
    {
        // Zero rows until the owner has built groups.
        return owner.groups != null ? owner.groups.size() : 0;
    }

    private ChapterGroup getGroup(int index)
    {
        return owner.groups != null ? (ChapterGroup)owner.groups.get(index) : null;
    }

    public final long getItemId(int i)
    {
        return i;
    }

    /**
     * Returns null when there is no group. A recycled view reuses the holder stored in its tag
     * instead of inflating again.
     */
    public final View getView(int index, View view, ViewGroup viewgroup)
    {
        LeftGroupViewHolder viewHolder;
        ChapterGroup filterGroup;
        filterGroup = getGroup(index);
        if (filterGroup == null)
        {
            return null;
        }
        if (view == null)
        {
            viewHolder = new LeftGroupViewHolder();
            view = LayoutInflater.from(owner.activity).inflate(R.layout.v5_shaixuan_main_left_listview_item, null);
            viewHolder.label = (TextView)view.findViewById(R.id.shaixuan_left_listview_item);
            viewHolder.icon=(TextView)view.findViewById(R.id.shaixuan_icon);

            view.setTag(viewHolder);
        } else
        {
            viewHolder = (LeftGroupViewHolder)view.getTag();
        }
        // Position 0 keeps the group id as its label, and positions 1 and 2 replace it with string
        // resources. Rows past position 2 keep the id and whatever icon background the recycled
        // view already had.
        viewHolder.label.setText(filterGroup.getGroupId());
        if(index==0) {
            viewHolder.icon.setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.v5_shaixuan_group_fenlei_selector));
        }else if(index==1){
            viewHolder.icon.setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.v5_shaixuan_group_zishu_selector));
            viewHolder.label.setText(owner.activity.getString(R.string.zi_shu));
        }else if(index==2){
            viewHolder.icon.setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.v5_shaixuan_group_ceshu_selector));
            viewHolder.label.setText(owner.activity.getString(R.string.wanben_tehui));
        }

        // Both branches set enabled state and colour, because a recycled view still carries the
        // state of its previous position.
        if (owner.selectedGroupId.equalsIgnoreCase(filterGroup.getGroupName()))
        {
            view.setEnabled(false);
            viewHolder.icon.setEnabled(false);
            viewHolder.label.setTextColor(owner.getResources().getColor(R.color.white));

        } else
        {
            view.setEnabled(true);
            viewHolder.icon.setEnabled(true);
            viewHolder.label.setTextColor(owner.getResources().getColor(R.color.shaixuan_listitem_color));
        }
        return view;

    }

    final FilterPanelView owner;



}
