/*
 * Handles the Sina weibo share toggle. A user who is not logged in gets a toast. An unselected
 * button authorizes Sina when no token is stored, or else selects Sina sharing, and a selected
 * button reverts to normal. The button's tag stores its current background drawable id as the
 * toggle state.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

final class ShareSinaClickListener implements View.OnClickListener {
    final BookForumView owner;

    ShareSinaClickListener(BookForumView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        if (!BaseActivity.isLoggedIn()) {
            Toast.makeText(owner.activity, BookForumView.getViewString(owner, R.string.shangwei_denglu_qidian_zhanghu), 3000).show();
            return;
        }
        String s = null;
        // The Sina user comes from owner.sinaAuth. Only a positive uid causes a token lookup, so s
        // stays null otherwise.
        if (owner.sinaAuth.user != null && owner.sinaAuth.user.uid > 0L) {
            long userId = owner.sinaAuth.user.uid;
            s = BookDao.loadUserToken(userId).sinaToken;
        }
        if (((Integer) BookForumView.getSinaButton(owner).getTag()).intValue() == R.drawable.v5_share_sina_weibo_normal) {
            // An empty token is treated like a missing one and leads to authorization.
            if (s == null || s.length() <= 0) {
                owner.authorizeSina();
                return;
            } else {
                owner.selectSinaShare();
                return;
            }
        }
        if (((Integer) BookForumView.getSinaButton(owner).getTag()).intValue() == R.drawable.v5_share_sina_weibo_selected) {
            // Tag and background must change together because the next click reads the tag. The
            // owner's Sina share state is then cleared.
            BookForumView.getSinaButton(owner).setTag(Integer.valueOf(R.drawable.v5_share_sina_weibo_normal));
            BookForumView.getSinaButton(owner).setBackgroundResource(R.drawable.v5_share_sina_weibo_normal);
            BookForumView.clearSinaShareState(owner);
            return;
        }
    }
}
