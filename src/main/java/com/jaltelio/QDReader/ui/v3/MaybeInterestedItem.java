/*
 * Mutable holder for a count, label, sort order, unit and description, bound to its owning
 * MaybeInterestedInActivity.
 */
package com.jaltelio.QDReader.ui.v3;

final class MaybeInterestedItem {
    public int count;
    public String label;
    public int sortOrder;
    public String unit;
    public String description;

    final MaybeInterestedInActivity activity;

    MaybeInterestedItem(MaybeInterestedInActivity activity) {
        this.activity = activity;
    }
}
