package com.jaltelio.QDReader.ui;

/**
 * Holds an amount and index for a buy bag option.
 */
final class BuyBagTag {
    public int amount;
    public int index;
    final BuyBagActivity activity;

    private BuyBagTag(BuyBagActivity activity2) {
        this.activity = activity2;
    }

    // Package-visible entry point to the private constructor.
    BuyBagTag(BuyBagActivity activity2, byte b) {
        this(activity2);
    }
}
