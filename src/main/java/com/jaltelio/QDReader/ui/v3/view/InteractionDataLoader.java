/*
 * Background task that fetches a book's interaction data through ApiClient and reports the outcome
 * to the owning view's handler as a message code.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.util.AppLogger;

final class InteractionDataLoader implements Runnable {
    final InteractionView owner;

    InteractionDataLoader(InteractionView view) {
        this.owner = view;
    }

    @Override
    public final void run() {
        ApiClient apiClient = new ApiClient(this.owner.activity);
        this.owner.featureConfig = apiClient.fetchInteraction(this.owner.bookId);
        AppLogger.log("互动数据--->>" + this.owner.featureConfig);
        // featureConfig is assigned before any message is sent because the handler reads it. Code
        // 1 means Result is 0, code 2 means any other Result, and code 3 means no response came
        // back.
        if (this.owner.featureConfig != null) {
            if (this.owner.featureConfig.optInt("Result") == 0) {
                this.owner.handler.sendEmptyMessage(1);
            } else {
                this.owner.handler.sendEmptyMessage(2);
            }
        } else {
            this.owner.handler.sendEmptyMessage(3);
        }
    }
}
