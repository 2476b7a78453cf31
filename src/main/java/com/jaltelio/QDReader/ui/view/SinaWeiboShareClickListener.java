/*
 * Toggles Sina Weibo as a share target. The button's tag holds the drawable resource id that marks
 * its state, and an unrecognized tag leaves everything unchanged.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

final class SinaWeiboShareClickListener
    implements android.view.View.OnClickListener
{

    final InteractionYxView owner;

    SinaWeiboShareClickListener(InteractionYxView interactionyxview)
    {
        owner = interactionyxview;
    }

    @Override
    public final void onClick(View view)
    {
        // The token is read before the state is checked, so the lookup also runs on clicks that
        // deselect.
        String s = null;
        if (owner.weiboHelper.user != null && owner.weiboHelper.user.uid > 0L)
            s = BookDao.loadUserToken(owner.weiboHelper.user.uid).sinaToken;
        // When the button is unselected, a missing or empty Sina token, or no signed-in user,
        // starts the Weibo login; otherwise Sina is selected.
        if (((Integer)InteractionYxView.getSinaView(owner).getTag()).intValue() == R.drawable.v5_share_sina_weibo_normal)
        {
            if (s == null || "".equals(s))
                owner.startWeiboLogin();
            else
                owner.selectSina();
        } else
        if (((Integer)InteractionYxView.getSinaView(owner).getTag()).intValue() == R.drawable.v5_share_sina_weibo_selected)
        {
            // Restoring the normal tag and background makes the next click try to select again.
            // The Sina count is reset as well.
            InteractionYxView.getSinaView(owner).setTag(Integer.valueOf(R.drawable.v5_share_sina_weibo_normal));
            InteractionYxView.getSinaView(owner).setBackgroundResource(R.drawable.v5_share_sina_weibo_normal);
            InteractionYxView.resetSinaCount(owner);
        }
    }
}
