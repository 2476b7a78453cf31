/*
 * Handles the QQ weibo share toggle. A user who is not logged in gets a toast. An unselected
 * button either starts Tencent authorization or selects QQ sharing, depending on whether a stored
 * token exists, and a selected button is reset. The button's tag holds its current background
 * drawable id and acts as the toggle state.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

final class ShareQqClickListener implements View.OnClickListener {
    final BookForumView owner;

    ShareQqClickListener(BookForumView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        if (!BaseActivity.isLoggedIn()) {
            // 3000 is passed as the Toast duration, and Toast treats any value other than
            // LENGTH_LONG as a short toast.
            Toast.makeText(owner.activity, BookForumView.getViewString(owner, R.string.shangwei_denglu_qidian_zhanghu), 3000).show();
            return;
        }
        String s = null;
        // A token is loaded only for a user with a positive uid. Otherwise s stays null and an
        // unselected button goes to authorization.
        if (owner.shareHelper.user != null && owner.shareHelper.user.uid > 0L) {
            long userId = owner.shareHelper.user.uid;
            s = BookDao.loadUserToken(userId).tencentToken;
        }
        if (((Integer) BookForumView.getQqButton(owner).getTag()).intValue() == R.drawable.v5_share_qq_weibo_normal) {
            if (s == null || "".equals(s)) {
                owner.startTencentAuth();
                return;
            } else {
                owner.selectQqShare();
                return;
            }
        }
        // On deselect, the tag and background revert together so the next click takes the
        // selection branch again, and the owner's QQ share state is cleared.
        if (((Integer) BookForumView.getQqButton(owner).getTag()).intValue() == R.drawable.v5_share_qq_weibo_selected) {
            BookForumView.getQqButton(owner).setTag(Integer.valueOf(R.drawable.v5_share_qq_weibo_normal));
            BookForumView.getQqButton(owner).setBackgroundResource(R.drawable.v5_share_qq_weibo_normal);
            BookForumView.clearQqShareState(owner);
        }
    }
}
