/*
 * Runnable that asks the given AppUpdater to check for an update, passing the More menu's activity
 * and true as its flag.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.analytics.AppUpdater;

final class ReloadTask implements Runnable {
   ReloadTask(MoreMenuClickListener someone, AppUpdater r) {
      this.owner = someone;
      this.task = r;
   }

   final MoreMenuClickListener owner;
   private final AppUpdater task;

   @Override
   public final void run() {
      task.checkUpdate(MoreMenuClickListener.getActivity(this.owner), true);
   }
}
