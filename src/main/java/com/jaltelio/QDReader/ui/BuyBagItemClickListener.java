/*
 * Handles a tap on a buy-bag option by restyling every row held in the activity's bag list and
 * filling the rent panel for the chosen one. The chosen entry's JSON from buyInfo becomes the
 * activity's bag info, and its price is compared with the balance to choose the button text and
 * set needsRefresh.
 */
package com.jaltelio.QDReader.ui;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

final class BuyBagItemClickListener implements AdapterView.OnItemClickListener {
    final BuyBagActivity activity;

    BuyBagItemClickListener(BuyBagActivity buybagactivity) {
        activity = buybagactivity;
    }

    public final void onItemClick(AdapterView parent, View clickedView, int position, long id) {
        for(int z = 0; z < BuyBagActivity.getBagList(activity).size(); z++) {
            // Bag-list index z is matched against the tapped position; every other row gets the
            // unchecked icon and black text.
            if(position != z) {
                ((View)BuyBagActivity.getBagList(activity).get(z)).setBackgroundResource(R.drawable.v5_item_shape);
                ((View)BuyBagActivity.getBagList(activity).get(z)).findViewById(R.id.radio_button).setBackgroundResource(R.drawable.v5_icon_radio_uncheck);
                ((TextView)((View)BuyBagActivity.getBagList(activity).get(z)).findViewById(R.id.radioTextView)).setTextColor(BuyBagActivity.getBlackColor(activity));
            } else {
                ((TextView)((View)BuyBagActivity.getBagList(activity).get(z)).findViewById(R.id.radioTextView)).setTextColor(BuyBagActivity.getMonthBagFontColor(activity));
                // The entry at the same position of the UserUnitBagBuyTypeList array in buyInfo
                // becomes the bag info.
                BuyBagActivity.setBagInfo(activity,activity.buyInfo.optJSONArray("UserUnitBagBuyTypeList").optJSONObject(position));
                ((View)BuyBagActivity.getBagList(activity).get(z)).setBackgroundResource(R.drawable.v5_item_shape);
                ((View)BuyBagActivity.getBagList(activity).get(z)).findViewById(R.id.radio_button).setBackgroundResource(R.drawable.v5_icon_radio_checked);
                // Toast duration 0 is the short length; it only appears when availableBag is above
                // zero.
                if(activity.availableBag > 0)
                    Toast.makeText(activity, BuyBagActivity.getResourceString(activity,R.string.wei_zhuangman_shubao), 0).show();
                // Visibility 0 is VISIBLE, so the rent panel and both line images appear once an
                // option is chosen.
                activity.rentInfoLayout.setVisibility(0);
                activity.lineImage.setVisibility(0);
                activity.lineBottomImage.setVisibility(0);
                // Price is index times 100: index 10 shows 1000 in the red span, followed by the
                // grey unit text.
                int use = ((BuyBagTag)BuyBagActivity.getBuyTypeList(activity).get(position)).index * 100;
                activity.rentPriceText.setText(Html.fromHtml((new StringBuilder("<font color='#cb0b3e'>")).append(use).append("</font><font color='#8c8c8c'>").append(BuyBagActivity.getResourceString(activity,R.string.dian_one)).append("</font>").toString()));
                // Duration is always shown as 30 with its unit text, whichever entry is chosen.
                activity.rentDuringTimeText.setText(Html.fromHtml((new StringBuilder("<font color='#cb0b3e'>")).append("30").append("</font><font color='#8c8c8c'>").append(BuyBagActivity.getResourceString(activity,R.string.tian_one)).append("</font>").toString()));
                activity.rentBalanceText.setText(Html.fromHtml((new StringBuilder("<font color='#cb0b3e'>")).append(activity.balance).append("</font><font color='#8c8c8c'>").append(BuyBagActivity.getResourceString(activity,R.string.dian_one)).append("</font>").toString()));

                // Example: balance 800 against price 1000 sets needsRefresh and the chongzhi
                // label; a balance of 1000 or more sets goumai and hides rentOtherText (8 is
                // GONE). The shortfall branch leaves rentOtherText's visibility unchanged.
                if(activity.balance < use) {
                    activity.needsRefresh = true;
                    activity.rentOkButton.setText(BuyBagActivity.getResourceString(activity,R.string.chongzhi));
                } else {
                    activity.needsRefresh = false;
                    activity.rentOtherText.setVisibility(8);
                    activity.rentOkButton.setText(BuyBagActivity.getResourceString(activity,R.string.goumai));
                }
            }
        }
    }
}
