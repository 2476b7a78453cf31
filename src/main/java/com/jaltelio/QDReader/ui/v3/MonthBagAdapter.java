/*
 * Shows the upgrade options of ExtendMonthBagActivity as a list of radio rows. Every count, item
 * and row reads the activity's upgrade item list live, so changes to that list appear on the next
 * redraw. Each newly inflated row is also added to the activity's upgrade selection list, which
 * keeps the rows the activity has been given.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

final class MonthBagAdapter extends BaseAdapter {
    final ExtendMonthBagActivity activity;

    private MonthBagAdapter(ExtendMonthBagActivity extendMonthBagActivity) {
        this.activity = extendMonthBagActivity;
    }

    /**
     * The byte argument is never read and only forwards to the private constructor.
     */
    MonthBagAdapter(ExtendMonthBagActivity extendMonthBagActivity, byte b) {
        this(extendMonthBagActivity);
    }

    @Override
    public final int getCount() {
        return ExtendMonthBagActivity.getUpgradeItems(activity).size();
    }

    @Override
    public final Object getItem(int position) {
        return ExtendMonthBagActivity.getUpgradeItems(activity).get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View layout, ViewGroup parent) {
        // New rows are tagged with themselves and added to the selection list once, when they are
        // inflated. Recycled rows are not added again.
        if (layout == null) {
            layout = activity.inflater.inflate(R.layout.rent_month_radio, parent, false);
            layout.setTag(layout);
            ExtendMonthBagActivity.getUpgradeSelection(activity).add(layout);
        } else {
            layout = (View)layout.getTag();
        }
        ImageView radio = (ImageView)layout.findViewById(R.id.radio_button);
        TextView text = (TextView)layout.findViewById(R.id.radioTextView);
        // An item that is already checked has its radio hidden and shows only its count with the
        // bought label. An item that is not checked shows its position value and its count.
        if (ExtendMonthBagActivity.getUpgradeItems(activity).get(position).checked) {
            radio.setVisibility(View.GONE);
            text.setText(ExtendMonthBagActivity.getUpgradeItems(activity).get(position).count + "册包(已买)");
        } else {
            radio.setVisibility(View.VISIBLE);
            text.setText(ExtendMonthBagActivity.getUpgradeItems(activity).get(position).position + "元(" + ExtendMonthBagActivity.getUpgradeItems(activity).get(position).count + "册)");
        }
        return layout;
    }
}
