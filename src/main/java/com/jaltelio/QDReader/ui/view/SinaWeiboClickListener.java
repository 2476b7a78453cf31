package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.datacenter.BookDao;
import com.jaltelio.QDReader_C90.R;

/**
 * Toggles the Sina share choice. The button's tag holds the drawable id that is showing, and that
 * tag is the toggle state.
 */
final class SinaWeiboClickListener implements View.OnClickListener {
    final InteractionPanel panel;

    SinaWeiboClickListener(InteractionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        String url = null;
        // The share URL is looked up only for a positive book id; otherwise url stays null and the
        // login path is taken.
        if (panel.shareInfo.bookInfo != null && panel.shareInfo.bookInfo.bookId > 0L) {
            url = BookDao.findBook(panel.shareInfo.bookInfo.bookId).sinaShareUrl;
        }

        if ((Integer) InteractionPanel.getSinaButton(panel).getTag() == R.drawable.v5_share_sina_weibo_normal) {
            // An empty or missing share URL sends the user to log in instead of selecting the
            // option.
            if (url == null || "".equals(url)) {
                panel.loginToSina();
            } else {
                panel.selectSina();
            }
        } else if ((Integer) InteractionPanel.getSinaButton(panel).getTag() == R.drawable.v5_share_sina_weibo_selected) {
            InteractionPanel.getSinaButton(panel).setTag(Integer.valueOf(R.drawable.v5_share_sina_weibo_normal));
            InteractionPanel.getSinaButton(panel).setBackgroundResource(R.drawable.v5_share_sina_weibo_normal);
            InteractionPanel.clearSinaSelected(panel);
        }

    }
}
