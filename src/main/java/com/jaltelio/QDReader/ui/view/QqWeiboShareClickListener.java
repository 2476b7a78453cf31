/*
 * Toggles QQ Weibo as a share target. The button's tag holds the drawable resource id that marks
 * whether it is selected, and a tag matching neither drawable makes the click do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

final class QqWeiboShareClickListener
    implements android.view.View.OnClickListener
{

    final InteractionYxView owner;

    QqWeiboShareClickListener(InteractionYxView interactionyxview)
    {
        owner = interactionyxview;
    }

    @Override
    public final void onClick(View view)
    {
        // When the button is unselected, a signed-in user with a stored, non-empty Tencent token
        // is selected directly; otherwise, including when no user is signed in, the authorization
        // page opens.
        if (((Integer)InteractionYxView.getQqView(owner).getTag()).intValue() == R.drawable.v5_share_qq_weibo_normal)
        {
            String s = null;
            if (owner.session.user != null && owner.session.user.uid > 0L)
                s = BookDao.loadUserToken(owner.session.user.uid).tencentToken;
            if (s == null || "".equals(s))
                owner.openAuthorizePage();
            else
                owner.selectQq();
        } else
        if (((Integer)InteractionYxView.getQqView(owner).getTag()).intValue() == R.drawable.v5_share_qq_weibo_selected)
        {
            // Deselecting restores both the tag and the background to the normal drawable, so the
            // next click takes the first branch again. It also resets the QQ count.
            InteractionYxView.getQqView(owner).setTag(Integer.valueOf(R.drawable.v5_share_qq_weibo_normal));
            InteractionYxView.getQqView(owner).setBackgroundResource(R.drawable.v5_share_qq_weibo_normal);
            InteractionYxView.resetQqCount(owner);
        }
    }
}
