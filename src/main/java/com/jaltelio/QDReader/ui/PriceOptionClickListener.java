/*
 * Handles a tap on a monthly-bag price option, refusing the choice while availableBag is positive.
 * Otherwise it reveals the rent details, resets every option so only the tapped row is
 * highlighted, fills in the price, a fixed 30-day term and the balance, and labels the confirm
 * button as buy or charge. The tapped button's tag holds its option JSONObject, and a row layout
 * whose tag is the tapped view gets the selected background.
 */
package com.jaltelio.QDReader.ui;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class PriceOptionClickListener implements View.OnClickListener {
    final BuyBagActivity activity;

    PriceOptionClickListener(BuyBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RadioButton button = (RadioButton) view;
        // While availableBag is positive, the tap is undone and a toast is shown instead of
        // selecting the option.
        if(this.activity.availableBag > 0) {
            button.setChecked(false);
            Toast.makeText(this.activity, BuyBagActivity.getResourceString(this.activity, R.string.wei_zhuangman_shubao), Toast.LENGTH_SHORT).show();
        } else {
            this.activity.rentInfoLayout.setVisibility(View.VISIBLE);
            this.activity.lineImage.setVisibility(View.VISIBLE);
            this.activity.lineBottomImage.setVisibility(View.VISIBLE);

            // Reset every option, then highlight the row that owns the clicked button
            for (int i = 0; i < this.activity.priceItems.size(); ++i) {
                RadioButton item = (RadioButton) this.activity.priceItems.get(i);
                item.setChecked(false);
                // Index i is read from both priceItems and the bag list, so the two must share
                // order, and the bag list must be at least as long or get(i) throws.
                LinearLayout itemLayout = (LinearLayout) BuyBagActivity.getBagList(this.activity).get(i);
                itemLayout.setBackgroundResource(R.drawable.v5_item_shape);
                item.setTextColor(BuyBagActivity.getBlackColor(this.activity));
                if(itemLayout.getTag() == view) {
                    itemLayout.setBackgroundResource(R.drawable.v5_item_shape_selected);
                }
            }

            // A tapped button that is one of priceItems was just unchecked by the loop, so it ends
            // up checked here.
            if(button.isChecked()) {
                button.setChecked(false);
            } else {
                button.setChecked(true);
            }

            button.setTextColor(BuyBagActivity.getMonthBagFontColor(this.activity));
            JSONObject option = (JSONObject) button.getTag();
            // A missing Price reads as 0. For example, Price 15 renders as 15 in red followed by
            // the unit text in grey.
            int price = option.optInt("Price", 0);
            this.activity.rentPriceText.setText(Html.fromHtml("<font color=\'#cb0b3e\'>" + price + "</font><font color=\'#8c8c8c\'>" + BuyBagActivity.getResourceString(this.activity, R.string.dian_one) + "</font>"));
            int cost = option.optInt("Price", 0);
            this.activity.rentDuringTimeText.setText(Html.fromHtml("<font color=\'#cb0b3e\'>" + 30 + "</font><font color=\'#8c8c8c\'>" + BuyBagActivity.getResourceString(this.activity, R.string.tian_one) + "</font>"));
            this.activity.rentBalanceText.setText(Html.fromHtml("<font color=\'#cb0b3e\'>" + this.activity.balance + "</font><font color=\'#8c8c8c\'>" + BuyBagActivity.getResourceString(this.activity, R.string.dian_one) + "</font>"));
            AppLogger.log("cost == " + cost);
            // With balance 10 and cost 15, needsRefresh is set and the button shows the charge
            // label. With balance 20, the flag is cleared, rentOtherText is hidden and the button
            // shows the buy label.
            if(this.activity.balance < cost) {
                this.activity.needsRefresh = true;
                this.activity.rentOkButton.setText(BuyBagActivity.getResourceString(this.activity, R.string.chongzhi));
            } else {
                this.activity.needsRefresh = false;
                this.activity.rentOtherText.setVisibility(View.GONE);
                this.activity.rentOkButton.setText(BuyBagActivity.getResourceString(this.activity, R.string.goumai));
            }
        }

    }
}
