package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.widget.IndexSelectListener;

/**
 * The book-store title's "more" menu: item 0 opens the reading history on the shelf screen, item
 * 1 the recharge screen; the popup closes after either.
 */
final class TitleItemClickListener implements IndexSelectListener {
    final BookStoreTitleView titleView;

    TitleItemClickListener(BookStoreTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public final void onIndexSelected(int index) {
        switch (index) {
            case 0:
                Intent intent = new Intent(titleView.activity, MainGroupActivity.class);
                intent.putExtra("MainScreen", 0);
                // CategoryId -100 is the history shelf.
                intent.putExtra("CategoryId", -100);
                titleView.activity.startActivity(intent);
                titleView.dismissPopup();
                titleView.activity.logCmfuEvent("bookstoreTitle", "", "", "readHistory", "", titleView.activity.app.imei);
                break;
            case 1:
                Intent chargeIntent = new Intent(titleView.activity, ChargeMainActivity.class);
                chargeIntent.putExtra("Source", "BookStore");
                titleView.activity.startActivity(chargeIntent);
                titleView.dismissPopup();
                titleView.activity.logCmfuEvent("bookstoreTitle", "", "", "chargeMain", "", titleView.activity.app.imei);
                break;
            default:
                break;
        }
    }
}
