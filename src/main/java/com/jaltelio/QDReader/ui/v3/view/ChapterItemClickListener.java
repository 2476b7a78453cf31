/*
 * Handles taps on the chapter list. In whole-book sale it opens the activity's buy dialog;
 * otherwise it toggles the tapped chapter's IsChecked flag in the owner's chapter JSON. Prices and
 * the list are refreshed after every tap.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener {
    final BuyChapterView owner;

    ChapterItemClickListener(BuyChapterView paramBuyChapterView) {
        this.owner = paramBuyChapterView;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        int i = owner.listView.getHeaderViewsCount();
        try {
            // List positions count header rows, so subtracting the header count gives the index
            // into chapters; with one header, position 3 maps to index 2.
            paramInt -= i;
            if (BuyChapterView.getWholeSale(this.owner) == 1) {
                owner.activity.showBuyDialog();
            } else {
                JSONObject localJSONObject = owner.chapters.optJSONObject(paramInt);
                // the current chapter always stays checked
                if (localJSONObject.optInt("ChapterId", 0) == owner.activity.chapterId) {
                    localJSONObject.put("IsChecked", 1);
                } else {
                    int k = localJSONObject.optInt("IsChecked", 0);
                    int m = 1;
                    if (k == m) {
                        localJSONObject.put("IsChecked", 0);
                    } else {
                        localJSONObject.put("IsChecked", 1);
                    }
                }
            }
        } catch (Exception e) {
            // A tap on a header gives a negative index, optJSONObject returns null, and the
            // resulting exception is only logged.
            e.printStackTrace();
        }
        owner.refreshPrices();
        owner.adapter.notifyDataSetChanged();
    }
}
