/*
 * A Runnable that PraiseManager.refresh posts to its handler. When run, it builds a confirm dialog
 * from the manager's chapters and activity strings. Confirm leads to SubmitPraisesListener and
 * cancel to DropPraisesListener, and both reach the manager again through getListener on this
 * task.
 */
package com.jaltelio.QDReader.analytics;

import com.jaltelio.QDReader.util.DialogFactory;
import com.jaltelio.QDReader_C90.R;

/**
 * Asks the user to confirm a paid action over the items of the listener and wires both buttons
 * back to this task.
 */
final class PendingPraisePrompt implements Runnable {
    /**
     * The manager whose activity, chapters and strings the prompt and both button listeners read.
     */
    final PraiseManager listener;

    PendingPraisePrompt(PraiseManager praiseManager) {
        listener = praiseManager;
    }

    /**
     * Static accessor so the confirm and cancel listeners can reach the listener through this
     * task.
     */
    static PraiseManager getListener(PendingPraisePrompt task) {
        return task.listener;
    }

    @Override
    public final void run() {
        // With no network the dialog never shows and nothing else happens.
        if (HttpHelper.isNetworkAvailable(listener.activity)) {
            // two coins per chapter
            int cost = listener.chapters.size() * 2;
            // Builds the prompt from the chapter count and the total cost, e.g. 3 chapters give a
            // cost of 6.
            String msg = new StringBuilder(String.valueOf(PraiseManager.getStringFor(listener, R.string.nin_zhiqian_zanguo))).append(listener.chapters.size()).append(PraiseManager.getStringFor(listener, R.string.gezhangjie_gongxiaohao)).append(cost).append(PraiseManager.getStringFor(listener, R.string.qidianbi_shifoutijiao)).toString();
            String title = PraiseManager.getStringFor(listener, R.string.tishi);
            String confirmBtnText = PraiseManager.getStringFor(listener, R.string.zan_one);
            String cancelBtnText = PraiseManager.getStringFor(listener, R.string.buzan);
            // Both listeners keep this task rather than the list, so they read chapters when
            // clicked, not when the dialog was built.
            SubmitPraisesListener confirmListener = new SubmitPraisesListener(this);
            DropPraisesListener cancelListener = new DropPraisesListener(this);
            DialogFactory.showDialog(listener.activity, title, msg, confirmBtnText, cancelBtnText, confirmListener, cancelListener);
        }
    }
}
