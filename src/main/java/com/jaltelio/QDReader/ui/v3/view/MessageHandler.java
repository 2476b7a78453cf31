/*
 * Handles result codes posted by the interaction loader and submitter, and updates the owning
 * InteractionView and its activity on the handler's thread. Codes 1 and 2 branch on the Result
 * field of the shared featureConfig response. Codes 3 and 4 can close the activity. When Result is
 * -1, it stores a callback as the activity's pending action and starts login, and that callback
 * calls loadBookInfo.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

final class MessageHandler extends Handler {
    final InteractionView owner;

    MessageHandler(InteractionView view) {
        this.owner = view;
    }

    /**
     * Static accessor that RetryCallback and ReloadCallback use to reach the owning view.
     */
    static InteractionView getOwner(MessageHandler messageHandler) {
        return messageHandler.owner;
    }

    @Override
    public final void handleMessage(Message message) {
        // No message is handled once the activity is finishing, so no toast or view change targets
        // a closing screen.
        if (!this.owner.activity.isFinishing()) {
            if (message.what == 1) {
                try {
                    // The checks run in a set order. Result -1 goes to the login path. A null
                    // response or any other non-zero Result shows the loading layout (0 is
                    // View.VISIBLE) with a network-failure toast. Only Result 0 reveals the tabs.
                    if (this.owner.featureConfig == null || this.owner.featureConfig.getInt("Result") != -1) {
                        if (this.owner.featureConfig == null || this.owner.featureConfig.getInt("Result") != 0) {
                            this.owner.loadingLayout.setVisibility(0);
                            Toast.makeText(this.owner.activity, InteractionView.resolveStringOf(this.owner, R.string.jiazai_shibai_jianchawangluo), 1).show();
                            return;
                        }
                        this.owner.tabCenter.setVisibility(0);
                        // Tabs are built only while tabCenter reports them as not loaded; a later
                        // load just refreshes them.
                        if (!this.owner.tabCenter.isLoaded()) {
                            this.owner.buildTabs();
                        }
                        InteractionView.refreshAll(this.owner);
                        return;
                    }
                    // For the Result -1 case, RetryCallback is parked on the activity before login
                    // starts, and running it calls loadBookInfo again.
                    this.owner.activity.pendingAction = new RetryCallback(this);
                    this.owner.activity.login();
                } catch (Exception e) {
                    e.printStackTrace();
                    this.owner.loadingLayout.setVisibility(0);
                }
            } else if (message.what == 2) {
                // Any showing progress dialog is dismissed first, whatever the response holds.
                if (InteractionView.getLoadingHelper(this.owner) != null && InteractionView.getLoadingHelper(this.owner).isShowing()) {
                    InteractionView.getLoadingHelper(this.owner).dismiss();
                }
                try {
                    if (this.owner.featureConfig == null) {
                        Toast.makeText(this.owner.activity, InteractionView.resolveStringOf(this.owner, R.string.jiazai_shibai_jianchawangluo), 1).show();
                        this.owner.loadingLayout.setVisibility(0);
                    } else if (this.owner.featureConfig.getInt("Result") == -1) {
                        this.owner.activity.pendingAction = new ReloadCallback(this);
                        this.owner.activity.login();
                    } else if (this.owner.featureConfig.getInt("Result") < 0) {
                        Toast.makeText(this.owner.activity, this.owner.featureConfig.getString("Message"), 1).show();
                        this.owner.tabCenter.setVisibility(0);
                    } else {
                        // A Result of 0 or above counts as success. It shows the notice and a
                        // success toast, reloads book info and refreshes the current tab, and
                        // opens a gift dialog only when GiveMonthTicket is positive.
                        this.owner.activity.showMztNotice(this.owner.featureConfig, this.owner.activity);
                        Toast.makeText(this.owner.activity, InteractionView.resolveStringOf(this.owner, R.string.tijiao_success), 1).show();
                        this.owner.loadBookInfo();
                        InteractionView.refreshCurrentTab(this.owner);
                        if (this.owner.featureConfig.optInt("GiveMonthTicket", 0) > 0) {
                            this.owner.showGiftDialog(this.owner.featureConfig.optInt("GiveMonthTicket", 0), this.owner.featureConfig.optString("MonthTicketMessage"), this.owner.featureConfig.optString("MonthTicketMessage2"));
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    this.owner.loadingLayout.setVisibility(0);
                }
            } else if (message.what == 3) {
                // Book ids up to 50000000 return silently here. Larger ids get an
                // interaction-unsupported toast, and then the activity finishes.
                if (this.owner.bookId <= 50000000) {
                    return;
                }
                Toast.makeText(this.owner.activity, InteractionView.resolveStringOf(this.owner, R.string.gaishu_zanbu_zhici_hudong), Toast.LENGTH_LONG).show();
                this.owner.activity.finish();
            } else if (message.what == 4) {
                // The toast appears only when the sender attached an object, but the activity
                // finishes in either case.
                if (message.obj != null) {
                    Toast.makeText(this.owner.activity, InteractionView.resolveStringOf(this.owner, R.string.benshubuzhichipinglun), Toast.LENGTH_LONG).show();
                }
                this.owner.activity.finish();
            }
        }
    }
}
