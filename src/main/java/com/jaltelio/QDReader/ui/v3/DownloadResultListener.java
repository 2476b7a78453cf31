/*
 * Turns update-check state codes into messages for the More screen. Each of the three known codes
 * posts a message to the screen's UI handler with what set to 1 and the resolved string as obj.
 * After any state, including an unknown one, the loading dialog is dismissed if it is showing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader_C90.R;

final class DownloadResultListener implements com.jaltelio.QDReader.analytics.DownloadCallback {
   DownloadResultListener(MoreMenuClickListener someone, LoadingDialog dialog) {
      this.owner = someone;
      this.dialog = dialog;
   }

   final MoreMenuClickListener owner;

      private final LoadingDialog dialog;

      // -1: network failure, 0: already the latest version, -2: broken download package
      @Override
      public final void onStateChanged(int state) {
         // A state other than -1, 0 or -2 posts nothing, but the dialog below is still dismissed.
         if(state == -1) {
            // Each branch builds its own Message, because a Message cannot be sent twice.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = MoreActivity.resolveString(MoreMenuClickListener.getActivity(this.owner), R.string.lianwangshibai_jianchawangluo);
            MoreActivity.getUiHandler(MoreMenuClickListener.getActivity(this.owner)).sendMessage(msg);
         } else if(state == 0) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = MoreActivity.resolveString(MoreMenuClickListener.getActivity(this.owner), R.string.niyijing_shizuixinbanben);
            MoreActivity.getUiHandler(MoreMenuClickListener.getActivity(this.owner)).sendMessage(msg);
         } else if(state == -2) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = MoreActivity.resolveString(MoreMenuClickListener.getActivity(this.owner), R.string.xiazaibao_cuowu_chongshi);
            MoreActivity.getUiHandler(MoreMenuClickListener.getActivity(this.owner)).sendMessage(msg);
         }

         // The null check lets the listener be built without a dialog, and the isShowing check
         // avoids dismissing one that is already closed.
         if(dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
         }

      }

      /**
       * Lets the owner close the dialog without reporting a state. It uses the same guard, so
       * calling it repeatedly or after onStateChanged has no further effect.
       */
      public final void hideDialog() {
         if(this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
         }

      }
}
