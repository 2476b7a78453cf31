/*
 * Toggles the QQ share option, using the button's Integer tag as the on/off state. In the normal
 * state, a logged-in user with a stored non-empty tencent token is selected through
 * panel.selectQq; otherwise panel.openAuthorizePage is opened. In the selected state, the tag and
 * background go back to normal and the panel's QQ flag is cleared.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

final class QQWeiboClickListener implements View.OnClickListener {
    final DashangView panel;

    QQWeiboClickListener(DashangView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // The tag must hold an Integer drawable id; any other tag value matches neither branch.
        if ((Integer) DashangView.getQqButton(panel).getTag() == R.drawable.v5_share_qq_weibo_normal) {
            String url = null;
            if (panel.session.user != null && panel.session.user.uid > 0L) {
                url = BookDao.loadUserToken(panel.session.user.uid).tencentToken;
            }
            // An empty token counts the same as no token, so the user is sent to authorize.
            if (url == null || "".equals(url)) {
                panel.openAuthorizePage();
            } else {
                panel.selectQq();
            }
        } else if ((Integer) DashangView.getQqButton(panel).getTag() == R.drawable.v5_share_qq_weibo_selected) {
            DashangView.getQqButton(panel).setTag(Integer.valueOf(R.drawable.v5_share_qq_weibo_normal));
            DashangView.getQqButton(panel).setBackgroundResource(R.drawable.v5_share_qq_weibo_normal);
            DashangView.clearQqSelected(panel);
        }

    }
}
