/*
 * Switches a PageSimpleView to a software drawing layer when run; PageSimpleView's constructor
 * queues it only on API 11 to 17.
 */
package com.jaltelio.QDReader.ui;

import android.annotation.SuppressLint;
import android.view.View;

import com.jaltelio.QDReader.util.Action;

final class SoftLayerTask implements Action
{
	final PageSimpleView pageView;

	SoftLayerTask(PageSimpleView pageView)
	{
		this.pageView = pageView;
	}
	
	/**
	 * setLayerType needs API 11, which the caller's version check ensures.
	 */
	@SuppressLint("NewApi")
	@Override
	public final void execute() 
	{
		pageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

}
