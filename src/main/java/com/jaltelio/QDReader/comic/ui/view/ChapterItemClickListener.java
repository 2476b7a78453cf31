/*
 * Handles a tap on a row of the purchase chapter list. In whole-sale mode the tap requests a page;
 * otherwise it flips the tapped chapter's IsChecked flag. Either way the price is then recomputed
 * and the adapter refreshed.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener {
	final BuyChapterView owner;

	ChapterItemClickListener(BuyChapterView host) {
		this.owner = host;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int headerViewCount = owner.chapterListView.getHeaderViewsCount();
		try {
            // List headers shift positions, so with one header a tap at position 3 maps to chapter
            // index 2.
            int adjustedPosition = position - headerViewCount;
            if(BuyChapterView.getWholeSale(owner) == 1) {
                BuyChapterView.requestPage(owner);
            } else {
                JSONObject itemJsonObject = owner.chapterArray.optJSONObject(adjustedPosition);
                // The chapter currently being read is always set to checked, so tapping it cannot
                // uncheck it.
                if(itemJsonObject.optInt("ChapterId", 0) == owner.activity.chapterId) {
                    itemJsonObject.put("IsChecked", 1);
                } else {
                    itemJsonObject.put("IsChecked", itemJsonObject.optInt("IsChecked", 0) == 1 ? 0 : 1);
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        BuyChapterView.updatePrice(owner);
        owner.adapter.notifyDataSetChanged();
	}
}
