/*
 * Mutable holder for a single int value, with no behavior of its own.
 */
package com.jaltelio.QDReader.ui.v3;

public final class RentOptionHolder {
    public int value;
}
