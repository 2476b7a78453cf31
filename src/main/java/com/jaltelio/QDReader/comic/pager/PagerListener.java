package com.jaltelio.QDReader.comic.pager;

/**
 * Callback set through setListener: told when the pager's pages have loaded or failed.
 */
public interface PagerListener
{
    public void onDataLoaded();

    public void onDataFailed();

    public void setLoading(boolean loading);
}
