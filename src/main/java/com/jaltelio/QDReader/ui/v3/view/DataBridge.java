/*
 * Adapts InteractionView to ShareDataProvider. The share JSON is the owner's featureConfig, and
 * each share request goes straight to the owner's startUpdate with the same nine arguments in the
 * same order.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.view.ShareDataProvider;

import org.json.JSONObject;

final class DataBridge implements ShareDataProvider {
    final InteractionView owner;

    DataBridge(InteractionView paramInteractionView) {
        this.owner = paramInteractionView;
    }

    @Override
    public final JSONObject getShareJson() {
        // Reads the owner's field on every call, so a later reassignment of featureConfig shows up
        // on the next call.
        return this.owner.featureConfig;
    }

    @Override
    public final void shareContent(String paramString, int paramInt1, String paramString1, int paramInt2, int paramInt3, int paramInt4, String paramString2, int paramInt5, int paramInt6) {
        this.owner.startUpdate(paramString, paramInt1, paramString1, paramInt2, paramInt3, paramInt4, paramString2, paramInt5, paramInt6);
    }
}
