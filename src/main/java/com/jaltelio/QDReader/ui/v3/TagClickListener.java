/*
 * Reads the VolumeRecord stored as the clicked view's tag and asks the adapter's manager to
 * confirm deleting it; nothing is deleted here.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.model.VolumeRecord;

final class TagClickListener implements View.OnClickListener
{
	final ShelfManagerAdapter host;

	TagClickListener(final ShelfManagerAdapter host)
	{
		this.host = host;
	}

	@Override
	public final void onClick(final View v)
	{
		final VolumeRecord tag = (VolumeRecord)v.getTag();
		ShelfManagerAdapter.managerOf(this.host).confirmDelete(tag);
	}
}
