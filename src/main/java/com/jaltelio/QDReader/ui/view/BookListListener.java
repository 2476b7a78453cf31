/*
 * Declares no methods, so implementing it only marks a type.
 */
package com.jaltelio.QDReader.ui.view;

public abstract interface BookListListener
{
}
