/*
 * Toggles the vote panel's QQ share button by comparing its tag with the two drawable ids. A
 * normal button becomes selected if a non-empty Tencent token is stored for the session user, and
 * otherwise the authorize page opens. A selected button goes back to normal and the owner's QQ
 * state is reset.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

final class QqShareClickListener2 implements View.OnClickListener {

    final InteractionVoteView owner;

    QqShareClickListener2(InteractionVoteView param) {
        this.owner = param;
    }

    @Override
    public final void onClick(View v) {

        if (((Integer) InteractionVoteView.getQqView(this.owner).getTag()) == R.drawable.v5_share_qq_weibo_normal) {
            String token = null;

            if ((this.owner.session.user != null) && (this.owner.session.user.uid > 0L)) {
                token = BookDao.loadUserToken(this.owner.session.user.uid).tencentToken;
            }

            if ((token != null) && (!"".equals(token))) {
                this.owner.selectQq();
                return;
            }

            this.owner.openAuthorizePage();
            return;
        }

        // Reached only when the tag is not the normal id, so a tag that matches neither id leaves
        // the button unchanged.
        if (((Integer) InteractionVoteView.getQqView(this.owner).getTag()) == R.drawable.v5_share_qq_weibo_selected) {
            InteractionVoteView.getQqView(this.owner).setTag(R.drawable.v5_share_qq_weibo_normal);
            InteractionVoteView.getQqView(this.owner).setBackgroundResource(R.drawable.v5_share_qq_weibo_normal);
            InteractionVoteView.resetQqState(this.owner);
        }
    }
}
