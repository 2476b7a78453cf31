/*
 * Declares a public interface that has no methods.
 */
package com.jaltelio.QDReader.ui.v3.view;

public interface ViewCallback {
}
