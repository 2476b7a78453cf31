/*
 * Maps the buy screen's header buttons to tabs of its dragable space, selecting a page and
 * highlighting its tab, and handles back by returning a cancelled result.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class BuyClickListener implements View.OnClickListener {
    final BuyActivity activity;

    BuyClickListener(BuyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
		if (v.getId() == R.id.buy_back) {
			Intent aIntent = activity.getIntent();
			// Hands back the intent the screen was started with, along with RESULT_CANCELED.
			activity.setResult(Activity.RESULT_CANCELED, aIntent);
			activity.finish();
		} else if (v.getId() == R.id.buy_unit_rent) {
			// Each tab index is chosen only when the space has enough children, so on a screen
			// with fewer pages the tap is ignored.
			if (activity.dragableSpace.getChildCount() > 0) {
				activity.dragableSpace.selectTab(0);
				BuyActivity.highlightTabFor(activity, 0);
			}
		} else if (v.getId() == R.id.buy_unit_buy) {
			if (activity.dragableSpace.getChildCount() > 1) {
				activity.dragableSpace.selectTab(1);
				BuyActivity.highlightTabFor(activity, 1);
			}
		} else if (v.getId() == R.id.buy_chapter_buy) {
			if (activity.dragableSpace.getChildCount() > 2) {
				activity.dragableSpace.selectTab(2);
				BuyActivity.highlightTabFor(activity, 2);
			} else {
				// Chapter buy falls back to index 1 when there are two or fewer pages; with zero
				// or one child it still selects 1 without a count check.
				activity.dragableSpace.selectTab(1);
				BuyActivity.highlightTabFor(activity, 1);
			}
		}
	}
}
