/*
 * Retry click handler that re-issues the request through HttpHelper.load, using the url, callback
 * and root view read from the controller at click time.
 */
package com.jaltelio.QDReader.tool;

import android.view.View;

import com.jaltelio.QDReader.dao.HttpHelper;

final class RetryClickListener implements View.OnClickListener {
    final LoadingStateController controller;

    RetryClickListener(LoadingStateController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // Retries only while the controller's state is 1, its initial value.
        if (this.controller.state == 1) {
            HttpHelper.load(this.controller.url, this.controller.callback, this.controller.rootView);
        }
    }
}
