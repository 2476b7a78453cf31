/*
 * Declares no methods, so it adds no behavior to the types that implement it.
 */
package com.jaltelio.QDReader.ui.v3.view;

public interface OrderCallback {
}
