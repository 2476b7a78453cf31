/*
 * Expands or collapses a game description on each click of the toggle, swapping the content view
 * between the full text and a summary built from it and flipping the expanded flag held by the
 * view manager.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class GameDetailToggleListener implements View.OnClickListener {
    final GameDetailViewManage manage;

    GameDetailToggleListener(GameDetailViewManage gameDetailViewManage) {
        this.manage = gameDetailViewManage;
    }

    @Override
    public final void onClick(View v) {
        // When the text is expanded it collapses to the summary. The flag is written after the
        // text, so the next click takes the other branch.
        if (GameDetailViewManage.isExpanded(this.manage)) {
            GameDetailViewManage.getContentView(this.manage).setText(GameDetailViewManage.buildSummary(this.manage, GameDetailViewManage.getFullText(this.manage)));
            GameDetailViewManage.setExpanded(this.manage, false);
            return;
        }
        GameDetailViewManage.getContentView(this.manage).setText(GameDetailViewManage.getFullText(this.manage));
        GameDetailViewManage.setExpanded(this.manage, true);
    }
}
