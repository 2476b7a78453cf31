/*
 * Toggles whether a review is also shared to QQ weibo, keyed on the button's tag. From the normal
 * state it loads the stored Tencent token for the session user. An absent or empty token opens the
 * authorize page instead of selecting, which leaves selection to ReviewPanel.onAuthComplete. A
 * present token selects at once. From the selected state it reverts the tag, the background and
 * the flag.
 */
package com.jaltelio.QDReader.ui.view;
import com.jaltelio.QDReader.dao.BookDao;

import android.view.View;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.model.ShareTokens;
import com.jaltelio.QDReader_C90.R;

final class QqShareClickListener implements View.OnClickListener {
    final ReviewPanel panel;

    QqShareClickListener(ReviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        ShareTokens token;
        String qqToken;
        if ((Integer) panel.getQqButton().getTag() == R.drawable.v5_share_qq_weibo_normal) {
            qqToken = null;
            if (panel.session.user != null
                    && panel.session.user.uid > 0) {
                token = BookDao.loadUserToken(panel.session.user.uid);
                qqToken = token.tencentToken;
            }
            if (qqToken == null || "".equals(qqToken)) {
                panel.openAuthorizePage();
            } else {
                panel.selectQq();
            }
        } else if ((Integer) panel.getQqButton().getTag() == R.drawable.v5_share_qq_weibo_selected) {
            panel.getQqButton().setTag(R.drawable.v5_share_qq_weibo_normal);
            panel.getQqButton().setBackgroundResource(R.drawable.v5_share_qq_weibo_normal);
            panel.resetQqSelected();
        }
    }
}
