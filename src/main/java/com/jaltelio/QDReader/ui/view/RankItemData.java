/*
 * Holder for one ranking row's strings, tied to its RankHeaderView. The byte parameter is ignored.
 */
package com.jaltelio.QDReader.ui.view;

final class RankItemData
{
	String count;
	String topId;
	String subtitle;
	String bookName;
	final RankHeaderView owner;

	private RankItemData(RankHeaderView owner)
	{
		this.owner = owner;
	}

	RankItemData(RankHeaderView owner, byte marker)
	{
		this(owner);
	}
}
