/*
 * Applies a price choice to the recharge screen. The chosen item's name is shown in the gold text
 * view, and the name minus its last three characters is stored as the charge value.
 */
package com.jaltelio.QDReader.ui;

final class PriceSelectListener implements OnPriceSelectedListener {

	// Constructor
	PriceSelectListener(GameRechargeActivity ga)
	{
		super();
		activity = ga;
	}

	// Instance field
	final GameRechargeActivity activity;

	// Callback from interface OnPriceSelectedListener
	@Override
	public final void onItemSelected(int position)
	{
		String priceName = ((PriceItem)activity.getMoneyItems(activity).get(position)).getPriceName();
		activity.getGoldBiText(activity).setText(priceName);
		priceName = ((PriceItem)activity.getMoneyItems(activity).get(position)).getPriceName();
		// Example: a name of six characters keeps its first three. A name shorter than three
		// characters makes substring throw StringIndexOutOfBoundsException.
		activity.setChargeValue(activity, priceName.substring(0, priceName.length() - 3));
	}
}
