/*
 * Callbacks reporting fling start and end, scroll stop and scrolling state.
 */
package com.jaltelio.QDReader.ui.widget;

public interface ScrollStateCallback
{

    public abstract void onFlingEnd();

    public abstract void onFlingStart();

    public abstract void onScrollStop();

    public abstract void setScrolling(boolean flag);
}
