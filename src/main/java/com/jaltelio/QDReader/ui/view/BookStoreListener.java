/*
 * Declares an empty interface with no methods for implementers.
 */
package com.jaltelio.QDReader.ui.view;

public interface BookStoreListener
{
}
