/*
 * Routes clicks on the buy-chapter screen's buttons and labels, by view id, to the owner's
 * actions: payment setup, the charge screen, the batch, buy-all and forward-subscription dialogs,
 * or toggling the auto-buy box. Ids not listed are ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader_C90.R;

final class BuyViewClickListener implements View.OnClickListener {
    final BuyChapterView owner;

    BuyViewClickListener(BuyChapterView paramBuyChapterView) {
        this.owner = paramBuyChapterView;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent;
        switch (paramView.getId()) {
            case R.id.buychapter_main_updatenotify_txt:
                this.owner.openPayment();
                break;
            case R.id.txtCharge:
                localIntent = new Intent(this.owner.activity, ChargeMainActivity.class);
                // Tags the charge-screen launch with the source value BuyChapter.
                localIntent.putExtra("Source", "BuyChapter");
                this.owner.activity.startActivity(localIntent);
                break;
            case R.id.btnBuyChapter:
                this.owner.showBatchBuyDialog();
                break;
            case R.id.btnBuyAllChapter:
                this.owner.showBuyAllDialog();
                break;
            case R.id.btnBuyChapterForward:
                this.owner.showSubscribeForwardOptions();
                break;
            case R.id.buychapter_main_autobuy_txt:
                // Tapping the text label flips the checkbox, so the label behaves as part of the
                // box.
                this.owner.autoBuyCheck.setChecked(!this.owner.autoBuyCheck.isChecked());
                break;
        }
    }
}
