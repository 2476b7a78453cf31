/*
 * Handles focus changes on a category name field: it saves the field's trimmed text into the
 * VolumeRecord held as the view's tag, then passes that record, the field and the new focus state
 * to the owning BookShelfManager.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.model.VolumeRecord;

final class BookShelfFocusListener implements View.OnFocusChangeListener {
    final ShelfManagerAdapter owner;

    BookShelfFocusListener(ShelfManagerAdapter shelfManagerAdapter) {
        this.owner = shelfManagerAdapter;
    }

    @Override
    public final void onFocusChange(View view, boolean arg1) {
        VolumeRecord category = (VolumeRecord) view.getTag();
        // The name is trimmed and saved both when the field gains focus and when it loses it.
        category.name = ((EditText) view).getText().toString().trim();
        BookShelfManager.setSelectedCategory(ShelfManagerAdapter.managerOf(owner), category);
        BookShelfManager.setCategoryNameText(ShelfManagerAdapter.managerOf(owner), (TextView) view);
        BookShelfManager.setBusy(ShelfManagerAdapter.managerOf(owner), arg1);
    }
}
