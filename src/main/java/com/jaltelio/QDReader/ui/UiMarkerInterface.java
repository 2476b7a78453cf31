/*
 * Declares no members, so implementing it adds no required methods.
 */
package com.jaltelio.QDReader.ui;

public interface UiMarkerInterface {
}
