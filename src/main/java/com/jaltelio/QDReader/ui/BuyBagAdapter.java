/*
 * List adapter for BuyBagActivity's buy-type options, one radio-style row per entry in the
 * activity's buy-type list. Each row it inflates is also appended to the activity's bag list,
 * which the item-click listener walks to restyle the rows.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

final class BuyBagAdapter extends BaseAdapter {
    final BuyBagActivity activity;

    private BuyBagAdapter(BuyBagActivity buybagactivity) {
        activity = buybagactivity;
    }

    // Package-visible entry point to the private constructor.
    BuyBagAdapter(BuyBagActivity buybagactivity, byte marker) {
        this(buybagactivity);
    }

    public final int getCount() {
        return BuyBagActivity.getBuyTypeList(activity).size();
    }

    public final Object getItem(int i) {
        return BuyBagActivity.getBuyTypeList(activity).get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        View view1;
        if(view == null) {
            // A fresh row is tagged with itself and appended to the bag list; a recycled row comes
            // back through its tag and is not appended again.
            view1 = activity.inflater.inflate(R.layout.rent_month_radio, viewgroup, false);
            view1.setTag(view1);
            BuyBagActivity.getBagList(activity).add(view1);
        } else {
            view1 = (View)view.getTag();
        }
        view1.findViewById(R.id.radio_button);
        ((TextView)view1.findViewById(R.id.radioTextView)).setText((new StringBuilder(String.valueOf(((BuyBagTag)BuyBagActivity.getBuyTypeList(activity).get(i)).index))).append("\u5143(").append(((BuyBagTag)BuyBagActivity.getBuyTypeList(activity).get(i)).amount).append("\u518C)").toString());
        return view1;
    }

}
