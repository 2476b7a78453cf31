/*
 * Toggles the vote panel's Sina share button. The stored token is loaded on every click, before
 * the tag is checked. An unselected button is selected when the token is non-empty, and otherwise
 * the Weibo login starts. A selected button returns to normal and the owner's Sina state is reset.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

final class SinaShareClickListener3 implements View.OnClickListener {

    final InteractionVoteView owner;

    SinaShareClickListener3(InteractionVoteView param) {
        this.owner = param;
    }

    @Override
    public final void onClick(View v) {
        String token = null;

        if ((this.owner.weiboHelper.user != null) && (this.owner.weiboHelper.user.uid > 0L)) {
            token = BookDao.loadUserToken(this.owner.weiboHelper.user.uid).sinaToken;
        }

        if (((Integer) InteractionVoteView.getSinaView(this.owner).getTag()) == R.drawable.v5_share_sina_weibo_normal) {
            if ((token != null) && (!"".equals(token))) {
                this.owner.selectSina();
                return;
            }
            this.owner.startWeiboLogin();
            return;
        }

        // Unlike the first branch, this one needs no token, so deselecting works even when the
        // user is logged out.
        if (((Integer) InteractionVoteView.getSinaView(this.owner).getTag()) == R.drawable.v5_share_sina_weibo_selected) {
            InteractionVoteView.getSinaView(this.owner).setTag(R.drawable.v5_share_sina_weibo_normal);
            InteractionVoteView.getSinaView(this.owner).setBackgroundResource(R.drawable.v5_share_sina_weibo_normal);
            InteractionVoteView.resetSinaState(this.owner);
        }
    }
}
