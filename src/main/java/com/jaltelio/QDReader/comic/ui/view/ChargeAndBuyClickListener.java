/*
 * One click listener shared by several buy-screen views, dispatching on the clicked view's id:
 * flipping the owner's autoBuyCheckBox, purchasing, opening ChargeMainActivity, or opening one of
 * three BuyChapterView dialogs. Ids not listed here do nothing.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader_C90.R;

final class ChargeAndBuyClickListener implements View.OnClickListener {
    final BuyChapterView owner;

    ChargeAndBuyClickListener(BuyChapterView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.buychapter_main_autobuy_txt:
                // Tapping this text view flips the checkbox's current state.
                this.owner.autoBuyCheckBox.setChecked(!this.owner.autoBuyCheckBox.isChecked());
                break;
            case R.id.buychapter_main_updatenotify_txt:
                // This id calls purchaseChapters directly, with no dialog, unlike the three buy
                // buttons below.
                BuyChapterView.purchaseChapters(this.owner);
                break;
            case R.id.txtCharge:
                Intent intent = new Intent(this.owner.activity, ChargeMainActivity.class);
                intent.putExtra("Source", "BuyChapter");
                this.owner.activity.startActivity(intent);
                break;
            case R.id.btnBuyChapter:
                BuyChapterView.showBatchBuyDialog(this.owner);
                break;
            case R.id.btnBuyAllChapter:
                BuyChapterView.showBuyAllDialog(this.owner);
                break;
            case R.id.btnBuyChapterForward:
                BuyChapterView.showSubsequentChoiceDialog(this.owner);
                break;
        }
    }
}
