/*
 * Click listener for category tag views: the view's tag must be a JSONObject, which is passed to
 * the adapter host's openCategory.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import org.json.JSONObject;

final class ItemTagClickListener
	implements View.OnClickListener
{
	ItemTagClickListener(BookStoreCategoryAdapter adapter)
	{
		this.owner = adapter;
	}

	@Override
	public final void onClick(View view)
	{
		JSONObject tag = (JSONObject)view.getTag();
		this.owner.host.openCategory(tag);
	}

	final BookStoreCategoryAdapter owner;
}
