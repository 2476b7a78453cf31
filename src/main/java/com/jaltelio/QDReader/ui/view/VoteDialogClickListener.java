/*
 * Handles clicks for the vote dialog and branches on the clicked view's id. The cases are a help
 * link, submit, opening the comment editor, and three mode options. The mode options write the
 * owner's mode field, which submit passes into shareContent and the logged event.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaltelio.QDReader_C90.R;

final class VoteDialogClickListener implements View.OnClickListener {

    private final InputMethodManager inputMethodManager;

    final InteractionVoteView owner;

    VoteDialogClickListener(InteractionVoteView owner, InputMethodManager manager) {
        this.owner = owner;
        this.inputMethodManager = manager;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.about_yp) {
            owner.activity.openExternalUrl("http://www.reader.example/help/vipshenqin.aspx#月票");
        } else if (v.getId() == R.id.ds_submit_btn) {
            // Without an API client, submit does nothing at all.
            if (owner.apiClient != null) {
                // A userType of 0 or 3 opens a help page and returns before anything is shared or
                // logged.
                if (owner.userType == 0 || owner.userType == 3) {
                    owner.activity.openExternalUrl("http://3g.if.reader.example/Ploy/20140104/MonthVoteHelp.html");
                    return;
                }
                // A voteType of 1 shares with the key "yp" and 0 with "fhp". Any other value skips
                // sharing but still logs the event.
                if (owner.voteType == 1) {
                    owner.provider.shareContent("yp", owner.mode, owner.inputView.getText().toString(),
                            0, 0, 0, "", InteractionVoteView.getSinaSelected(owner), InteractionVoteView.getQqSelected(owner));
                } else if (owner.voteType == 0) {
                    owner.provider.shareContent("fhp", owner.mode, owner.inputView.getText().toString(),
                            0, 0, 0, "", InteractionVoteView.getSinaSelected(owner), InteractionVoteView.getQqSelected(owner));
                }
                // Each value is turned into a string by concatenating it with "" before logging.
                owner.activity.logCmfuEvent(owner.voteType + "", owner.mode + "",
                        InteractionVoteView.getSinaSelected(owner) + "", InteractionVoteView.getQqSelected(owner) + "", owner.ticketAvailable + "", owner.activity.app.imei);
            }
        } else if (v.getId() == R.id.yp_edit) {
            owner.inputView.setVisibility(View.VISIBLE);
            // The input is shown prefilled with a string resource, and the edit and submit views
            // are hidden so that only the input remains.
            owner.inputView.setText(InteractionVoteView.getStringById(owner, R.string.kaolaoyixia_gengjingcai));
            owner.editView.setVisibility(View.GONE);
            owner.submitView.setVisibility(View.GONE);
            owner.inputView.requestFocus();
            // Flag 2 is InputMethodManager.SHOW_FORCED, so the keyboard opens right away for the
            // focused input.
            inputMethodManager.showSoftInput(owner.inputView, 2);
        } else if (v.getId() == R.id.ds_layout1) {
            // The three layouts act as a radio group: the chosen one is disabled and the other two
            // are enabled. Layouts 1 and 2 set mode to 1 and 2, and layout 3 restores initialMode.
            owner.mode = 1;
            owner.layout1.setEnabled(false);
            owner.layout2.setEnabled(true);
            owner.layout3.setEnabled(true);
        } else if (v.getId() == R.id.ds_layout2) {
            owner.mode = 2;
            owner.layout1.setEnabled(true);
            owner.layout2.setEnabled(false);
            owner.layout3.setEnabled(true);
        } else if (v.getId() == R.id.ds_layout3) {
            owner.mode = owner.initialMode;
            owner.layout1.setEnabled(true);
            owner.layout2.setEnabled(true);
            owner.layout3.setEnabled(false);
        }
    }
}
