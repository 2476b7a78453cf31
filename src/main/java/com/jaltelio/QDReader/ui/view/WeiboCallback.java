/*
 * Selects Sina sharing on the owner once weibo authorization reports success. No failure case is
 * handled here.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.weibo.WeiboAuthCallback;

final class WeiboCallback implements WeiboAuthCallback {
    final BookForumView owner;

    WeiboCallback(BookForumView view) {
        owner = view;
    }

    @Override
    public final void onAuthSuccess() {
        owner.selectSinaShare();
    }
}
