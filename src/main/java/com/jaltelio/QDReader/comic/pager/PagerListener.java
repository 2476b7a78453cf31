package com.jaltelio.QDReader.comic.pager;

/**
 * Callback type set through setListener; it declares no methods.
 */
public interface PagerListener
{
}
