/*
 * Submit handler: reads the text, re-runs checkNickname while the field is flagged editable, and
 * then sends any non-empty nickname to modifyNickname.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class SubmitClickListener2 implements View.OnClickListener {
    final NicknameChangeView outer;

    SubmitClickListener2(NicknameChangeView nicknamechangeview) {
        super();
        outer = nicknamechangeview;
    }

    @Override
    public final void onClick(View view) {
        outer.nickname = outer.nicknameEdit.getText().toString();
        if (outer.nicknameEditable) {
            // A firstModifyFlag of "-1" shows the nicheng_zhineng_xiugaiyici notice and clears the
            // flag, but the check below still runs.
            if ("-1".equals(outer.firstModifyFlag)) {
                outer.noticeLayout.setVisibility(0);
                outer.notifyText.setText(NicknameChangeView.resolveString(outer, R.string.nicheng_zhineng_xiugaiyici));
                outer.nicknameEditable = false;
            } else {
                outer.nicknameEditable = true;
            }
            outer.checkNickname(outer.nickname);
        }
        // This runs whether or not the check ran, so a non-empty name is submitted even after the
        // notice.
        if (outer.nickname == null || outer.nickname.length() == 0)
            return;
        else {
            outer.modifyNickname(outer.nickname);
            return;
        }
    }
}
