/*
 * Toggles the Sina share option, using the button's Integer tag as the on/off state. The stored
 * Sina token for weiboHelper's user is looked up before the state is checked. From normal, a
 * non-empty token selects Sina through panel.selectSina, while a missing token starts the Weibo
 * login. From selected, the tag and background reset and the panel's Sina flag is cleared.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

final class SinaWeiboClickListener implements View.OnClickListener {
    final DashangView panel;

    SinaWeiboClickListener(DashangView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        String url = null;
        // A missing user or a uid of 0 or less leaves url null, which leads to the login path.
        if (panel.weiboHelper.user != null && panel.weiboHelper.user.uid > 0L) {
            url = BookDao.loadUserToken(panel.weiboHelper.user.uid).sinaToken;
        }

        if ((Integer) DashangView.getSinaButton(panel).getTag() == R.drawable.v5_share_sina_weibo_normal) {
            if (url == null || "".equals(url)) {
                panel.startWeiboLogin();
            } else {
                panel.selectSina();
            }
        } else if ((Integer) DashangView.getSinaButton(panel).getTag() == R.drawable.v5_share_sina_weibo_selected) {
            DashangView.getSinaButton(panel).setTag(Integer.valueOf(R.drawable.v5_share_sina_weibo_normal));
            DashangView.getSinaButton(panel).setBackgroundResource(R.drawable.v5_share_sina_weibo_normal);
            DashangView.clearSinaSelected(panel);
        }

    }
}
