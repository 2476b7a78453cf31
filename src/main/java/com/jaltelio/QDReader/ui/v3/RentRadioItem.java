/*
 * Plain data row for the rent options list, holding a price amount and a volume count.
 * RentRadioAdapter reads both fields when it draws a row.
 */
package com.jaltelio.QDReader.ui.v3;

final class RentRadioItem {
    public int amount;
    public int count;
    final RentMonthActivity activity;
    
    private RentRadioItem(final RentMonthActivity activity) {
        super();
        this.activity = activity;
    }

    RentRadioItem(final RentMonthActivity activity, final byte b) {
        this(activity);
    }
}
