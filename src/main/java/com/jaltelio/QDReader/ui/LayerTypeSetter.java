/*
 * Action that, when executed, switches the PageTurnView given at construction to software layer
 * rendering, passing no paint.
 */
package com.jaltelio.QDReader.ui;

import android.annotation.SuppressLint;
import android.view.View;

import com.jaltelio.QDReader.util.Action;

final class LayerTypeSetter implements Action {

    final PageTurnView view;

    LayerTypeSetter(PageTurnView view) {
        this.view = view;
    }

    @SuppressLint("NewApi")
    @Override
    public void execute() {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
