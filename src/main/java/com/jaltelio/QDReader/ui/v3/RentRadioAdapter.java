/*
 * List adapter that draws one radio row per entry of the activity's bag items. Each row reads its
 * amount and count from a RentRadioItem, and every newly inflated row is also recorded in the
 * activity's rent options list.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

final class RentRadioAdapter extends BaseAdapter {
    final RentMonthActivity activity;
    
    private RentRadioAdapter(final RentMonthActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    RentRadioAdapter(final RentMonthActivity activity, final byte b) {
        this(activity);
    }
    
    @Override
    public final int getCount() {
        return RentMonthActivity.getBagItems(activity).size();
    }
    
    @Override
    public final Object getItem(final int n) {
        return RentMonthActivity.getBagItems(activity).get(n);
    }
    
    @Override
    public final long getItemId(final int n) {
        return n;
    }
    
    @Override
    public final View getView(final int n, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.rent_month_radio, viewGroup, false);
            // The view is tagged with itself, so reading the tag on reuse returns the same view.
            convertView.setTag(convertView);
            // Only newly inflated rows are added, so recycled rows are never added twice.
            RentMonthActivity.getRentOptions(activity).add(convertView);
        }
        else {
            convertView = (View)convertView.getTag();
        }
        convertView.findViewById(R.id.radio_button);

        final TextView textView = (TextView)convertView.findViewById(R.id.radioTextView);
        final StringBuilder sb = new StringBuilder("元(");
        sb.append(((RentRadioItem)RentMonthActivity.getBagItems(activity).get(n)).count);
        sb.append("册)");
        // Builds the label as amount, then "元(", count and "册)". For example, amount 15 and count
        // 3 give "15元(3册)".
        textView.setText(String.valueOf(((RentRadioItem)RentMonthActivity.getBagItems(activity).get(n)).amount) + sb.toString());
        return convertView;
    }
}
