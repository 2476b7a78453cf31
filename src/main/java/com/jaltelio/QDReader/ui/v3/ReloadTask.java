package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.analytics.Reloadable;

/**
 * Runnable that reloads the task against the owner's activity, passing true.
 */
final class ReloadTask implements Runnable {
   ReloadTask(MoreMenuClickListener someone, Reloadable r) {
      this.owner = someone;
      this.task = r;
   }

   final MoreMenuClickListener owner;
   private final com.jaltelio.QDReader.analytics.Reloadable task;

   @Override
   public final void run() {
      task.reload(MoreMenuClickListener.getActivity(this.owner), true);
   }
}
