/*
 * List adapter for a CustomAlertDialog's item list. It draws each entry of items as a text row
 * with a checkbox that is shown only in multiChoice mode. The builder supplies the context for
 * inflating rows. The checked state comes from the single checkedPosition index, so at most one
 * row appears checked at a time.
 */
package com.jaltelio.QDReader.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

final class ChoiceListAdapter extends BaseAdapter
{

    private ChoiceListAdapter(CustomAlertDialog customalertdialog)
    {
        super();
        builder = customalertdialog;
        // -1 marks no row as checked, because no position ever equals it.
        checkedPosition = -1;
        multiChoice = false;
    }

    /**
     * The byte argument is ignored; this overload only exposes the private constructor.
     */
    ChoiceListAdapter(CustomAlertDialog customalertdialog, byte byte0)
    {
        this(customalertdialog);
    }

    public final int getCount()
    {
        // items must be assigned before the list first asks for its size, or this dereferences
        // null.
        return items.length;
    }

    public final Object getItem(int i)
    {
        return items[i];
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        CheckBoxViewHolder checkboxviewholder;
        if (view == null)
        {
            checkboxviewholder = new CheckBoxViewHolder(builder, (byte)0);
            view = LayoutInflater.from(CustomAlertDialog.getContext(builder)).inflate(R.layout.v5_alertdialog_listview_item, null);
            checkboxviewholder.textView = (TextView)view.findViewById(R.id.title);
            checkboxviewholder.checkBox = (CheckBox)view.findViewById(R.id.checkBox);
            // The checkbox is made non-clickable so taps reach the list row's item click rather
            // than toggling the box directly.
            checkboxviewholder.checkBox.setClickable(false);
            view.setTag(checkboxviewholder);
        } else
        {
            checkboxviewholder = (CheckBoxViewHolder)view.getTag();
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so outside multiChoice the checkbox takes no space
        // in the row.
        if (multiChoice)
            checkboxviewholder.checkBox.setVisibility(0);
        else
            checkboxviewholder.checkBox.setVisibility(8);
        checkboxviewholder.textView.setText(items[i]);
        // Both branches set the state, which is needed because recycled rows keep the checked
        // state from their previous position.
        if (checkedPosition == i)
            checkboxviewholder.checkBox.setChecked(true);
        else
            checkboxviewholder.checkBox.setChecked(false);
        return view;
    }

    int checkedPosition;
    boolean multiChoice;
    private final CustomAlertDialog builder;
    CharSequence items[];
}
