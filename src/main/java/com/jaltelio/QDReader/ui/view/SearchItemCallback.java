/*
 * Declares SearchItemCallback with no members; implementing it adds no methods.
 */
package com.jaltelio.QDReader.ui.view;

public interface SearchItemCallback {
}
