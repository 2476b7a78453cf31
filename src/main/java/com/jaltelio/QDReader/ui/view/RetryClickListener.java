/*
 * Retry button handler that reloads the hot search words through the owner's populateWords.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class RetryClickListener implements View.OnClickListener 
{
	RetryClickListener(SearchHotView hotView) 
	{
		this.owner = hotView;
	}

	@Override
	public final void onClick(View view) 
	{
		this.owner.populateWords();
	}

	final SearchHotView owner;
}
