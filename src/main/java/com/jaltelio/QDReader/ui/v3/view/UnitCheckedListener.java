/*
 * Keeps each unit's IsChecked flag in activity.unitChapters in step with its check box, then
 * recomputes totals and redraws the list. The box's tag must hold the row index as a string.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;

import org.json.JSONObject;

// 用于判断加载的卷中，某章节的被选中状态
final class UnitCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final BuyUnitView unitView;

    UnitCheckedListener(BuyUnitView uv) {
        this.unitView = uv;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (unitView.activity.unitChapters != null
                || unitView.activity.unitChapters.length() > 0) {
            int index = Integer.valueOf(compoundbutton.getTag().toString());
            JSONObject o = unitView.activity.unitChapters.optJSONObject(index);
            try {
                // The unit equal to activity.unitId stays checked even when unticked, matching the
                // forced check in updateTotals.
                if (o.optLong("UnitId", 0L) == unitView.activity.unitId) {
                    o.put("IsChecked", 1);
                } else if (flag) {
                    o.put("IsChecked", 1);
                } else {
                    o.put("IsChecked", 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Totals are recomputed before the redraw so the price and buttons match the new
            // selection.
            BuyUnitView.updateTotalsOf(unitView);
            unitView.adapter.notifyDataSetChanged();
        }
    }
}
