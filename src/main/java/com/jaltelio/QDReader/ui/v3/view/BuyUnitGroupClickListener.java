/*
 * Handles a tap on a volume group in the unit-buying list. When the tapped unit is not yet in the
 * activity's paramMap, it shows the loading dialog and starts a background fetch for that unit id.
 * The dialog is created on the first such tap and reused after that.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.ExpandableListView;

import com.jaltelio.QDReader.tool.LoadingDialog;

import org.json.JSONObject;

// 购卷点击监听
final class BuyUnitGroupClickListener implements ExpandableListView.OnGroupClickListener {

    BuyUnitGroupClickListener(BuyUnitView uv) {
        unitView = uv;
    }

    final BuyUnitView unitView;

    /**
     * Static accessor for same-package code that holds only this listener and needs the unit view.
     */
    static BuyUnitView getUnitView(BuyUnitGroupClickListener listener) {
        return listener.unitView;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l) {
        // A null or empty unitChapters skips the fetch.
        if (unitView.activity.unitChapters != null
                && unitView.activity.unitChapters.length() > 0) {
            JSONObject o = unitView.activity.unitChapters.optJSONObject(i);
            // A UnitId missing from the entry reads as 0, and 0 is then looked up and fetched like
            // any other id.
            long unitId = o.optLong("UnitId", 0L);
            // Only units not yet in paramMap are fetched; handler case 2 stores the result there.
            if (!unitView.activity.paramMap.containsKey(unitId)) {
                if (BuyUnitView.getLoadingDialog(unitView) == null) {
                    BuyUnitView.setLoadingDialog(unitView, new LoadingDialog(unitView.activity, (byte) 0));
                }
                BuyUnitView.getLoadingDialog(unitView).showMessage("");
                // The fetch runs through the activity's background runner and receives this
                // listener together with the unit id.
                unitView.activity.runInBackground(new DelayedFetchTask(this, unitId));
            }
        }
        // Returning false lets the list expand or collapse the group as usual.
        return false;
    }
}
