package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.datacenter.BookDao;
import com.jaltelio.QDReader_C90.R;

/**
 * Toggles the QQ share choice. It uses the same tag-as-state pattern as the Sina listener but
 * reads bookShareInfo.book.
 */
final class QQWeiboClickListener implements View.OnClickListener {
    final InteractionPanel panel;

    QQWeiboClickListener(InteractionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        if ((Integer) InteractionPanel.getQqButton(panel).getTag() == R.drawable.v5_share_qq_weibo_normal) {
            String url = null;
            // The book lookup runs only when turning the option on and only for a positive book
            // id.
            if (panel.bookShareInfo.book != null && panel.bookShareInfo.book.bookId > 0L) {
                url = BookDao.findBook(panel.bookShareInfo.book.bookId).qqShareUrl;
            }
            // An empty or missing URL leads to login instead of selection.
            if (url == null || "".equals(url)) {
                panel.loginToQq();
            } else {
                panel.selectQq();
            }
        } else if ((Integer) InteractionPanel.getQqButton(panel).getTag() == R.drawable.v5_share_qq_weibo_selected) {
            InteractionPanel.getQqButton(panel).setTag(Integer.valueOf(R.drawable.v5_share_qq_weibo_normal));
            InteractionPanel.getQqButton(panel).setBackgroundResource(R.drawable.v5_share_qq_weibo_normal);
            InteractionPanel.clearQqSelected(panel);
        }

    }
}
