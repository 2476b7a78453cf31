/*
 * Toggles whether a review is also shared to Sina weibo, keyed on the button's tag. It first loads
 * the stored Sina token for the weibo helper's user. From the normal state, an absent or empty
 * token starts a weibo login instead of selecting, which leaves selection to
 * ReviewPanel.onLoginSuccess. A present token selects at once. From the selected state it reverts
 * the button and clears the flag.
 */
package com.jaltelio.QDReader.ui.view;
import com.jaltelio.QDReader.dao.BookDao;

import android.view.View;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.model.ShareTokens;
import com.jaltelio.QDReader_C90.R;

final class SinaShareClickListener2 implements View.OnClickListener {
    final ReviewPanel panel;

    SinaShareClickListener2(ReviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        ShareTokens token;
        String sinaToken;
        if (panel.weiboHelper.user != null && panel.weiboHelper.user.uid > 0) {
            token = BookDao.loadUserToken(panel.weiboHelper.user.uid);
            sinaToken = token.sinaToken;
        } else {
            sinaToken = null;
        }
        if ((Integer) panel.getSinaButton().getTag() == R.drawable.v5_share_sina_weibo_normal) {
            if (sinaToken == null || "".equals(sinaToken)) {
                panel.startWeiboLogin();
            } else {
                panel.selectSina();
            }
        } else if ((Integer) panel.getSinaButton().getTag() == R.drawable.v5_share_sina_weibo_selected) {
            panel.getSinaButton().setTag(R.drawable.v5_share_sina_weibo_normal);
            panel.getSinaButton().setBackgroundResource(R.drawable.v5_share_sina_weibo_normal);
            panel.resetSinaSelected();
        }
    }
}
