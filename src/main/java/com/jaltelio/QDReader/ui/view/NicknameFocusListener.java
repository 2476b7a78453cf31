/*
 * Tracks focus on outer.nicknameEdit: gaining focus sets nicknameEditable, and losing it stores
 * the typed text in outer.nickname, starts checkNickname on it and then clears the flag, so
 * SubmitClickListener2 re-checks only while the flag is set.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class NicknameFocusListener implements View.OnFocusChangeListener {
    final NicknameChangeView outer;

    NicknameFocusListener(NicknameChangeView nicknamechangeview) {
        super();
        outer = nicknamechangeview;
    }

    @Override
	public final void onFocusChange(View view, boolean flag) {
        if (flag) {
            outer.nicknameEditable = true;
            return;
        } else {
            outer.nickname = outer.nicknameEdit.getText().toString();
            outer.checkNickname(outer.nickname);
            outer.nicknameEditable = false;
            return;
        }
    }
}
