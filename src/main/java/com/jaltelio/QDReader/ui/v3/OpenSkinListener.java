/*
 * Opens SkinManagerActivity on any click. MoreActivity is not finished, so it stays on the back
 * stack.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.SkinManagerActivity;

final class OpenSkinListener implements View.OnClickListener {
    final MoreActivity activity;

    OpenSkinListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, SkinManagerActivity.class);
        activity.startActivity(intent);
    }
}
