/*
 * A Runnable whose run method does nothing; it only holds the channel view.
 */
package com.jaltelio.QDReader.ui.view;

final class EmptyRunnable implements Runnable {

	 EmptyRunnable(BookStoreChannelView context){
		 host=context;
	 }
	@Override
	public final void run() {
	}
	final  BookStoreChannelView host;
}
