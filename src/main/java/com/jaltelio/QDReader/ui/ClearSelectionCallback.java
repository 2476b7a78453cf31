/*
 * Callback passed to cancelUpdateNotify. On onSet it empties the activity's loadedBooks, bookList
 * and selectedBooks, then asks the activity to load its books again; onCancel does nothing.
 */
package com.jaltelio.QDReader.ui;

final class ClearSelectionCallback implements ActionCallback {
    final DeleteConfirmListener listener;

    ClearSelectionCallback(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSet() {
        DeleteConfirmListener.getActivity(this.listener).loadedBooks.clear();
        DeleteConfirmListener.getActivity(this.listener).bookList.clear();
        DeleteConfirmListener.getActivity(this.listener).selectedBooks.clear();
        // The reload runs after all three clears, so the list is rebuilt from empty lists.
        UpdateNotifyActivity.triggerLoadBooks(DeleteConfirmListener.getActivity(this.listener));
    }

    @Override
    public final void onCancel() {
    }
}
