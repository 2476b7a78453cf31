/*
 * Holds one row's cells by column index; slots without a book stay null.
 */
package com.jaltelio.QDReader.ui.view;

final class RowHolder {

	public BookThumbView[] thumbs;

}
