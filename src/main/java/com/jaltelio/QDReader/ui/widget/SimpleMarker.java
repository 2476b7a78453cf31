/*
 * An empty interface with no methods, usable only to tag types.
 */
package com.jaltelio.QDReader.ui.widget;

public abstract interface SimpleMarker {}
