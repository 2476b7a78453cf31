/*
 * One-method contract the store pager calls to start a page's loading.
 */
package com.jaltelio.QDReader.callback;

/**
 * A page of a store pager: loads its data when the pager turns to it.
 */
public interface LoadablePage {

    void loadData();
}
