/*
 * Declares a listener type with no methods, held by BookListView.
 */
package com.jaltelio.QDReader.ui.v3.view;

public interface BookListListener {}
