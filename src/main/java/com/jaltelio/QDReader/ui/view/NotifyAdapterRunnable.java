/*
 * When run, tells the owning BookListActionMenu's callback that its data changed.
 */
package com.jaltelio.QDReader.ui.view;

final class NotifyAdapterRunnable
  implements Runnable
{
	NotifyAdapterRunnable(BookListActionMenu owner)
	{
		this.outerView = owner;
	}

	final BookListActionMenu outerView;

	@Override
	public final void run()
	{
		outerView.callback.notifyDataSetChanged();
	}
}
