/*
 * Reacts to a chapter-unit checkbox toggle by writing IsChecked as 1 or 0 onto the matching entry
 * of the activity's unitChapters array. It then has RentUnitView recount the summary, shows a
 * toast when the checked count goes over the bag's flag value, and refreshes the list adapter.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class BagCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final RentUnitView owner;

    BagCheckedChangeListener(RentUnitView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Nothing can be marked when the unit list is missing or empty, since the checkbox tag
        // indexes into that list.
        if (owner.activity.unitChapters == null || owner.activity.unitChapters.length() <= 0)
        {
            return;
        }
        // The button's tag holds the unit's position in unitChapters as text; a non-numeric tag
        // would throw NumberFormatException here.
        int i = Integer.valueOf(buttonView.getTag().toString()).intValue();
        JSONObject localObject = owner.activity.unitChapters.optJSONObject(i);
        try
        {
            if (isChecked)
                localObject.put("IsChecked", 1);
            else {
                localObject.put("IsChecked", 0);
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        // The recount runs after the flag is written, so checkedCount below already includes this
        // toggle.
        RentUnitView.updateSummary(owner);
        // The toast is only a warning: with flag 3 and a fourth unit checked it appears, but the
        // check stays in place.
        if ((owner.activity.userUnitBag != null) && (owner.activity.userUnitBag.status > 0) && (owner.checkedCount > owner.activity.userUnitBag.flag)){
            Toast.makeText(owner.activity, RentUnitView.stringOf(owner, R.string.keyongyuezubao_bugou_kuorong), Toast.LENGTH_SHORT).show();
        }
        owner.adapter.notifyDataSetChanged();
    }
}
