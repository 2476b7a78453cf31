/*
 * Loads a unit's info on demand when its group is clicked: if the unit id is not yet a key in the
 * activity's paramMap, it shows a shared loading dialog and starts UnitInfoFetchTask in the
 * background. It always returns false, so the list still expands or collapses the group itself.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.ExpandableListView;

import com.jaltelio.QDReader.tool.LoadingDialog;

final class UnitGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final RentUnitView owner;

    UnitGroupClickListener(RentUnitView owner) {
        this.owner = owner;
    }

    /**
     * Lets UnitInfoFetchTask reach the RentUnitView through this listener.
     */
    static RentUnitView getOwner(UnitGroupClickListener listener) {
        return listener.owner;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int i, long l) {
        if (owner.activity.unitChapters == null){
            return false;
        }
        if (owner.activity.unitChapters.length() <= 0){
            return false;
        }
        // The group position i indexes unitChapters directly; a missing UnitId reads as 0.
        long iUnitId = owner.activity.unitChapters.optJSONObject(i).optLong("UnitId", 0L);
        // units already loaded need no request
        if (owner.activity.paramMap.containsKey(Long.valueOf(iUnitId))){
            return false;
        }
        // The loading dialog is created on the first request and reused on later clicks.
        if (RentUnitView.getUnitDialog(owner) == null) {
            RentUnitView.setUnitDialog(owner, new LoadingDialog(owner.activity, (byte) 0));
        }
        RentUnitView.getUnitDialog(owner).showMessage("");
        UnitInfoFetchTask thread = new UnitInfoFetchTask(this, iUnitId);
        this.owner.activity.runInBackground(thread);
        return false;
    }


}
