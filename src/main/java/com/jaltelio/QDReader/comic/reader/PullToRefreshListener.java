/*
 * Lets a view report when a pull starts and ends, with heights, and when to refresh.
 */
package com.jaltelio.QDReader.comic.reader;

public interface PullToRefreshListener {

    void onRefresh();
    public void onPullEnd(int height, int extraHeight);
    public void onPullStart(int extraHeight, int maxPullHeight);
}
