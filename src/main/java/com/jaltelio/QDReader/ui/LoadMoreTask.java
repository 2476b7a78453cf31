/*
 * Callbacks for paged loading: start, loaded and error, each given a type.
 */
package com.jaltelio.QDReader.ui;

public interface LoadMoreTask {
	  public abstract void onPageStart(int type);

	  public abstract void onPageLoaded(int type);

	  public abstract void onPageError(int type);
}
