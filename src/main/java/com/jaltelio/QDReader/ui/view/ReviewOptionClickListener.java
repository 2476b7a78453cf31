/*
 * Handles clicks on the review panel's option rows and its submit button. Rows 1 to 5 pick the
 * star count kept in selectedOption, and rows 6 to 8 pick the review type kept in pjType. In each
 * group the chosen row is disabled and its siblings are enabled, so the one disabled row marks the
 * current choice. Submit passes both values and the two share flags to the provider and logs the
 * event.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class ReviewOptionClickListener implements View.OnClickListener {
    final ReviewPanel panel;

    ReviewOptionClickListener(ReviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // Star rows map directly: ds_layout1 gives 1, up to ds_layout5 giving 5.
            case R.id.ds_layout1:
                panel.selectedOption = 1;
                panel.optionLayout1.setEnabled(false);
                panel.optionLayout2.setEnabled(true);
                panel.optionLayout3.setEnabled(true);
                panel.optionLayout4.setEnabled(true);
                panel.optionLayout5.setEnabled(true);
                break;
            case R.id.ds_layout2:
                panel.selectedOption = 2;
                panel.optionLayout1.setEnabled(true);
                panel.optionLayout2.setEnabled(false);
                panel.optionLayout3.setEnabled(true);
                panel.optionLayout4.setEnabled(true);
                panel.optionLayout5.setEnabled(true);
                break;
            case R.id.ds_layout3:
                panel.selectedOption = 3;
                panel.optionLayout1.setEnabled(true);
                panel.optionLayout2.setEnabled(true);
                panel.optionLayout3.setEnabled(false);
                panel.optionLayout4.setEnabled(true);
                panel.optionLayout5.setEnabled(true);
                break;
            case R.id.ds_layout4:
                panel.selectedOption = 4;
                panel.optionLayout1.setEnabled(true);
                panel.optionLayout3.setEnabled(true);
                panel.optionLayout2.setEnabled(true);
                panel.optionLayout4.setEnabled(false);
                panel.optionLayout5.setEnabled(true);
                break;
            case R.id.ds_layout5:
                panel.selectedOption = 5;
                panel.optionLayout1.setEnabled(true);
                panel.optionLayout2.setEnabled(true);
                panel.optionLayout3.setEnabled(true);
                panel.optionLayout4.setEnabled(true);
                panel.optionLayout5.setEnabled(false);
                break;
            // Type rows do not map to consecutive numbers: row 6 gives 1, row 7 gives 2 and row 8
            // gives 5.
            case R.id.ds_layout6:
                panel.pjType = 1;
                panel.optionLayout6.setEnabled(false);
                panel.optionLayout7.setEnabled(true);
                panel.optionLayout8.setEnabled(true);
                break;
            case R.id.ds_layout7:
                panel.pjType = 2;
                panel.optionLayout6.setEnabled(true);
                panel.optionLayout7.setEnabled(false);
                panel.optionLayout8.setEnabled(true);
                break;
            case R.id.ds_layout8:
                panel.pjType = 5;
                panel.optionLayout6.setEnabled(true);
                panel.optionLayout7.setEnabled(true);
                panel.optionLayout8.setEnabled(false);
                break;
            case R.id.ds_submit_btn:
                // Without a provider the click does nothing: nothing is shared and nothing is
                // logged.
                if (panel.provider != null) {
                    // The Sina and QQ flags are 0 or 1, as kept by ReviewPanel. With the
                    // constructor defaults and no taps, this sends type 1 and 5 stars.
                    panel.provider.shareContent("pj", panel.pjType,
                            "", 0, panel.selectedOption, 0, "", panel.getSinaSelected(), panel.getQqSelected());
                    // The log records type, stars, the Sina flag and the last authorization error
                    // code as strings, along with the device IMEI. errorCode stays 0 unless
                    // onAuthError has run.
                    panel.activity.logCmfuEvent("pj", panel.pjType + "",
                            panel.selectedOption + "", panel.getSinaSelected() + "", panel.errorCode + "", panel.activity.app.imei);
                }
                break;
            default:
                break;
        }
    }
}
