/*
 * Holds one selectable recharge amount as a display name and a value. PriceListAdapter reads the
 * name for each row; only the name has a getter.
 */
package com.jaltelio.QDReader.ui;

public final class PriceItem {

	// Instance field
	final GameRechargeActivity activity;
	private String priceName;
	private String priceValue;

	// Constructor
	public PriceItem(GameRechargeActivity activity)
	{
		super();
		this.activity = activity;
	}

	/*
	 * Methods for getter and setter
	 */
	public final void setPriceValue(String PriceValue)
	{
		this.priceValue = PriceValue;
	}

	public final String getPriceName()
	{
		return priceName;
	}

	public final void setPriceName(String PriceName)
	{
		this.priceName = PriceName;
	}
}
