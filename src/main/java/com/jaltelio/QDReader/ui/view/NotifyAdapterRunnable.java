package com.jaltelio.QDReader.ui.view;

/**
 * Runnable that refreshes the owner's adapter, so it can be posted to the UI thread.
 */
final class NotifyAdapterRunnable
  implements Runnable
{
	NotifyAdapterRunnable(CompleteAdapterOwner owner)
	{
		this.outerView = owner;
	}

	final CompleteAdapterOwner outerView;

	@Override
	public final void run()
	{
		outerView.adapter.notifyDataSetChanged();
	}
}
