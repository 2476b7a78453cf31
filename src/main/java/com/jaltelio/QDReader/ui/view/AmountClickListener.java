/*
 * Handles clicks for the panel's controls, sharing state through the panel's fields. The edit
 * control reveals the message field with preset text and opens the soft keyboard. Eight tiles each
 * store a fixed number in panel.requestTimeout and mark themselves chosen by being the only
 * disabled tile. The submit button reads the last stored number, the message text and the Sina and
 * QQ flags, passes them to panel.provider.shareContent, and then logs them through the activity.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaltelio.QDReader_C90.R;

/**
 * One instance can serve every clickable view of the panel because it dispatches on the view id;
 * ids not listed reach the default branch and are ignored.
 */
final class AmountClickListener implements View.OnClickListener {
    final DashangView panel;

    /**
     * Used only by the edit branch to raise the keyboard over the message field.
     */
    private final InputMethodManager inputMethodManager;

    AmountClickListener(DashangView panel, InputMethodManager inputMethodManager) {
        this.panel = panel;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final void onClick(View view) {
        switch(view.getId()) {
            // The field is made visible and focused before showSoftInput, because the keyboard
            // attaches to the focused view; flag 2 is InputMethodManager.SHOW_FORCED.
            case R.id.yp_edit:
                panel.editText.setVisibility(View.VISIBLE);
                panel.editText.setText(panel.activity.getString(R.string.kaolaoyixia_gengjingcai));
                panel.editButton.setVisibility(View.GONE);
                panel.editImage.setVisibility(View.GONE);
                panel.editText.requestFocus();
                inputMethodManager.showSoftInput(panel.editText, 2);
                break;
            // Each tile branch writes its own number and enables the other seven tiles, so exactly
            // one tile stays disabled as the selection. For example, clicking ds_layout3 stores
            // 1888 and leaves only layout3 disabled.
            case R.id.ds_layout1:
                panel.requestTimeout = 100;
                panel.layout1.setEnabled(false);
                panel.layout2.setEnabled(true);
                panel.layout3.setEnabled(true);
                panel.layout4.setEnabled(true);
                panel.layout5.setEnabled(true);
                panel.layout6.setEnabled(true);
                panel.layout7.setEnabled(true);
                panel.layout8.setEnabled(true);
                break;
            case R.id.ds_layout2:
                panel.requestTimeout = 588;
                panel.layout1.setEnabled(true);
                panel.layout2.setEnabled(false);
                panel.layout3.setEnabled(true);
                panel.layout4.setEnabled(true);
                panel.layout5.setEnabled(true);
                panel.layout6.setEnabled(true);
                panel.layout7.setEnabled(true);
                panel.layout8.setEnabled(true);
                break;
            case R.id.ds_layout3:
                panel.requestTimeout = 1888;
                panel.layout1.setEnabled(true);
                panel.layout2.setEnabled(true);
                panel.layout3.setEnabled(false);
                panel.layout4.setEnabled(true);
                panel.layout5.setEnabled(true);
                panel.layout6.setEnabled(true);
                panel.layout7.setEnabled(true);
                panel.layout8.setEnabled(true);
                break;
            case R.id.ds_layout4:
                panel.requestTimeout = 5888;
                panel.layout1.setEnabled(true);
                panel.layout2.setEnabled(true);
                panel.layout3.setEnabled(true);
                panel.layout4.setEnabled(false);
                panel.layout5.setEnabled(true);
                panel.layout6.setEnabled(true);
                panel.layout7.setEnabled(true);
                panel.layout8.setEnabled(true);
                break;
            case R.id.ds_layout5:
                panel.requestTimeout = 8888;
                panel.layout1.setEnabled(true);
                panel.layout2.setEnabled(true);
                panel.layout3.setEnabled(true);
                panel.layout4.setEnabled(true);
                panel.layout5.setEnabled(false);
                panel.layout6.setEnabled(true);
                panel.layout7.setEnabled(true);
                panel.layout8.setEnabled(true);
                break;
            // The setEnabled calls here run in a different order than in the branches above, but
            // the end state is the same: only layout6 is disabled.
            case R.id.ds_layout6:
                panel.requestTimeout = 10000;
                panel.layout1.setEnabled(true);
                panel.layout2.setEnabled(true);
                panel.layout6.setEnabled(false);
                panel.layout4.setEnabled(true);
                panel.layout5.setEnabled(true);
                panel.layout3.setEnabled(true);
                panel.layout7.setEnabled(true);
                panel.layout8.setEnabled(true);
                break;
            case R.id.ds_layout7:
                panel.requestTimeout = 50000;
                panel.layout1.setEnabled(true);
                panel.layout2.setEnabled(true);
                panel.layout3.setEnabled(true);
                panel.layout7.setEnabled(false);
                panel.layout5.setEnabled(true);
                panel.layout6.setEnabled(true);
                panel.layout4.setEnabled(true);
                panel.layout8.setEnabled(true);
                break;
            case R.id.ds_layout8:
                panel.requestTimeout = 100000;
                panel.layout1.setEnabled(true);
                panel.layout2.setEnabled(true);
                panel.layout3.setEnabled(true);
                panel.layout4.setEnabled(true);
                panel.layout8.setEnabled(false);
                panel.layout6.setEnabled(true);
                panel.layout7.setEnabled(true);
                panel.layout5.setEnabled(true);
                break;
            // Submit sends whatever requestTimeout holds, so it uses the panel's initial value if
            // no tile was clicked. When provider is null, neither the share nor the log happens.
            case R.id.ds_submit_btn:
                if (panel.provider != null) {
                    panel.provider.shareContent("ds", 0, panel.editText.getText().toString(), panel.requestTimeout, 0, 0, "", DashangView.getSinaSelected(panel), DashangView.getQqSelected(panel));
                    // Each logged value is turned into a string through String.valueOf. The log
                    // also carries the book id and the app's imei alongside the values sent to
                    // shareContent.
                    panel.activity.logCmfuEvent("ds", new StringBuilder(String.valueOf(panel.requestTimeout)).toString(),
                            new StringBuilder(String.valueOf(DashangView.getSinaSelected(panel))).toString(), new StringBuilder(String.valueOf(DashangView.getQqSelected(panel))).toString(), new StringBuilder(String.valueOf(panel.bookId)).toString(), panel.activity.app.imei);
                }
                break;
            default:
                break;
        }
    }
}
