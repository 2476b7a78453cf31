/*
 * Tag data attached to one site-type tab view: its list position, display name and type id, plus
 * the owning activity.
 */
package com.jaltelio.QDReader.ui.v3;

final class SiteTypeTag
{
	public int position;
	public String name;
	public int typeId;
	final BookStore_SiteType_Activity activity;

	private SiteTypeTag(BookStore_SiteType_Activity activity)
	{
		this.activity = activity;
	}

	// Package-visible entry to the private constructor
	SiteTypeTag(BookStore_SiteType_Activity activity, byte marker)
	{
		this(activity);
	}
}
